package com.zennoza.tm.tminner.android.processor;

/**
 * Kind of a notice posted on BizRxBus; nearly all notices are UNKNOWN and told apart by their model's code.
 */
public enum NoticeType {
    UNKNOWN,
    RSP_LOGIN_FAIL,
    USER_INFO_UPDATA
}
