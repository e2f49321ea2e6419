package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

/**
 * Stores the user's settings as the server keeps them.
 */
public class UserSettingRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UserSettingRsp rsp = Messages.UserSettingRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        db().getSettingService().addOrUpdate(currentUserId(), rsp.getCommonSettings());
        MTDtManager.getDefault().setUserSettingType(1);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3049)));
    }
}
