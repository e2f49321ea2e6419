/*
 * Requests the AI welcome message for a domain user id when the connection is up and reconnected,
 * and does nothing otherwise. Like GetAiFlagProcessor, it returns null without calling the base
 * execute.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.zennoza.tm.tminner.AppConfig;

public class GetAiWelcomeMessageProcessor extends BaseProcessor<String, Void> {
    @Override
    public Void execute(String request) {
        if (getConnection().isConnected() && MTCoreService.isReconnectSuccess()) {
            // The language comes from the SDK config locale only when AppConfig enables SDK
            // language; otherwise it is fixed to "zh". Unlike login, the code is passed on without
            // normalizing.
            String lanCode = AppConfig.useSdkLanguage() ? MTDtManager.getDefault().getSdkConfig().getLocale().getLanguage()
                    : "zh";
            Messages.GetAIWelcomeMessageReq.Builder builder = Messages.GetAIWelcomeMessageReq.newBuilder()
                    .setDomainUserId(request).setLanCode(lanCode);
            send(MessageType2.REQ_GetAIWelcomeMessage.getValue(), builder.build());
        }
        return null;
    }

    @Override
    public void onTimeout(String request) {
        super.onTimeout(request);
    }
}
