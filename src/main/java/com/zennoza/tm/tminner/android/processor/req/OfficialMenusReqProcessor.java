package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for an official account's menus by the account's id (OfficialMenusRsp answers).
 */
public class OfficialMenusReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object officialAccountId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_OFFICIAL_MENUS.getValue(), Messages.OfficialMenusReq.newBuilder()
                    .setOfficialAccountId((String) officialAccountId).build());
        }
        return super.execute(officialAccountId);
    }
}
