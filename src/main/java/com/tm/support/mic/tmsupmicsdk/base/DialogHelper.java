/*
 * Dialog and keyboard operations a screen can delegate to: confirm, message and two-title dialogs,
 * a progress indicator, toasts, soft keyboard control, and hooks for reset, attach and dismiss.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import android.view.View;

import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;

public interface DialogHelper {

    void onReset();

    void showConfirmDialog(String content, ChatDialog.DialogStyle dialogStyle,
                           String title);

    void hideKeyboard(View view);

    void onViewAttached(View view);

    void onDismissed();

    void showProgressByRes(int msgId);

    void setCancelable(boolean cancelable);

    void showTwoTitleDialog(String title, String subTitle);

    void showProgress(String msg);

    boolean isShowing();

    void setDialogStyle(int dialogStyle);

    void dismissProgress();

    void toggleKeyboard();

    void showToast(int msgId);

    void showMessageDialog(String msg, ChatDialog.DialogStyle dialogStyle);

    void showMessage(String msg);
}
