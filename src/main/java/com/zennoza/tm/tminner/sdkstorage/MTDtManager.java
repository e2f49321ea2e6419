package com.zennoza.tm.tminner.sdkstorage;

import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.IMidUpdateConversation;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import greendao.gen.Conversation;
import greendao.gen.Friend;
import greendao.gen.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's state in memory: its options, how the sign-in stands, the last message of each conversation, the
 * contacts and groups loaded, and who is told when the conversation list changes.
 */
public class MTDtManager {
    private static final MTDtManager defaultInstance = new MTDtManager();

    /** Set while a widget's click signs the user out, so that one logout request is not sent. */
    public boolean isOnClickWidget = false;
    /** The user's quick replies, newest first. */
    public List<String> quickReplyList = new ArrayList<>();

    private SdkConfig sdkConfig;
    private IMidBizNotice midBizNotice;
    private IMidUpdateConversation midUpdateConversation;
    private volatile boolean needTcpSelect = false;
    private volatile boolean loginWithToken = false;
    /** 0 while a sign-in is under way, 1 signed in, 2 failed. */
    private volatile int loginStatus = 1;
    private volatile boolean fetchFirstEnd = false;
    private volatile int userSettingType = 0;
    private volatile String serverDcName;
    private final List<String> svrSeqIdList = Collections.synchronizedList(new ArrayList<>());
    // The fetch marks ids with null values (a set): a map that takes them.
    private final Map<String, Object> personMsgIds = Collections.synchronizedMap(new java.util.HashMap<>());
    private Map<String, Long> mapFetchRspTime = new ConcurrentHashMap<>();
    private final Map<String, MessageInfo> lastMessages = new ConcurrentHashMap<>();
    private final Map<String, FriendModel> friendModels = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();

    public static MTDtManager getDefault() {
        return defaultInstance;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public void setSdkLanguage(Locale locale) {
        if (sdkConfig != null) {
            sdkConfig.setLocale(locale);
        }
    }

    public IMidBizNotice getMidBizNotice() {
        return midBizNotice;
    }

    public void setMidBizNotice(IMidBizNotice midBizNotice) {
        this.midBizNotice = midBizNotice;
    }

    public IMidUpdateConversation getMidUpdateConversation() {
        return midUpdateConversation;
    }

    public void setMidUpdateConversation(IMidUpdateConversation midUpdateConversation) {
        this.midUpdateConversation = midUpdateConversation;
    }

    /** A socket is being picked: no second connect starts meanwhile. */
    public boolean isNeedTcpSelect() {
        return needTcpSelect;
    }

    public void setNeedTcpSelect(boolean needTcpSelect) {
        this.needTcpSelect = needTcpSelect;
    }

    public boolean isLoginWithToken() {
        return loginWithToken;
    }

    public void setLoginWithToken(boolean loginWithToken) {
        this.loginWithToken = loginWithToken;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isInLogining() {
        return loginStatus == 0;
    }

    public boolean isFetchFirstEnd() {
        return fetchFirstEnd;
    }

    public void setFetchFirstEnd(boolean fetchFirstEnd) {
        this.fetchFirstEnd = fetchFirstEnd;
    }

    public int getUserSettingType() {
        return userSettingType;
    }

    public void setUserSettingType(int userSettingType) {
        this.userSettingType = userSettingType;
    }

    /** The data centre the server said it signed the user in at. */
    public String getServerDcName() {
        return serverDcName;
    }

    public void setServerDcName(String serverDcName) {
        this.serverDcName = serverDcName;
    }

    /** The server sequence ids of the fetched pages handled, so that a page comes through once. */
    public List<String> getSvrSeqIdList() {
        return svrSeqIdList;
    }

    /** The ids of the person messages stored. */
    public Map<String, Object> getPersonMsgIds() {
        return personMsgIds;
    }

    public void resetPersonMsgCache() {
        personMsgIds.clear();
    }

    /** Up to when each conversation's messages were fetched. */
    public Map<String, Long> getMapFetchRspTime() {
        return mapFetchRspTime;
    }

    public void setFetchRspTime(Map<String, Long> mapFetchRspTime) {
        this.mapFetchRspTime = mapFetchRspTime;
    }

    private static String key(String contactId, int contactType) {
        return contactType + ":" + contactId;
    }

    /** The last message of the conversation, or null. */
    public MessageInfo lastestMessage(String contactId, int contactType) {
        return contactId == null ? null : lastMessages.get(key(contactId, contactType));
    }

    /** Keeps the message as the conversation's last unless a later one is kept; true when it was kept. */
    public boolean setLastMsg(String contactId, MessageInfo message, int contactType) {
        if (contactId == null || message == null) {
            return false;
        }
        String k = key(contactId, contactType);
        while (true) {
            MessageInfo last = lastMessages.putIfAbsent(k, message);
            if (last == null) {
                return true;
            }
            if (last.getTimestamp() > message.getTimestamp()) {
                return false;
            }
            if (lastMessages.replace(k, last, message)) {
                return true;
            }
        }
    }

    /**
     * A message of the conversation was stored: it becomes its last one, its record is stored, and the screens'
     * list is told of the whole list, sorted again, so that the conversation takes its new place.
     */
    public void updateLastMsg(String contactId, MessageInfo message, int contactType) {
        if (!setLastMsg(contactId, message, contactType)) {
            return;
        }
        String userId = MTCoreData.getDefault().getUserid();
        AllConversationInfoModel all = MTCoreData.getDefault().getAllConversationInfoModel();
        ConversationInfoModel model = all.getConversionVmByRecentId(contactId, contactType);
        Conversation conversation = model != null ? model.getConversation()
                : DBHelper.getDefault().getConversationService().isExitChatContact(userId, contactId, contactType);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setUserId(userId);
            conversation.setRecentId(contactId);
            conversation.setRecentContactType(contactType);
            conversation.setConversationName(contactType == 1 ? message.getGroupName() : message.getFromUserName());
        }
        model = all.updateConversionModel(conversation);
        boolean received = userId != null && !userId.equals(message.getFromUserId()) && message.getTimestamp()
                > DBHelper.getDefault().getLastTimestampService().getDataTimestamp(userId, contactId, contactType); // not read yet
        model.setLastMessage(message, received);
        DBHelper.getDefault().getConversationService().addOrUpdate(model.getConversation());
        all.sort();
        if (midBizNotice != null) {
            midBizNotice.onPostAllConversions(all);
        }
    }

    /** When the conversation's message before its last one was sent; 0 without one. */
    public Long getSecondMessageTime(String contactId, Integer contactType) {
        String userId = MTCoreData.getDefault().getUserid();
        if (contactType != null && contactType == 1) {
            List<greendao.gen.GroupMessageDB> messages = DBHelper.getDefault().getGroupMessageService()
                    .getMessages(userId, contactId, Long.MAX_VALUE, 2);
            return messages.size() < 2 ? 0L : messages.get(1).getTimestamp();
        }
        greendao.gen.PersonMessage second = DBHelper.getDefault().getPersonMessagService().getLastSecondMessage(userId, contactId);
        return second == null ? 0L : second.getTimestamp();
    }

    /** A person message the screens changed (read, played): stored again. */
    public void updatePersonMsg(MessageInfo message) {
        if (message != null && message.getSvrMsgId() != null) {
            DBHelper.getDefault().getPersonMessagService().addOrUpdate(mapper.GroupMapper.toPersonMessage(message));
        }
    }

    /** A contact's conversation moves to the bottom of the list once the contact is away. */
    public void updateBottomList(String userId) {
        ConversationInfoModel model = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId(userId, 0);
        if (model != null && midUpdateConversation != null) {
            midUpdateConversation.updateConversation(0, userId);
        }
    }

    public void addOrUpdateFriendInfoModel(String friendUserId, FriendModel model) {
        friendModels.put(friendUserId, model);
    }

    public FriendModel findFriendInfoModel(String friendUserId) {
        return friendUserId == null ? null : friendModels.get(friendUserId);
    }

    public Friend findFriendByFriendUserId(String friendUserId) {
        FriendModel model = friendUserId == null ? null : friendModels.get(friendUserId);
        return model == null ? null : model.getFriend();
    }

    public void putGroupInfo(Group group) {
        groups.put(group.getGroupId(), group);
    }

    public Group findGroupInfoById(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** Forgets everything of the signed-out user. */
    public void resetAllStroeCache() {
        svrSeqIdList.clear();
        personMsgIds.clear();
        mapFetchRspTime.clear();
        lastMessages.clear();
        friendModels.clear();
        groups.clear();
        quickReplyList.clear();
        loginStatus = 1;
        fetchFirstEnd = false;
    }
}
