package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.TextUtil;

import core.AppContext;
import protocol.IncomingPacket;

/**
 * A message of the agent.
 */
public class MessageProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        super.process(packet);
        OcsMessages.BNTY_MESSAGE message = OcsMessages.BNTY_MESSAGE.parseFrom(packet.getBody());
        AppContext.chatSession.setLastMsgTime(message.getUtcDateTime());
        showMessage("", message.getSvrMsgId(), message.getMsgType(), TextUtil.format(message.getMsg()),
                message.getFileMsg(), false, true, false, message.getUtcDateTime(), null, null);
    }
}
