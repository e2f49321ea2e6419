package com.zennoza.tm.tminner.mtcore;

/**
 * Receives every notice posted on BizRxBus.
 */
public interface IBizNotice {
    void onBizNotice(BizMtNotice notice);
}
