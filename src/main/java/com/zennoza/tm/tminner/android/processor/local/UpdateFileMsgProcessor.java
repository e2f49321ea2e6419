package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.req.MessageSendProcessor;

/**
 * The chat's own upload of a file message has ended: the message, whose meta now holds the uploaded file's id, goes
 * out as the chat's other messages do (its receipt marks it sent and stores the file's info).
 */
public class UpdateFileMsgProcessor extends BaseProcessor<MessageInfo, Void> {
    @Override
    public Void execute(MessageInfo message) {
        MessageSendProcessor sender = (MessageSendProcessor) MessageType2.REQ_SENDMessage.getProcessor();
        if (message.getContactType() == 1) {
            sender.sendGroupMessage(message, sender.buildGroupMessage(message), false);
        } else {
            sender.sendPersonMessage(message, sender.buildPersonMessage(message), false);
        }
        return null;
    }
}
