package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.resp.FriendInfoRspProcessor;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * A contact of the user is new or changed: stored as the contact sync stores one, and the screens told (302).
 */
public class FriendInfoNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FriendInfoNty nty = Messages.FriendInfoNty.parseFrom(protocol.getBody());
        ((FriendInfoRspProcessor) MessageType2.RSP_FriendInfo.getProcessor()).store(nty.getFriend());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
    }
}
