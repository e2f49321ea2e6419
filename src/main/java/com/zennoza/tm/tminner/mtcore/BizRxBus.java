package com.zennoza.tm.tminner.mtcore;

import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.utility.RxBus;

/**
 * The SDK's own notice bus: every event goes to the subscriber set by MTSDKCore (an event that is no BizMtNotice in
 * one of kind UNKNOWN), or straight to RxBus before there is one.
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
        BizMtNotice notice = event instanceof BizMtNotice ? (BizMtNotice) event : new BizMtNotice(NoticeType.UNKNOWN, event);
        if (current != null) {
            current.onBizNotice(notice);
        } else {
            RxBus.getDefault().post(notice.getModel());
        }
    }
}
