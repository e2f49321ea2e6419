package com.tm.support.mic.tmsupmicsdk.biz.official;

import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

/** An official account's settings screen as OfficialSettingPresenter drives it. */
public interface IOfficialSettingView extends IMvpView {

    void showMsg(String msg);

    /** The account's stored details changed. */
    void refreshView();

    /** The message setting didn't change: the switch goes back (isChecked is what was asked for). */
    void resetOfficialSetting(boolean isChecked);

    void setOfficialSetting(long position);
}
