package com.zennoza.tm.tminner.mtcore;

import com.zennoza.tm.tminner.android.processor.NoticeType;

/**
 * A notice of the SDK to its callers: its kind and the model it carries.
 */
public class BizMtNotice {
    private final NoticeType type;
    private final Object model;

    public BizMtNotice(NoticeType type, Object model) {
        this.type = type;
        this.model = model;
    }

    public NoticeType getType() {
        return type;
    }

    public Object getModel() {
        return model;
    }
}
