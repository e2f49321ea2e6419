package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The account took the menu tap (714; its message comes as an OfficialAccountMessage) or not (715).
 */
public class OfficialMenuClickRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.OfficialMenuClickRsp rsp = Messages.OfficialMenuClickRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getCode() == 0 ? 714 : 715, rsp.getOfficialAccountId())));
    }
}
