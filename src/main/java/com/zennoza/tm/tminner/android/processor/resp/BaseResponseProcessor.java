package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * A processor whose request is sent by sendRequest and fails through onError, when it can't go out or is not answered.
 */
public class BaseResponseProcessor<T, R> extends BaseProcessor<T, R> {

    @Override
    public R execute(T request) {
        return sendRequest(request);
    }

    public R sendRequest(T request) {
        return null;
    }

    public void onError(T request) {
    }

    @Override
    public void onTimeout(T request) {
        onError(request);
    }
}
