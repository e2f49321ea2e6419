package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.OfficialAccountInfo;

/**
 * One official account's details: stored, and its screens told (10551).
 */
public class OfficialAccountRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.OfficialAccountRsp rsp = Messages.OfficialAccountRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        store(currentUserId(), rsp.getOfficialAccount());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(10551, rsp.getOfficialAccount().getOfficialAccountId())));
    }

    /** Stores the user's official account, in place of the one stored before. */
    static OfficialAccountInfo store(String userId, Messages.OfficialAccount account) {
        OfficialAccountInfo info = MTCoreData.getDefault().findOfficialAccount(userId, account.getOfficialAccountId());
        if (info == null) {
            info = new OfficialAccountInfo();
            info.setUserId(userId);
            info.setOfficialAccountId(account.getOfficialAccountId());
        }
        info.setNickName(account.getNickName());
        info.setHeadId(account.getHeadId());
        info.setSignature(account.getSignature());
        info.setStatus(String.valueOf(account.getStatus()));
        info.setMessageSetting(String.valueOf(account.getMessageSetting()));
        DBHelper.getDefault().getDaoSession().getOfficialAccountInfoDao().insertOrReplace(info);
        return info;
    }
}
