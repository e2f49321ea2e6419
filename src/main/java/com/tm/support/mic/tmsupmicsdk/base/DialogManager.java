/*
 * Implements the dialog operations with one lazily created instance per dialog kind, all built on
 * the Context given at construction. Repeated calls reuse the same dialog, update its text and
 * show it only if it is not already showing. Confirm and two-title requests share a single
 * ChatDialog, so the latest call restyles it.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.LoadingDialog2;
import com.tm.support.mic.tmsupmicsdk.view.dialog.TMProgressDialog;

public class DialogManager implements DialogHelper{

    /**
     * Shared by showConfirmDialog and showTwoTitleDialog, and created by whichever runs first.
     */
    protected ChatDialog messageDialog;
    protected TMProgressDialog progressDialog;
    private Context context;

    public LoadingDialog2 loadingDialog;

    /**
     * The text is set only when the dialog is shown here; a call made while it is already showing
     * keeps the earlier text.
     */
    public void showLoadingDialog(int messageID){
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog2(context);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
            loadingDialog.setLoadingText(context.getString(messageID));
        }
    }

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Left empty, like onViewAttached, onDismissed, setCancelable, setDialogStyle,
     * showMessageDialog and showMessage below.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void showConfirmDialog(String content, ChatDialog.DialogStyle dialogStyle, String title) {
        if (messageDialog == null) {
            messageDialog = new ChatDialog(context, "", content, title,dialogStyle);
        } else {
            messageDialog.setStyle(dialogStyle);
            messageDialog.setContentText(content);
        }
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }

    }

    @Override
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open; focus is cleared only
            // when the input method service is available.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus();
        }
    }

    @Override
    public void onViewAttached(View rootView) {

    }

    @Override
    public void onDismissed() {

    }


    @Override
    public void showProgressByRes(int msgId) {
        showProgress(context.getString(msgId));
    }

    @Override
    public void setCancelable(boolean cancelable) {
    }

    @Override
    public void showTwoTitleDialog(String title, String subTitle) {
        if (messageDialog == null) {
            messageDialog = new ChatDialog(context, title, subTitle);
        } else {
            messageDialog.setTitleText(title);
            // Switches back to the two-title style, since a confirm call may have restyled the
            // shared dialog.
            messageDialog.setStyle(ChatDialog.DialogStyle.HAS_TITLE_TWO);
            messageDialog.setContentText(subTitle);
        }
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    @Override
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new TMProgressDialog(context, msg);
        } else {
            progressDialog.setLoadingMsg(msg);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public boolean isShowing() {
        // The loading dialog is not counted here.
        return (messageDialog != null && messageDialog.isShowing()) ||
                (progressDialog != null && progressDialog.isShowing());

    }

    @Override
    public void setDialogStyle(int dialogStyle) {

    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Shows the keyboard if it is hidden and hides it if it is shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showToast(int msgId) {
        ToastUtil.show(context, msgId);
    }

    @Override
    public void showMessageDialog(String msg, ChatDialog.DialogStyle dialogStyle) {

    }

    public ChatDialog getMessageDialog(){
        return messageDialog;
    }

    /**
     * Dismisses only the loading dialog; the progress dialog has its own dismissProgress.
     */
    public void dismissLoading(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {

    }
}
