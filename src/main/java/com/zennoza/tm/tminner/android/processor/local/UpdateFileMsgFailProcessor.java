package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.req.MessageSendProcessor;

/** The chat's own upload of a file message failed or was cancelled: the message is stored unsent, and the chat told. */
public class UpdateFileMsgFailProcessor extends BaseProcessor<MessageInfo, Void> {
    @Override
    public Void execute(MessageInfo message) {
        ((MessageSendProcessor) MessageType2.REQ_SENDMessage.getProcessor()).resendMessage(message);
        return null;
    }
}
