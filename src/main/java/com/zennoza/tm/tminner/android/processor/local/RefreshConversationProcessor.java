package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Refreshes one conversation of the list: data is {contact type, contact id}.
 */
public class RefreshConversationProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object data) {
        if (data instanceof Object[]) {
            Object[] conversation = (Object[]) data;
            conversationHelper.updateConversation((Integer) conversation[0], (String) conversation[1]);
        }
        return super.execute(data);
    }
}
