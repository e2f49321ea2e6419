package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.UpdateOfficialAccountUserSettingData;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Sets whether an official account's messages are announced to the user (UpdateOfficialAccountUserSettingRsp answers).
 */
public class UpdateOfficialAccountUserSettingReqProcessor extends BaseProcessor<UpdateOfficialAccountUserSettingData, Void> {

    @Override
    public Void execute(UpdateOfficialAccountUserSettingData data) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_UPDATE_OFFICIALACCOUNTUSER_SETTING.getValue(), Messages.UpdateOfficialAccountUserSettingReq
                    .newBuilder().setOfficialAccountId(data.getOfficialAccountId()).setMessageSetting(data.getMessageSetting()).build());
        }
        return super.execute(data);
    }
}
