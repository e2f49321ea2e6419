/*
 * Drives the satisfaction-evaluation and leave-message dialogs, submits the chosen score over
 * HTTP, and loads paged chat history into the shared TMMessageCacheData. Network callbacks do not
 * touch the UI directly; they post what-codes to EvaluateHandler, which dismisses progress and
 * dialogs, updates the cache, broadcasts, shows a toast or posts EventBus events.
 * showEvaluateDialog must run before a close or a successful evaluation, because it sets the flags
 * that decide whether the host activity finishes. The Context is cast to BaseActivity in several
 * places, so it must be one.
 */
package cn.pelmelix.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.pelmelix.R;
import cn.pelmelix.activity.base.BaseActivity;
import cn.pelmelix.impl.EvaluateListener;
import cn.pelmelix.impl.LeaveMsgListener;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.model.TMMSGData;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.tm.TMAPPConfiguration;
import cn.pelmelix.tm.TMEvent;
import cn.pelmelix.utils.LocalBroadcastUtils;
import cn.pelmelix.utils.NetworkUtils2;
import cn.pelmelix.utils.ProgressDialogUtils;
import cn.pelmelix.utils.StringChecks;
import cn.pelmelix.utils.ToastUtils;
import cn.pelmelix.view.EvaluateDialog;
import cn.pelmelix.view.LeaveMsgDialog;
import cn.pelmelix.http.HttpClient;
import cn.pelmelix.http.HttpUtils;

import com.prirator.tm.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * 满意度评价、留言对话框的处理类
 *
 */
public class ChatEvaluatePresenter implements EvaluateListener, LeaveMsgListener {

    private Context context;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the presenter, and every result code is processed there.
     */
    private EvaluateHandler handler;

    private Gson gson;

    private EvaluateDialog evaluateDialog;

    private LeaveMsgDialog leaveMsgDialog;

    /**
     * Supplies the paging state (currPage, maxPage), the customerId and sessionId sent to the
     * server, and the in-memory message list that history and evaluation results are written into.
     */
    private TMMessageCacheData messageCache;

    private static String TAG = "a";

    /**
     * Both finish flags are overwritten on every showEvaluateDialog call and read later, on close
     * or dismiss and after a successful submit.
     */
    private boolean finishOnClose = false;

    private boolean finishAfterEvaluate = false;

    private boolean evaluated = false;


    public ChatEvaluatePresenter(Context context, TMMessageCacheData messageCache) {

        this.context = context;

        gson = new Gson();

        handler = new EvaluateHandler(this);

        this.messageCache = messageCache;
    }

    /**
     * Holds the presenter only weakly, so a queued message does not keep it alive; if it has been
     * collected, the message is dropped. Each exit path calls sufRunMethod to pair with the
     * preRunMethod at entry.
     */
    @NBSInstrumented
    static class EvaluateHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler;

        WeakReference<ChatEvaluatePresenter> mRef;

        EvaluateHandler(ChatEvaluatePresenter activity) {
            nbsHandler = new NBSRunnableInspect();
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);

            ChatEvaluatePresenter presenter = mRef.get();
            if (presenter == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

            switch (msg.what) {

                // Sent by submitEvaluate on HTTP success, with the submitted score in arg1.
                case 107:

                    if (ProgressDialogUtils.isShowing()) {
                        ProgressDialogUtils.dismiss();
                    }

                    int evaluateCode = msg.arg1;
                    // A score below 10 stops here after the progress dialog is dismissed: no cache
                    // update, no confirmation message, and the evaluate dialog stays open. For
                    // example, arg1 = 5 returns at this point, while arg1 = 10 continues.
                    if (evaluateCode < 10) {
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }

                    // The broadcast depends on whether the cache reports an update, but the
                    // confirmation message below is added either way.
                    boolean isSucceeded = presenter.messageCache.updateAllEvaluatedMsg(evaluateCode);
                    if (isSucceeded) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("evaluateCode", evaluateCode);
                        LocalBroadcastUtils.sendBroadcast("cn.xyz.model.TMConstants.Action.EVALUATE_MSG_UPDATE", bundle);
                    }

                    TMXyzMessage xyzMessage = new TMXyzMessage(7,
                            presenter.context.getString(R.string.tm_has_evaluate_success));
                    presenter.messageCache.addXyzMsgToMemoryObserver(xyzMessage);

                    // The activity finishes only when the evaluate dialog was still showing and
                    // finishAfterEvaluate was set.
                    if (presenter.isEvaluateDialogShowing()) {
                        presenter.dismissEvaluateDialog();
                        if (presenter.finishAfterEvaluate) {
                            ((BaseActivity) presenter.context).finish();
                        }
                    }

                    break;


                // Covers both the offline check and every HTTP failure path of submitEvaluate; the
                // evaluate dialog is closed as well as the progress dialog.
                case 108:
                    if (ProgressDialogUtils.isShowing()) {
                        ProgressDialogUtils.dismiss();
                    }
                    presenter.dismissEvaluateDialog();
                    ToastUtils.show(presenter.context, R.string.tm_submit_failed);
                    break;

                case 128:
                    EventBus.getDefault().post(new TMEventBusBean(TMEvent.DELETE_TIP_XYZMESSAGE));
                    break;

                // 109 and 110 carry the outcome of loadHistoryMsg and handleHistoryResponse to
                // EventBus subscribers.
                case 109:
                    EventBus.getDefault().post(new TMEventBusBean(TMEvent.GET_HISTORY_MSG_SUCCESS));
                    break;
                case 110:
                    EventBus.getDefault().post(new TMEventBusBean(TMEvent.GET_HISTORY_MSG_FAIL));
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }

    /**
     * Runs on the OkHttp callback thread. An empty body, a parse exception (including a null
     * parsed object) or a page with no messages all send 110. Otherwise it converts each message,
     * drops text messages (type 0) whose text is blank, reverses the list, hands it to the cache,
     * advances the page and sends 109.
     */
    private void handleHistoryResponse(String historyResponse) {
        if (StringUtils.isEmpty(historyResponse)) {
            handler.sendEmptyMessage(110);
            return;
        }

        Type type = new TypeToken<TMMSGData>() {
        }.getType();

        try {
            TMMSGData msgData = gson.fromJson(historyResponse, type);
            List<TMMSGData.ChatMessage> chatMessageList = msgData.getChatMessages();

            // maxPage is updated even when the page holds no messages, so the bound check in
            // loadHistoryMsg can stop further requests.
            messageCache.maxPage = (int) msgData.getTotalPage();

            if (null != chatMessageList && !chatMessageList.isEmpty()) {
                List<TMXyzMessage> list = new ArrayList<TMXyzMessage>();
                for (TMMSGData.ChatMessage chatMessage : chatMessageList) {
                    TMXyzMessage xyzMsg = new TMXyzMessage(chatMessage);
                    if (xyzMsg.getMsgType() == 0 && StringChecks.isBlank(xyzMsg.getTxtMsg())) {
                        continue;
                    }
                    list.add(xyzMsg);
                }
                // The order handed to the cache is the reverse of the server's order.
                Collections.reverse(list);
                messageCache.addXyzMsgListToMemoryFirstObserver(list);
                // The page advances only after a non-empty page, so an empty or failed page is
                // requested again on the next call.
                messageCache.currPageIncrement();
                handler.sendEmptyMessage(109);
            } else {
                handler.sendEmptyMessage(110);
            }

        } catch (Exception e) {
            handler.sendEmptyMessage(110);
            e.printStackTrace();
        }
    }

    /**
     * Close and dismiss behave the same: hide the evaluate dialog and finish the activity only if
     * finishOnClose was set.
     */
    @Override
    public void onCloseClick(View view) {
        dismissEvaluateDialog();
        if (finishOnClose) {
            ((BaseActivity) context).finish();
        }

    }

    @Override
    public void onDismiss() {
        dismissEvaluateDialog();
        if (finishOnClose) {
            ((BaseActivity) context).finish();
        }
    }

    @Override
    public void onCancelLeaveMsg(View view) {
        dismissLeaveMsgDialog();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    @Override
    public void onPhoneCall(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
        dismissLeaveMsgDialog();
    }

    /**
     * Only the score is submitted; position and text are ignored.
     */
    @Override
    public void onEvaluateSelected(View view, int position, String text, int score) {
        submitEvaluate(score);
    }

    public void dismissEvaluateDialog() {
        if (null != evaluateDialog && evaluateDialog.isShowing()) {
            evaluateDialog.dismiss();
        }
    }

    public void dismissLeaveMsgDialog() {
        if (null != leaveMsgDialog && leaveMsgDialog.isShowing()) {
            leaveMsgDialog.dismiss();
        }
    }

    public boolean isEvaluateDialogShowing() {
        if (null != evaluateDialog) {
            return evaluateDialog.isShowing();
        } else {
            return false;
        }
    }

    public boolean isLeaveMsgDialogShowing() {
        if (null != leaveMsgDialog) {
            return leaveMsgDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * When maxPage is known (above 0) and currPage has passed it, 109 is reported without a
     * request. For example, maxPage = 3 and currPage = 4 returns at once. maxPage = 0 always
     * issues a request.
     */
    public void loadHistoryMsg() {
        if (messageCache.maxPage > 0 && messageCache.currPage > messageCache.maxPage) {
            handler.sendEmptyMessage(109);
            return;
        }

        if (messageCache.currPage == 1) {
            messageCache.removeXyzMsgListToMemory(71);
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("page", messageCache.getCurrPage()));
        params.add(new BasicNameValuePair("customerId", messageCache.customerId));
        params.add(new BasicNameValuePair("sessionId", messageCache.sessionId));

        // Callbacks run on an OkHttp thread, so results reach the UI only through the handler.
        HttpUtils.request(TMAPPConfiguration.getHistoryMsg(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(110);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, which is why the string is read into a
                    // variable before it is passed on.
                    final String status = response.body().string();
                    handleHistoryResponse(status);
                } else {
                    response.close();
                    handler.sendEmptyMessage(110);
                }
            }
        });
    }

    /**
     * The flags are stored even when the dialog is already showing, so a later close uses the
     * newest values. A new dialog is created only when none is showing, and it is shown and given
     * this listener only while the activity is not finishing.
     */
    public void showEvaluateDialog(boolean finishOnClose, boolean finishAfterEvaluate) {
        this.finishOnClose = finishOnClose;
        this.finishAfterEvaluate = finishAfterEvaluate;

        dismissLeaveMsgDialog();

        if (isEvaluateDialogShowing()) {
            return;
        }

        evaluateDialog = new EvaluateDialog(context);
        if (!(((BaseActivity) context).isFinishing())) {
            evaluateDialog.show();
            evaluateDialog.setListener(this);
        }
    }

    /**
     * Unlike showEvaluateDialog, this leaves any open evaluate dialog as it is.
     */
    public void showLeaveMsgDialog() {
        if (isLeaveMsgDialogShowing()) {
            return;
        }

        leaveMsgDialog = new LeaveMsgDialog(context);
        if (!(((BaseActivity) context).isFinishing())) {
            leaveMsgDialog.show();
            leaveMsgDialog.setListener(this);
        }
    }

    /**
     * When offline, 108 is sent before any progress dialog appears. Otherwise the progress dialog
     * shown here is dismissed by the handler's 107 or 108 branch. The request sends the cache's
     * sessionId as encSessionId, close as "0", the score as evaluationType and empty content.
     */
    public void submitEvaluate(int evaluateCode) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(108);
            return;
        }

        ProgressDialogUtils.show(R.string.tm_submiting, (BaseActivity) context);

        HttpClient.getInstance().request(TMAPPConfiguration.getEvaluateURL(), new HttpClient.HttpCallback() {

            @Override
            public void onHttpError(int statusCode) {
                handler.sendEmptyMessage(108);
                LogUtils.d(TAG, statusCode + "");
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                LogUtils.d(TAG, request.toString());
                handler.sendEmptyMessage(108);
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.d(TAG, errorCode + "");
                handler.sendEmptyMessage(108);
            }

            @Override
            public void onSuccessful(String strJson) {
                // obtainMessage takes a pooled Message bound to this handler; arg1 carries the
                // score to the 107 branch.
                Message message = handler.obtainMessage();
                message.what = 107;
                message.arg1 = evaluateCode;
                handler.sendMessage(message);
            }

        }, new HttpClient.HttpParam("encSessionId", messageCache.sessionId),
                new HttpClient.HttpParam("close", 0 + ""),
                new HttpClient.HttpParam("evaluationType", evaluateCode + ""),
                new HttpClient.HttpParam("content", ""));

    }

}
