package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import java.util.Map;

/**
 * Marks a voice message played.
 */
public class SetMsgPlayProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        getPersonMessageService().setMsgPlay(currentUserId(), (String) data.get("msgId"));
        return super.execute(data);
    }
}
