/*
 * Asks the server for the AI flag of a domain user id, but only when connected and reconnected;
 * otherwise the call is silently dropped. It returns null directly, skipping the base execute, and
 * registers no task.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

public class GetAiFlagProcessor extends BaseProcessor<String, Void> {
   @Override
    public Void execute(String request) {

        if (getConnection().isConnected() && MTCoreService.isReconnectSuccess()) {
            Messages.GetAIFlagReq.Builder builder = Messages.GetAIFlagReq.newBuilder().setDomainUserId(request);
            send(MessageType2.REQ_GetAIFlag.getValue(), builder.build());
        }
        return null;
    }

    @Override
    public void onTimeout(String request) {
        super.onTimeout(request);
    }
}
