package com.zennoza.tm.tminner.mtcore;

import com.zennoza.tm.tminner.utility.RxBus;

/**
 * The SDK's own notice bus: a BizMtNotice goes to the subscriber set by MTSDKCore, any other event straight to RxBus.
 */
public class BizRxBus {
    private static final BizRxBus defaultInstance = new BizRxBus();
    private volatile IBizNotice subscriber;

    public static BizRxBus getDefault() {
        return defaultInstance;
    }

    public void setSubscriber(IBizNotice subscriber) {
        this.subscriber = subscriber;
    }

    public void post(Object event) {
        IBizNotice current = subscriber;
        if (event instanceof BizMtNotice && current != null) {
            current.onBizNotice((BizMtNotice) event);
        } else if (event instanceof BizMtNotice) {
            RxBus.getDefault().post(((BizMtNotice) event).getModel());
        } else {
            RxBus.getDefault().post(event);
        }
    }
}
