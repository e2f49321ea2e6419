/*
 * Keeps one process-wide cache of chat state and relays message events to java.util.Observable
 * observers on the main thread. postNewMessage, postObserverMessage and postMsgList wrap their
 * data in an android.os.Message for a MessageHandler on the main looper, which calls back into the
 * protected notify methods. loadOriginalMsg instead notifies at once on the calling thread.
 * Between events it holds the static conversation and group view models, a send-rate window, the
 * messageInfos and stringMap maps, original-message ids and room records; clearUserData resets all
 * of these but stringMap. getUserId mirrors the current user id into SharedPreferences and falls
 * back to the stored copy.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.tm.support.mic.tmsupmicsdk.assign.AssignRecordManager;
import com.tm.support.mic.tmsupmicsdk.bean.LoadOriginalMsg;
import com.tm.support.mic.tmsupmicsdk.bean.MsgListPos;
import com.tm.support.mic.tmsupmicsdk.bean.ObserverMessage;
import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.biz.contact.FriendDivideAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;

import json.GsonUtils;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ConversationManager extends Observable {
    /**
     * Package-visible so MessageHandler can log through its owner.
     */
    Logger logger = new Logger(ConversationManager.class.getSimpleName());

    /**
     * 好友信息缓存数据
     */
    private FriendDivideAdapter friendDivideAdapter;


    public void setFriendDivideAdapter(FriendDivideAdapter fda)
    {
        this.friendDivideAdapter=fda;
    }

    /**
     * 会话信息缓存数据
     */
    private static AllConversationVm conversationVm;

    /**
     * 群组信息缓存数据
     */
    private static AllFriendGroupsVM friendGroupsVm;

    /**
     * 消息发送时间集合
     */
    private List<Long> sendTimes = new ArrayList<>();
    /**
     * 群@功能，判断是否有人@自己
     */
    private Map<String, MessageInfo> messageInfos = new HashMap<>();
    /**
     * 会话未读@内容
     */
    private Map<String, String> stringMap = new HashMap<>();

    /**
     * 原始消息id集合
     */
    private List<Long> originalMsgIds = new ArrayList<>();

    /**
     * 主线程handler
     */
    private Handler handler = new MessageHandler(this, Looper.getMainLooper());

    /**
     * 记录用户房间信息
     */
    private Map<String, RecordUserInfoBean> recordUserInfos=new HashMap<>();

    public Map<String, RecordUserInfoBean>getRecordUserInfos(){
        return recordUserInfos;
    }

    /**
     * Replaces the map object itself, so a map fetched earlier through getRecordUserInfos stops
     * being this manager's, and clearUserData clears only the new one.
     */
    public void setRecordUserInfos(Map<String, RecordUserInfoBean> userInfoBeans){
        this.recordUserInfos=userInfoBeans;
    }

    /**
     * volatile lets the double-checked getInstance see a fully built instance while taking the
     * lock only around first creation.
     */
    private static volatile ConversationManager instance;

    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues an ObserverMessage of kind 1 as what 104 for the main thread. The chat id depends on
     * contact type: 0 uses whichever of sender and receiver is not the current user, 1 passes
     * getToGroupId, 3 uses getOfficialAccountId and 4 uses the user's own id. getUserId runs on
     * the caller's thread here and may write SharedPreferences.
     */
    public void postObserverMessage(MessageInfo info) {
        if (info != null) {
            Message msg = handler.obtainMessage();
            msg.what = 104;
            ObserverMessage message = null;
            if (info.getContactType().equals(0)) {
                message = new ObserverMessage(1, info);
                // Example: for current user A, a message A→B and a message B→A both get chat id B;
                // if both ids equal A, no chat id is set.
                if (!info.getFromUserId().equals(getUserId()))
                    message.setmChatId(info.getFromUserId());
                else if (!info.getToUserId().equals(getUserId()))
                    message.setmChatId(info.getToUserId());
            } else if (info.getContactType().equals(1)) {
                message = new ObserverMessage(1, info, info.getToGroupId());
            } else if (info.getContactType().equals(3)) {//OA
                message = new ObserverMessage(1, info);
                message.setmChatId(info.getOfficialAccountId());
            } else if (info.getContactType().equals(4)) {
                message = new ObserverMessage(1, info);
                message.setmChatId(getUserId());
            }
            msg.obj = message;
            msg.sendToTarget();


        }
    }

    /**
     * Duplicates are kept; ids are only looked up by isOriginalMsg and dropped by clearUserData.
     */
    public void addOriginalMsgId(Long msgId) {
        this.originalMsgIds.add(msgId);
    }

    /**
     * Sliding window of the last 15 send times. Until 15 are held, each call records compareTime
     * and returns false. After that, if DateTimeUtils.secondsBetween puts the oldest entry under
     * 60 from compareTime, the call returns true and records nothing. Otherwise the oldest is
     * dropped and compareTime appended, so the list never exceeds 15. With 15 held, a result of 40
     * throttles the call and a result of 65 lets it through.
     */
    public boolean isThrottled(long compareTime) {
        if (sendTimes != null && sendTimes.size() > 0) {
            if (sendTimes.size() < 15) {
                sendTimes.add(compareTime);
                return false;
            } else {
                long firstTime = sendTimes.get(0);
                if (DateTimeUtils.secondsBetween(firstTime, compareTime) < 60) {
                    return true;
                } else {
                    sendTimes.remove(0);
                    sendTimes.add(compareTime);
                    return false;
                }
            }
        } else {
            sendTimes.add(compareTime);
            return false;
        }
    }

    /**
     * 清數據
     **/
    public void clearUserData() {
        logger.log("DataWatcher , clear");
        // Blanks the stored userid, so a later getUserId that finds no in-memory id reads back
        // empty.
        SharedPreferences registerSharedPRF = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = registerSharedPRF.edit();
        editor.putString("userid", "");
        editor.commit();

        // The view models are static, so every getConversationVm and getFriendGroupsVm caller sees
        // null until the setters run again.
        if (friendGroupsVm != null)
            friendGroupsVm = null;
        if (conversationVm != null)
            conversationVm = null;
        sendTimes.clear();
        messageInfos.clear();
        originalMsgIds.clear();
        recordUserInfos.clear();//记录用户房间信息
        AssignRecordManager.INSTANCE.clearRecords();
    }


    public AllConversationVm getConversationVm() {
        return conversationVm;
    }

    public AllFriendGroupsVM getFriendGroupsVm() {
        return friendGroupsVm;
    }

    public Map<String, String> getStringMap() {
        return stringMap;
    }

    public void setStringMap(Map<String, String> stringMap) {
        this.stringMap = stringMap;
    }

    public Map<String, MessageInfo> getMessageInfos() {
        return messageInfos;
    }

    public void setMessageInfos(Map<String, MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;
    }


    /**
     * Wraps the list with 0 as MsgListPos's first argument and sends it as what 106, which
     * MessageHandler routes to notifyMsgListLoaded on the main thread. A null list sends nothing.
     */
    public void postMsgList(List<MessageInfo> msgs, String myId) {
        if (msgs != null) {
            MsgListPos msgListPos = new MsgListPos(0, msgs, myId);
            Message msg = handler.obtainMessage();
            msg.what = 106;
            msg.obj = msgListPos;
            msg.sendToTarget();
        }
    }

    /**
     * Builds photo-viewer data from the first multimedia descriptor in the message's JSON meta.
     * Returns null for a null message, text without AppConfig's image tag, meta that does not
     * parse, or no descriptor. isXiyizhanGif becomes 1 when the descriptor has emText, else 0.
     */
    public ShowPhotoBean getShowPhotoBean(MessageInfo msg) {
        if (msg == null) {
            return null;
        }
        if (!msg.getMessage().contains(AppConfig.getImageTag())) {
            return null;
        }
        logger.log("msg is not null; msg.getMsgMeta():" + msg.getMsgMeta());
        ShowPhotoBean photoBean = new ShowPhotoBean();

        MessageMeta meta = GsonUtils.fromJson(msg.getMsgMeta(), MessageMeta.class);
        if (meta == null)
            return null;
        MessageMeta.CustomMeta customMeta = meta.getCustomMeta();
        MessageMeta.MultiMediaDescriptor mediaDescriptor = null;
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            mediaDescriptor = customMeta.getMultiMedias().get(0);
        }

        // With send status -1 the server id is set only when present; otherwise it is passed
        // through as is.
        if (msg.getSendStatus() == -1) {
            if (msg.getSvrMsgId() != null)
                photoBean.setSeverMsgId(msg.getSvrMsgId() + "");
        } else {
            photoBean.setSeverMsgId(msg.getSvrMsgId());
        }
        if (mediaDescriptor == null)
            return null;
        photoBean.setFileId(mediaDescriptor.getFileId());
        photoBean.setFileFromatType(mediaDescriptor.getExtend());
        photoBean.setLocalFilePath(msg.getMediaUrl());
        photoBean.setIsXiyizhanGif(StringUtils2.isEmpty(mediaDescriptor.getEmText()) ? 0 : 1);
        return photoBean;
    }

    /**
     * 获取当前用户ID：内存中有值时写入本地缓存并返回，否则从本地缓存读取
     *
     * @return
     */
    public String getUserId() {
        // Each call with a non-empty in-memory id commits to SharedPreferences synchronously,
        // including the call MessageHandler makes on the main thread for every new message.
        String id = MTCoreData.getDefault().getUserid();
        if (StringUtils2.isNotEmpty(id)) {
            if (MTSDKCore.getDefault().getAppContext() != null) {
                SharedPreferences registerSharedPRF = MTSDKCore.getDefault().getAppContext()
                        .getSharedPreferences("loginuser", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = registerSharedPRF.edit();
                editor.putString("userid", id);
                editor.commit();
                return id;
            } else {
                return "";
            }
        } else {
            if (MTSDKCore.getDefault().getAppContext() != null) {
                SharedPreferences registerSharedPRF = MTSDKCore.getDefault().getAppContext()
                        .getSharedPreferences("loginuser", Context.MODE_PRIVATE);
                // Falls back to the id stored by an earlier call, empty when none was saved.
                return registerSharedPRF != null ? registerSharedPRF.getString("userid", "") : id;
            } else {
                return "";
            }
        }
    }

    public boolean isOriginalMsg(Long svrId) {
        if (originalMsgIds.contains(svrId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the post methods, this notifies synchronously on the calling thread; an empty id does
     * nothing.
     */
    public void loadOriginalMsg(String svrMsgId) {
        if (StringUtils2.isNotEmpty(svrMsgId)) {
            LoadOriginalMsg originalMsg = new LoadOriginalMsg();
            originalMsg.setmType(1);
            originalMsg.setServerMsgId(svrMsgId);
            notifyLoadOriginalMsg(originalMsg);
        }
    }

    /**
     * setChanged must come first or Observable delivers nothing; every notify method here follows
     * the same set, notify, clear pattern.
     */
    protected void notifyLoadOriginalMsg(LoadOriginalMsg data) {
        setChanged();
        notifyObservers(data);
        clearChanged();
    }

    protected void notifyMsgListLoaded(MsgListPos data) {
        setChanged();
        notifyObservers(data);
        clearChanged();
    }

    protected void notifyMsgListPos(MsgListPos data) {
        setChanged();
        notifyObservers(data);
        clearChanged();
    }

    /**
     * Runs on the main thread for what 103. Builds kind 0 where postObserverMessage builds kind 1,
     * with the same chat-id rules. For contact type 1 the message text is first replaced in place
     * by MessageDecoder's decoded form, so the caller's MessageInfo changes too. Any other contact
     * type notifies nothing.
     */
    protected void notifyNewMessage(MessageInfo msg, String mUserId) {
        setChanged();
        if (msg.getContactType().equals(0)) {
            ObserverMessage message = new ObserverMessage(0, msg);
            if (!msg.getFromUserId().equals(mUserId))
                message.setmChatId(msg.getFromUserId());
            else if (!msg.getToUserId().equals(mUserId))
                message.setmChatId(msg.getToUserId());
            notifyObservers(message);
        } else if (msg.getContactType().equals(1)) {
            msg.setMessage(MessageDecoder.decode(msg).toString());
            logger.log("MsgObservermessage：" + msg.getMessage() + "msgid:" + msg.getSvrMsgId());

            notifyObservers(new ObserverMessage(0, msg, msg.getToGroupId()));
        } else if (msg.getContactType().equals(3)) {//OA
            ObserverMessage observerMessage = new ObserverMessage(0, msg);
            observerMessage.setmChatId(msg.getOfficialAccountId());
            notifyObservers(observerMessage);
        } else if (msg.getContactType().equals(4)) {
            ObserverMessage message = new ObserverMessage(0, msg);
            message.setmChatId(getUserId());
            notifyObservers(message);
        }
        clearChanged();

    }

    protected void notifyObserverMessage(ObserverMessage message) {
        setChanged();
        notifyObservers(message);
        clearChanged();
    }

    /**
     * 新消息到达
     */
    public void postNewMessage(MessageInfo msg) {
        // A null message is dropped; the object itself, not a copy, travels to the main thread as
        // what 103.
        if (msg != null) {
            Message message = handler.obtainMessage();
            message.what = 103;
            message.obj = msg;
            message.sendToTarget();
        }
    }

    public void clearSendTimes() {
        this.sendTimes.clear();
    }

    /**
     * Sets the static field through an instance method, so the value is shared process-wide until
     * clearUserData nulls it.
     */
    public void setConversationVm(AllConversationVm viewModel) {
        this.conversationVm = viewModel;
    }

    public void setFriendGroupsVm(AllFriendGroupsVM viewModel) {
        this.friendGroupsVm = viewModel;
    }


}
