package com.tm.support.mic.tmsupmicsdk.biz.official;

import android.content.Context;
import android.text.SpannableString;
import android.widget.LinearLayout;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

import java.util.List;

/** The official account's chat screen as OfficialPresenter and its message list drive it. */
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

    void stopPullRefresh();

    /** Shows a push message's paragraphs under its body view. */
    void showSpannableList(Context context, LinearLayout messageParent, List<SpannableString> spannableList);

    void handleLinkMsg(int msgType, String param1, String param2, String param3, String param4);

    void dismissPopHelperBg();

    void smoothToBottom();

    void onDialogVisibility(boolean isShow);

    void setDraftMsgToTextView(SpannableString draftMsg);

    void setPenelViewOpen();

    void openOfficialSetting();
}
