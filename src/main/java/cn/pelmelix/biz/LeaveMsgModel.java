/*
 * Fetches the leave-message form and submits a filled-in message, reporting every outcome to the
 * caller-supplied Handler by what-code: 118 for a parsed form (the TMLeaveMsgData is stored in the
 * data bundle under "leaveMsgBean"), 119 for any form failure, 120 for a successful submit and 121
 * for a failed one. Network results arrive on OkHttp or HttpClient callbacks and are only
 * forwarded as messages, so the Handler's owner does the UI work. submitLeaveMsg casts the Context
 * to BaseActivity to show a progress dialog, and nothing in this class dismisses that dialog.
 */
package cn.pelmelix.biz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.pelmelix.R;
import cn.pelmelix.TMCustomerLoginManager;
import cn.pelmelix.activity.base.BaseActivity;
import cn.pelmelix.http.HttpClient;
import cn.pelmelix.http.HttpUtils;
import cn.pelmelix.model.TMLeaveMsgData;
import cn.pelmelix.tm.TMAPPConfiguration;
import cn.pelmelix.utils.NetworkUtils2;
import cn.pelmelix.utils.ProgressDialogUtils;

import com.prirator.tm.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

public class LeaveMsgModel {

    private Context context;

    private Handler handler;

    private Gson gson;

    private static String TAG = "d";

    public LeaveMsgModel(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
        gson = new Gson();
    }

    public boolean isValidEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Called from the OkHttp thread. An empty body or a Gson exception reports 119; otherwise the
     * parsed form travels in the message bundle.
     */
    private void parseLeaveMsgForm(String response) {
        if (StringUtils.isEmpty(response)) {
            handler.sendEmptyMessage(119);
            return;
        }

        Type type = new TypeToken<TMLeaveMsgData>() {
        }.getType();

        try {
            TMLeaveMsgData tmLeaveMsgData = gson.fromJson(response, type);
            Message message = handler.obtainMessage();
            message.what = 118;
            Bundle bundle = new Bundle();
            bundle.putSerializable("leaveMsgBean", tmLeaveMsgData);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(119);
        }
    }

    public void fetchLeaveMsgForm() {

        // The form URL carries the current login parameters, and no request parameters are passed.
        HttpUtils.request(TMAPPConfiguration.getLeaveMsgForm(TMCustomerLoginManager.getInstance().getLoginParam()), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(119);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String status = response.body().string();
                    parseLeaveMsgForm(status);
                } else {
                    // The body of an unsuccessful response is closed before 119 is sent, since it
                    // is never read.
                    response.body().close();
                    handler.sendEmptyMessage(119);
                }
            }
        });
    }


    /**
     * When offline, 121 is sent before any progress dialog is shown. Besides the caller's fields,
     * the request adds fixed values: showTypes "0", an empty referer and equipment "android".
     * reason is sent as its decimal string.
     */
    public void submitLeaveMsg(String realName, String memberName, String mobilePhone, String countryCode, String areaCode,
                               String fixedTelephone, String email, String company, String qq, String content, int reason,
                               String businessType, String domain) {

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(121);
            return;
        }

        LogUtils.d("submitLeaveMsg：", domain);

        ProgressDialogUtils.show(R.string.tm_submiting, (BaseActivity) context);


        HttpClient.getInstance().request(TMAPPConfiguration.getLeaveMsgSubmit(), new HttpClient.HttpCallback() {

            @Override
            public void onHttpError(int statusCode) {
                handler.sendEmptyMessage(121);
                LogUtils.d(TAG, statusCode + "");
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                LogUtils.d(TAG, request.toString());
                handler.sendEmptyMessage(121);
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.d(TAG, errorCode + "");
                handler.sendEmptyMessage(121);
            }

            @Override
            public void onSuccessful(String strJson) {
                // Success carries no payload; only the 120 code reaches the handler.
                Message message = handler.obtainMessage();
                message.what = 120;
                handler.sendMessage(message);
            }

        }, new HttpClient.HttpParam("realName", realName),
                new HttpClient.HttpParam("memberName", memberName),
                new HttpClient.HttpParam("mobilePhone", mobilePhone),
                new HttpClient.HttpParam("countryCode", countryCode),
                new HttpClient.HttpParam("areaCode", areaCode),
                new HttpClient.HttpParam("fixedTelephone", fixedTelephone),
                new HttpClient.HttpParam("email", email),
                new HttpClient.HttpParam("company", company),
                new HttpClient.HttpParam("qq", qq),
                new HttpClient.HttpParam("content", content),
                new HttpClient.HttpParam("showTypes", "0"),
                new HttpClient.HttpParam("reason", reason + ""),
                new HttpClient.HttpParam("businessType", businessType),
                new HttpClient.HttpParam("referer", ""),
                new HttpClient.HttpParam("equipment", "android"),
                new HttpClient.HttpParam("domain", domain));
    }
}
