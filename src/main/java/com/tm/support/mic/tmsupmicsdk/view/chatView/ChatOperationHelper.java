package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tm.support.mic.tmsupmicsdk.bean.response.TextBeanResult;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates what is typed in the chat input with the translation service the chat screen uses
 * for messages, into the app's language, and shows the result under the input.
 */
public class ChatOperationHelper {

    public static void translateText(Context context, String text, ChatTranslationCallback callback, TextView translatedText) {
        callback.setTranslateLoading(true);
        String token = MTCoreData.getDefault().getCurrentAccount() == null ? "" : MTCoreData.getDefault().getCurrentAccount().getLastToken();
        FormBody body = new FormBody.Builder()
                .add("content", LanguageUtils.stripPlaceholders(text.replace("\n", "")))
                .add("targetLanguage", context.getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase(Locale.ROOT))
                .add("token", token)
                .add("checkSensitive", "true")
                .build();
        Request request = new Request.Builder().url("https://webim.example/translate").post(body).build();
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.setTranslateLoading(false));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                main.post(() -> {
                    TextBeanResult result = response.code() == 200 ? JSON.parseObject(json, TextBeanResult.class) : null;
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        translatedText.setText(result.getData().getTranslatedText());
                        callback.requestLayout();
                    }
                    callback.setTranslateLoading(false);
                });
            }
        });
    }
}
