/*
 * Handles a robot answer. After the inherited handling, it records the answer's UTC time as the
 * session's last message time. It then shows the formatted answer as a text message keyed by its
 * server message id and linked to relationSvrMsgId. dispatch only delegates to the inherited
 * version.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;
import com.prirator.tm.util.TextUtil;

import core.AppContext;
import protocol.IncomingPacket;

public class RobotMessageProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        super.process(packet);
        LogUtils.d("----机器人问题回答------", packet.toString());
        OcsMessages.RSP_ROBOT_MESSAGE robotMessage = OcsMessages.RSP_ROBOT_MESSAGE.parseFrom(packet.getBody());
        // lastMsgTime is updated before the message is shown, using the same UTC value that
        // becomes the message timestamp.
        AppContext.chatSession.setLastMsgTime(robotMessage.getUtcDateTime());
        showMessage("", robotMessage.getSvrMsgId(), MsgType.TXT.name(), TextUtil.format(robotMessage.getMsg()), "",false, true, false, robotMessage.getUtcDateTime(), null, robotMessage.getRelationSvrMsgId());
    }

    @Override
    protected void dispatch(String svrmsgId) throws Throwable {
        super.dispatch(svrmsgId);
    }
}
