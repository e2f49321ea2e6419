package com.tm.support.mic.tmsupmicsdk.inteface;

import android.view.View;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import java.util.HashMap;
import java.util.List;

/**
 * What the chat's message rows ask of their screen: a tapped link, FAQ, quote or tip, the rows
 * checked for a merge, a refresh of the list.
 */
public interface ChatActionListener {

    void onJumpToMessage(MessageInfo msg);

    /** The wait onJumpToMessage shows ends. */
    void hideLoading();

    void sendFaqQuestion(MessageMeta.FaqQuestion faqQuestion, String messageId);

    void sendSelectedFaq();

    void openAccessPage();

    void onFetchHistory(boolean isFetchingHistory);

    void onViewClick(int resID);

    void checkAssignment();

    void setUserExistMap(HashMap<String, Boolean> userExistMap);

    HashMap<String, Boolean> getCheckedMap();

    void hideMergeStatus();

    void showReply(MessageInfo msg);

    void onTextClicked(String msg);

    void onSpanClick(View view);

    void stopRefresh();

    void refreshAllExtendViewMsg();

    void refreshChatlist(List<MessageInfo> list);

    void showAiGuideTip();

    void onTitleFunctionClick();

    void setSoftInputAdjust(boolean isAdjustNothing);
}
