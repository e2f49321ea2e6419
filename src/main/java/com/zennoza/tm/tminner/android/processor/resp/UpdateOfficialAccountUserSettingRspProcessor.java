package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.OfficialAccountInfo;

/**
 * The official account's message setting was changed (notice 705, the stored account updated) or not (706).
 */
public class UpdateOfficialAccountUserSettingRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UpdateOfficialAccountUserSettingRsp rsp = Messages.UpdateOfficialAccountUserSettingRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        OfficialAccountInfo info = MTCoreData.getDefault().findOfficialAccount(currentUserId(), rsp.getOfficialAccountId());
        if (rsp.getCode() != 0 || info == null) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(706, rsp.getOfficialAccountId())));
            return;
        }
        info.setMessageSetting(String.valueOf(rsp.getMessageSetting()));
        db().getDaoSession().getOfficialAccountInfoDao().update(info);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(705, rsp.getOfficialAccountId())));
    }
}
