package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.OfficialMenuClickReqData;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * A tap on an official account's menu that asks the account for its message (OfficialMenuClickRsp answers). The
 * screen hands the account's id as the data's menu id and the menu's id as its code.
 */
public class OfficialMenuClickReqProcessor extends BaseProcessor<OfficialMenuClickReqData, Void> {

    @Override
    public Void execute(OfficialMenuClickReqData data) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_OFFICIAL_MENU_CLICK.getValue(), Messages.OfficialMenuClickReq.newBuilder()
                    .setOfficialAccountId(data.getMenuId()).setMenuId(data.getCode()).build());
        }
        return super.execute(data);
    }
}
