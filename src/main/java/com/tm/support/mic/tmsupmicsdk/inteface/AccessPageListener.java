package com.tm.support.mic.tmsupmicsdk.inteface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.bean.MenuOperateType;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import java.util.List;

import order.CardViewCallback;
import order.OrderCallback;
import order.OrderCardTypeCallback;
import order.RateCallback;

/**
 * What the app adds to the chat screen (the app's ChatCustomView): its own message types and views,
 * the pages a tap opens, the supplier and order look-ups. Set with AppConfigManager.setAccessPageListener.
 * The entries the app leaves out do nothing.
 */
public interface AccessPageListener {

    int getMessageType(MessageInfo messageVM, int position);

    void setFriendInfo(String chatId, FriendInfoVM friendInfoVM);

    void onProductClick(Context context, String productId);

    void setChatBubbleListener(ChatActionListener listener);

    void onMessageBound(MessageInfo message, boolean angIAm, String fromUserId, String avatarUrl);

    void openInquiryUrl(Context context, String inquiryRouterUrl);

    void onInquirySent(List<String> msgIds, int inquiryNum, String fromDomainUserId);

    void openInquiry(String inquiryId);

    void onChatListShown(Context context);

    void loadSupplierInfo(String tmUserId, SupplierCallback searchCallback);

    void attachActivity(Activity activity);

    void openOrderCard(Context context, String orderBusinessId, OrderCallback callback);

    View getChatView(Context context, String chatId);

    void initSupplierInfo(String tmUserId);

    void onExtraLoaded(String tmUserId, String domainUserId, Long unreadCount, ExtractionCallback callback);

    void onChatStart(String fid, Context context);

    void openFriendChat(Activity activity, String uid, FriendInfoVM friendInfoVM);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onStart();

    void onStop();

    void onFriendUpdated(Context context, String currentDomainUserId, String friendDomainUserId);

    View getProductTipView(Context context, String chatId);

    boolean shouldHideNotify(String chatId);

    void openAccessPage(Context context, AccessPageInfo infoVM);

    void openCompanyPage(Context context, String currentDomainUserId, OrderCallback callBack);

    void onPageLoaded(Context context);

    void onChatStatusChanged(String message);

    boolean onUrlClick(Context context, String url);

    void fetchSupplierFullName(String tmUserId, String domainUserId, SupplierCallback callback);

    void onMenuOperate(Context context, MsgCardType cardType, MenuOperateType operateType, String msgSvrId,
                       String paramsJson, CardViewCallback cardCallback);

    void onOrderTypeChanged(String type, OrderCardTypeCallback orderTypeCallback);

    /** The FAQ questions the user picked; an app without a FAQ picker hands none. */
    default void selectFaq(FaqListCallback callback) {
    }

    /** Whether the supplier can be rated; an app without ratings never answers. */
    default void queryRateEntry(String domainUserId, RateCallback callback) {
    }

    default void onRateClick(String inquiryId, Activity activity) {
    }

    /** The chat's assignment could not be checked: the app may start one. */
    default void startAssign(String toDomainUserId) {
    }
}
