package cn.pelmelix.impl;

import android.view.View;

/**
 * The leave-message dialog's cancel and its service number.
 */
public interface LeaveMsgListener {

    void onCancelLeaveMsg(View view);

    void onPhoneCall(String number);
}
