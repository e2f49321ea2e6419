package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The server kept a pin (code 0): the conversation takes it and the list is sorted again (3070).
 */
public class UpdateTopStatusRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UpdateTopStatusRsp rsp = Messages.UpdateTopStatusRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        if (rsp.getCode() == 0) {
            ((TopListRspProcessor) MessageType2.RSP_TOP_LIST.getProcessor()).pin(rsp.getTypeValue(), rsp.getContactId(), rsp.getTop());
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3070)));
        }
    }
}
