package com.tm.support.mic.tmsupmicsdk.biz.official;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

import java.util.List;

/** The official account's chat screen as OfficialPresenter drives it. */
public interface IOfficialView extends IMvpView {

    void showLoading(boolean isShow, int msgId);

    void showAlert(int type);

    boolean isDialogShow();

    void showErrorOrFailedMsg(int msgId);

    void processUnReadCount(String unReadCunt);

    void withoutUnReadCount();

    void onGetChatName(int messageType, String nick);

    void onChatMsgWithTypeAndId(int messageType, String chatId, List<MessageInfo> mCacheMsgList);

    void hideEdtAndSet();

    void ShowSettingIcon(int resId);

    void refreshMenu();

    void officialAccountDel();

    void addMsgToChatList(MessageInfo messageInfo);

    String getChatDraftMsg();
}
