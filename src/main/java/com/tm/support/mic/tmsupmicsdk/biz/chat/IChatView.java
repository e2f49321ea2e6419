package com.tm.support.mic.tmsupmicsdk.biz.chat;

import android.os.Bundle;
import android.text.SpannableString;

import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

import java.util.List;

/** The chat screen as ChatListPresenter drives it. */
public interface IChatView extends IMvpView {

    void addListMsgToAdapter(List<MessageInfo> messageInfos, String mChatId, boolean isLoadEnd);

    void addMsgToChatList(MessageInfo info);

    void addRtcMsgToChatList(MessageInfo info);

    void addUserInfoByDomainId(ChatUserInfoBean info);

    void addViewMsg(MessageInfo info);

    void aiSettingFail();

    void aiSettingSuccess();

    void disMissViewMsg(int msgIndex);

    void dismissPopHelperBg();

    MessageInfo getAdapterMsgBySvrMsgId(String msgId);

    String getChatDraftMsg();

    void hideFetchLoading();

    void hideInquiryFloat(InquiryInfo inquiryInfo, String code);

    void hideLoading();

    void onChatMsgWithTypeAndId(int chatType, String chatId, List<MessageInfo> messages);

    void onFetchTmMsgFail();

    void onGetChatNameAndStatus(int result, String inquiryId, String inquiryStatus);

    void onHideUnChooseMergeUser();

    void onInitBundle(Bundle data);

    void onProcessEvent(TMessageEvent event);

    void onRefreshBottomMenu();

    void onRefreshChat();

    void onRefreshTargetLanguage(String targetLanguage);

    void onSendMsgReceived();

    void onSendProductEvent(String productData);

    void onShowRecentFollower(String followUpText);

    void refreshChatHead(ChatUserInfoBean chatUserInfoBean);

    void refreshChatlistByRemove();

    void refreshChattingListData(List<MessageInfo> list);

    void refreshCurrentAccountInfo();

    void refreshFileMsg(String sendMsgId);

    void refreshInfo();

    void refreshInfoAndMsg();

    void refreshListMsg(MessageInfo message);

    void refreshMergeList(String msgId);

    void refreshMsgByInquiryId(String inquiryId, boolean needRefresh);

    void setDraftMsgToTextView(SpannableString draftSpanStr);

    void setLocalTime(String localTime);

    void setRevokeAudioMsg(String serverId);

    void setTitleName(String inquiryTitle, String chatId);

    void showAccountFrozen();

    void showAiGuide();

    void showAiResponseTip(int status);

    void showAlarmDialog(String missTimeCount);

    void showChatToBottom();

    void showChattingBottom(boolean d);

    void showFaqEntry(boolean d);

    void showFetchFail();

    void showFetchLoading();

    void showInquiryEntryTip();

    void showInquiryFloat(InquiryInfo inquiryInfo);

    void showNetStatus(boolean d);

    void showOrderEntryTip(OrderTipInfo orderTipInfo);

    void showRateEntry(String inquiryId, boolean showed);

    void showRevokeFailMsg();

    void showRtcGuide();

    void showRtcNoTime(String tip);

    void showSupplierOrderEntryTip(OrderTipInfo orderTipInfo);

    void smoothToBottom();

    void solwToBottom(long time);

    void startAiAcceptMsgAnim();

    void stopAiAcceptMsgAnim();

    void switchLocalMsg(List<MessageInfo> newMessageList);

    void updateRefreshListView(int chatType);

    void updateSingleExtendView(String svrMsgId, boolean rateOk);
}
