package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The "" request. Its protocol body is not written in this build: the call is taken and nothing is sent.
 */
public class FetchOfficialAccountReqProcessor extends BaseProcessor<Object, Void> {

    /** Fetches what came since the last fetch; not written in this build. */
    public Void execute() {
        return execute(null);
    }
}
