package com.tm.support.mic.tmsupmicsdk.biz.official;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zennoza.tm.tminner.android.pojo.conversation.LoadMessage;
import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgFromTypeEnum;
import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgShowTypeEnum;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.OfficialInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.ExtraParam;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.decodeMessage.BehaviorType;
import com.zennoza.tm.tminner.utility.RxBus;
import com.talvino.tm_mid_transform_lib.viewmodel.pubnum.OfficialInfoVm;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;
import com.tm.support.mic.tmsupmicsdk.event.MainThreadEvent;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;

import greendao.gen.OfficialAccountInfo;
import greendao.gen.OfficialAccountMsg;

import common.StringUtils2;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mapper.GroupMapper;

/**
 * Desc 公众号 presenter
 */

public class OfficialPresenter extends BasePresenter<IOfficialView> {

    /**
     * 聊天类型
     * 只能是公众号  3
     */
    private int mChatType = 3;

    /**
     * 联系人id
     */
    public String mChatId = "";

    /**
     * 联系人名称
     */
    private String mChatName = "";

    public String mChatFlag = "";

    /**
     * Created in initBundle. closeOfficialChatWindow(true) disposes it and sets it to null.
     */
    public Disposable subscribe_official;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The view may be detached by the time the delayed message runs. The message
                    // is still posted to ConversationManager either way.
                    if (mvpView != null) {
                        mvpView.showLoading(false, R.string.tm_official_reqing);
                        mvpView.showAlert(R.string.tm_official_success);
                    }
                    MessageInfo messageInfo = (MessageInfo) msg.obj;
                    ConversationManager.getInstance().postObserverMessage(messageInfo);
                    break;
                case 2:
                    // The timeout failure is shown only while the dialog is still open.
                    if (!mvpView.isDialogShow()) return;
                    mvpView.showLoading(false, 0);
                    mvpView.showErrorOrFailedMsg(R.string.tm_msg_get_fail);
                    break;
            }
        }
    };

    /**
     * 主线程事件通知
     */
    @Override
    public void onEventMainThread(MainThreadEvent threadEvent) {
        // Only FRIEND_SELF_HEAD_UPDATE is handled, and only by logging. CONVERSATION_LIST_UPDATE
        // does nothing here.
        switch (threadEvent) {
            case FRIEND_SELF_HEAD_UPDATE:
                logger.info(TAG + "FRIEND_SELF_HEAD_UPDATE , update account");
        }
    }


    /**
     * 更新未读数
     */
    public void processCount(int count) {
        if (mvpView == null) return;

        // Counts of 0 or less clear the badge. Above 99 the label is capped: 5 gives "label(5)"
        // and 150 gives "label(99+)".
        if (count > 0) {
            String num = "";
            if (count > 99) {
                num = "99+";
            } else {
                num += count;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(mAppContext.getString(R.string.tm_official_msg));
            builder.append("(");
            builder.append(num);
            builder.append(")");

            mvpView.processUnReadCount(builder.toString());
        } else {
            mvpView.withoutUnReadCount();
        }
    }

    /**
     * 根据 type chatId 加载本地消息列表
     */
    private void processInfoByTypeAndId(int chatType, String chatId) {
        if (mvpView != null) {
            List<MessageInfo> msgList = new ArrayList<>();
            // Only type 3 loads anything. Other types pass an empty list to the view.
            if (chatType == 3) {
                OfficialInfoModel originModel = MTCoreData.getDefault().findOfficialInfoVmById(getCurrentUserId(), mChatId);
                // If no model is found, onGetChatName is not called. The default name is used only
                // when the model has no account info.
                if (originModel != null) {
                    OfficialInfoVm vm = new OfficialInfoVm(originModel.getOfficialAccountInfo());
                    if (vm.getOfficialAccountInfo() != null) {
                        logger.info(TAG + " processInfoByTypeAndId: officialInfoVm is not null : " + vm.getOfficialName());
                        mvpView.onGetChatName(chatType, vm.getOfficialName());
                    } else {
                        logger.info(TAG + " processInfoByTypeAndId: officialInfoVm is null , stranger is null  : stranger name:" + mChatName);
                        mvpView.onGetChatName(mChatType, mChatName);
                    }
                }

                // Loads messages up to the current server time.
                msgList = MTCoreData.getDefault().findOfficialMsg(MTCoreData.getDefault().getUserid(), chatId, DateTimeUtils.getServerTime());
            }
            mvpView.onChatMsgWithTypeAndId(chatType, chatId, msgList);
        }
    }


    /**
     * get account user id
     */
    public String getCurrentUserId() {
        return ConversationManager.getInstance().getUserId();
    }


    /**
     * 初始化数据
     */
    public void initBundle(Bundle bundle) {
        // Missing keys fall back to type 3 and empty strings.
        mChatType = bundle.getInt("official_chat_type_key", 3);
        mChatId = bundle.getString("official_chat_id_key", "");
        mChatName = bundle.getString("official_chat_default_name", "");
        mChatFlag = bundle.getString("isfromActivity", "");

        //先加载聊天消息
        processInfoByTypeAndId(mChatType, mChatId);

        //公众号状态
        OfficialAccountInfo officialAccountInfo = MTCoreData.getDefault().findOfficialAccount(MTCoreData.getDefault().getUserid(), mChatId);
        // With no stored account, status is empty and the settings logic is skipped.
        String status = officialAccountInfo != null ? officialAccountInfo.getStatus() : "";

        if (StringUtils2.hasText(status)) {
            // A non-numeric status makes parseInt throw NumberFormatException. Status 0 hides the
            // input box and settings. Any other number shows the settings icon for the current
            // role.
            if (Integer.parseInt(status) == 0) { //0不提供服务
                mvpView.hideEdtAndSet();
            } else {
                if (ExtraParam.isBuyer()) {
                    mvpView.ShowSettingIcon(R.drawable.tm_head_setting_buyer);
                } else {
                    mvpView.ShowSettingIcon(R.drawable.tm_head_setting_supplier);
                }
            }
        }

        //刷新会话列表
        onEventMainThread(MainThreadEvent.CONVERSATION_LIST_UPDATE);

        //chat msg in has read to create has read record
        onAccountMsgHasRead();

        /**
         * to deal receive rxjava msg event action.
         */
        subscribe_official = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel model) throws Exception {
                if (model == null) return;

                switch (model.getType()) {

                    case 1025:
                        saveDraftMsgOnTime();
                        break;

                    /**
                     * 首次加载消息
                     */
                    case 801:
                        Map<String, List<MessageInfo>> origin = model.getMap();
                        // Only the first map entry is posted. The return exits accept, not just
                        // the loop.
                        if (!origin.isEmpty()) {
                            Iterator iterator = origin.keySet().iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                String key = next.toString();
                                List<MessageInfo> value = origin.get(key);
                                logger.info("Message map key:" + key + ", msgList size:" + value.size());

                                //load success
                                ConversationManager.getInstance().postMsgList(value, key);
                                return;
                            }
                        }

                        break;


                    case 302:
                        onEventMainThread(MainThreadEvent.CONVERSATION_LIST_UPDATE);
                        break;

                    //new message
                    case 802:
                        MessageInfo newMsg = model.getMessage();
                        ConversationManager.getInstance().postNewMessage(newMsg);
                        break;

                    //chat msg out
                    case 803:
                        MessageInfo sendMsg = model.getMessage();
                        ConversationManager.getInstance().postObserverMessage(sendMsg);
                        break;

                    case 805:
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = model.getMessage();
                        // Success handling runs 2000 ms later through handler what 1.
                        handler.sendMessageDelayed(msg, 2000);
                        break;

                    case 804:
                        mvpView.showLoading(false, R.string.tm_official_reqing);
                        mvpView.showAlert(R.string.tm_operare_fail);
                        break;

                    case 807:
                        mvpView.showLoading(false, R.string.tm_official_reqing);
                        mvpView.showAlert(R.string.tm_operare_fail);
                        break;

                    case 806:
                        Message msg2 = new Message();
                        msg2.what = 3;
                        msg2.obj = model.getMessage();
                        handler.sendMessageDelayed(msg2, 2000);
                        break;

                    case 716:

                        // The menu is refreshed only for the open account. getParam must not be
                        // null here.
                        if (model.getParam().equals(mChatId)) {
                            mvpView.refreshMenu();
                        }

                        break;

                    case 708:
                        // Cancels the pending timeout so its failure alert cannot fire after this
                        // reply.
                        handler.removeMessages(2);

                        // Loading is hidden only for the open account. The deletion callback and
                        // the account request run for any param.
                        if (model.getParam().equals(mChatId)) {
                            mvpView.showLoading(false, 0);
                        }
                        mvpView.officialAccountDel();
                        MessageType2.filterDisabled(MessageType2.REQ_OFFICIAL_SINGLE_ACCOUNT).getHandler().handle(mChatId);
                        break;

                    case 714:
                        handler.removeMessages(2);
                        mvpView.showLoading(false, 0);
                        break;

                    case 715:
                        handler.removeMessages(2);
                        // With no dialog showing, accept returns and nothing else happens.
                        if (!mvpView.isDialogShow())
                            return;

                        if (model.getParam().equals(mChatId)) {
                            mvpView.showLoading(false, 0);
                        }
                        mvpView.showErrorOrFailedMsg(R.string.tm_msg_get_fail);
                        break;


                    case 707:
                        handler.removeMessages(2);
                        // Menus are re-requested before the failure message is shown.
                        MessageType2.filterDisabled(MessageType2.REQ_OFFICIAL_MENUS).getHandler().handle(mChatId);
                        if (mvpView.isDialogShow()) {
                            mvpView.showLoading(false, R.string.tm_official_reqing);
                        }
                        mvpView.showErrorOrFailedMsg(R.string.tm_msg_get_fail);
                        break;
                }
            }
        });
    }

    /**
     * 公众号菜单点击 - 存储 点击菜单
     */
    public void onAccountMsgHasLink(int position, String menuId) {
        // No stored message for menuId means nothing is recorded.
        OfficialAccountMsg info = DBHelper.getDefault().getOfficialAccountMsgService()
                .findMessage(ConversationManager.getInstance().getUserId(), mChatId, menuId);
        if (info != null) {

            //存储 点击 - 消息 menu link
            BlacklistHelper.recordMsgState(mChatId, info.getSendId(), 1);
            //存储 点击 menu link 内容
            BlacklistHelper.saveMsgLink(position, GroupMapper.convert(info), info);
        }
    }

    public int getmChatType() {
        return mChatType;
    }

    public void setmChatType(int mChatType) {
        this.mChatType = mChatType;
    }

    public String getmChatId() {
        return mChatId;
    }

    public void setmChatId(String mChatId) {
        this.mChatId = mChatId;
    }

    public String getmChatName() {
        return mChatName;
    }


    /**
     * pull refresh on to load chat history msg list.
     *
     * @param timestamp top list from time.
     */
    public void pullDownRefresh(long timestamp) {
        logger.info(TAG + " pullDownRefresh time stamp :" + timestamp + ", chatId:" + mChatId);
        LoadMessage loadMessage = new LoadMessage(getCurrentUserId(), mChatId, timestamp, mChatType);
        BlacklistHelper.loadMessages(loadMessage);
    }

    /**
     * resend message
     *
     * @param messageInfo message info instance
     */
    public void reSendMsg(MessageInfo messageInfo) {
        long serviceTime = DateTimeUtils.getServerTime();
        // The message is re-stamped with server time and status -1, then shown in the list before
        // the resend is issued.
        messageInfo.setResend(true);
        messageInfo.setTimestamp(serviceTime);
        messageInfo.setSendStatus(-1);
        mvpView.addMsgToChatList(messageInfo);
        BlacklistHelper.resendMessage(messageInfo);
    }

    /**
     * save official account unSend message
     */
    public void saveDraftMsgOnTime() {
        // Empty drafts write nothing. Non-empty drafts are encoded before saving. Called on event
        // 1025 and on close.
        if (mvpView != null && StringUtils2.isNotEmpty(mvpView.getChatDraftMsg())) {
            String value = BehaviorType.unwrapEmotionCodes(mvpView.getChatDraftMsg());
            BlacklistHelper.saveDraft(mChatType, mChatId, value);
        }
    }

    public void setClickOutTime() {
        // After 5000 ms, handler what 2 shows the failure, unless events 708, 714, 715 or 707
        // removed it first.
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * do send msg
     *
     * @param msgList message content instance list
     */
    public void sendTextMsg(List<String> msgList) {
        String userId = getCurrentUserId();
        // Each string becomes a separate message with its own server timestamp. An empty list
        // sends nothing.
        for (String message : msgList) {
            //send normal message
            long serviceTime = DateTimeUtils.getServerTime();
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setOfficialMsgMate("");
            messageInfo.setOfficialAccountId(mChatId);
            messageInfo.setContactType(mChatType);
            messageInfo.setTitle("");
            messageInfo.setFromUserId(userId);
            //发送消息
            messageInfo.setTimestamp(serviceTime);
            messageInfo.setShowType(OfficialMsgShowTypeEnum.OFFICIAL_MSG_SHOW_MSG);
            //local message
            messageInfo.setFromType(OfficialMsgFromTypeEnum.MSG_FROM_CLI_MSG);
            messageInfo.setMessage(message);
            messageInfo.setResend(false);
            //save or send from user id
            messageInfo.setSendId(userId);
            // The message is added to the view before it is sent.
            mvpView.addMsgToChatList(messageInfo);
            BlacklistHelper.sendMessage(messageInfo);
        }
    }

    /**
     * 设置当前公众号不接收消息
     *
     * @param isClose 是否关闭
     */
    public void closeOfficialChatWindow(boolean isClose) {
        // false does nothing. The subscription is disposed first so no further bus events arrive,
        // then the window is closed and the draft saved.
        if (isClose) {
            subscribe_official.dispose();
            subscribe_official = null;

            BlacklistHelper.closeChatWindow(mChatType, mChatId,false);
            saveDraftMsgOnTime();
        }
    }

    /**
     * 设置当前公众号 - user not send msg .
     */
    public void openOfficialChatWindow() {
        // The current chat is set before the window is opened.
        BlacklistHelper.setCurrentChat(mChatId, mChatType);
        BlacklistHelper.openChatWindow(mChatType, mChatId, true);
    }

    /**
     * add acc user still chat at current windows
     */
    private void onAccountMsgHasRead() {
        OfficialAccountMsg info = DBHelper.getDefault().getOfficialAccountMsgService()
                .getLastOfficialMsg(ConversationManager.getInstance().getUserId(), mChatId);
        // Marks the latest stored message's sender with state 0. With no stored message, nothing
        // is recorded.
        if (info != null) {
            BlacklistHelper.recordMsgState(mChatId, info.getSendId(), 0);
        }
    }

}
