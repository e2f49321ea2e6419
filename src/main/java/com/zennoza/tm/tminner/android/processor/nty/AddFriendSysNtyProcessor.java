package com.zennoza.tm.tminner.android.processor.nty;

import com.alibaba.fastjson.JSONObject;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.resp.FriendInfoRspProcessor;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.Verification;

/**
 * A friend request to the user (or, in the notices that extend this, its answer): kept in the user's verification
 * list, the friend it brings stored, and the list's screens told (601; 302 for a new friend).
 */
public class AddFriendSysNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.AddFriendSysNty nty = Messages.AddFriendSysNty.parseFrom(protocol.getBody());
        Verification verification = new Verification();
        verification.setUuid(nty.getUuid());
        verification.setSrcUserId(nty.getSrcUserId());
        verification.setSrcUserName(nty.getSrcUserName());
        JSONObject ext = new JSONObject();
        ext.put("message", nty.getMsgContent());
        verification.setExt(ext.toJSONString());
        verification.setIndex(String.valueOf(nty.getIndex()));
        verification.setStatus(String.valueOf(nty.getStatus()));
        verification.setTimestamp(nty.getTimestamp());
        MTCoreData.getDefault().addOrUpdateVerification(currentUserId(), verification);
        if (nty.hasFriend()) {
            ((FriendInfoRspProcessor) MessageType2.RSP_FriendInfo.getProcessor()).store(nty.getFriend());
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(601)));
    }
}
