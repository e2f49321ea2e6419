package com.zennoza.tm.tminner.mtcore;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMetaJson;
import com.zennoza.tm.tminner.android.pojo.req.FirstFetchRecord;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.OfficialInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

import greendao.gen.Account;
import greendao.gen.ChatDraftMsg;
import greendao.gen.OfficialAccountInfo;
import greendao.gen.OfficialAccountInfoDao;
import greendao.gen.OfficialAccountMsg;
import greendao.gen.OfficialAccountSubMenu;
import greendao.gen.OfficialAccountSubMenuDao;
import greendao.gen.OfficialMenu;
import greendao.gen.OfficialMenuDao;
import greendao.gen.ChatDraftMsgDao;
import greendao.gen.FileInfo;
import greendao.gen.FriendGroup;
import greendao.gen.FriendGroupDao;
import greendao.gen.Friend;
import greendao.gen.GroupFileInfo;
import greendao.gen.GroupFileInfoDao;
import greendao.gen.GroupMessageDB;
import greendao.gen.PersonMessage;
import greendao.gen.PersonMessageDao;
import greendao.gen.UploadFile;
import greendao.gen.UploadFileDao;
import greendao.gen.Verification;
import greendao.gen.VerificationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mapper.GroupMapper;

/**
 * The signed-in user's data as the SDK and its screens read it: the account and how it signs in, the conversation
 * list, the contacts, and the last notice posted.
 */
public class MTCoreData {
    private static final MTCoreData defaultInstance = new MTCoreData();

    public volatile boolean isSwitchLogin = false;
    /** A user info request that only checks the link is waiting for its answer. */
    public volatile boolean isCheckConnect = false;
    public volatile boolean isFetchPersonTime = false;
    /** The conversation list keeps the bottom (abnormal) accounts' conversations while this is set. */
    public volatile boolean isFetchAbnormalAccount = false;
    /** When the server merged a visitor's account into a buyer's. */
    public volatile long visitorMergeTimestamp = 0;
    /** File types the server marks as risky to open. */
    public List<String> riskFileTypes = new ArrayList<>();
    private final List<String> clickToUrlContactIds = new ArrayList<>();
    /** The contact of the chat open now. */
    public String chatUid;
    /** The user's own time offset in hours, once known; 0 until then. */
    public int offset;
    /** Which message a sent reply quotes, by the user and the reply's id. */
    private final java.util.Map<String, String> quoteLinks = new java.util.concurrent.ConcurrentHashMap<>();
    /** The token for file downloads. */
    public String fileToken;
    /** The customer service is reachable. */
    public boolean serviceEnable = true;
    /** The chat's first question went to the AI reception; isFirstAiMsgId is its server id. */
    public boolean isFirstAiMsg;
    public String isFirstAiMsgId;

    private volatile String loginName;
    private volatile String loginPwd;
    private volatile String token;
    private volatile String lgSite;
    private volatile UserInfoModel selfInfo;
    public volatile String domainUserid;
    private volatile int micKeyDept;
    private volatile boolean readReceiptSwitch;
    private volatile boolean bomGlobalSwitch;
    private volatile MessageModel messageModel;
    private volatile FirstFetchRecord firstFetchRecord;
    private final AllConversationInfoModel allConversationInfoModel = new AllConversationInfoModel();
    private final AllGroupDivideModel allGroupDivideModel = new AllGroupDivideModel();
    private final Set<String> unSupportMsgTypes = Collections.synchronizedSet(new java.util.HashSet<>());

    public static MTCoreData getDefault() {
        return defaultInstance;
    }

    /** The name and password the next login sends. */
    public void setLogin(String loginName, String loginPwd, String lgSite) {
        this.loginName = loginName;
        this.loginPwd = loginPwd;
        this.lgSite = lgSite;
        this.token = null;
    }

    /** The token the next login sends. */
    public void setLoginToken(String token, String lgSite) {
        this.token = token;
        this.lgSite = lgSite;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getToken() {
        return token;
    }

    public String getLgSite() {
        return lgSite;
    }

    public UserInfoModel getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(UserInfoModel selfInfo) {
        this.selfInfo = selfInfo;
    }

    /** The signed-in account as last stored. */
    public void updateUserAccount(Account account) {
        if (selfInfo == null) {
            selfInfo = new UserInfoModel();
        }
        selfInfo.setAccount(account);
    }

    /** The access-page messages (a page shared in the chat) the user got after the timestamp: those not read yet. */
    public int getUnReadAccessPageNum(String timestamp) {
        int num = 0;
        for (PersonMessage message : DBHelper.getDefault().getDaoSession().getPersonMessageDao().queryBuilder()
                .where(PersonMessageDao.Properties.UserId.eq(getUserid()),
                        PersonMessageDao.Properties.Timestamp.gt(Long.parseLong(timestamp))).list()) {
            MessageMeta meta = MessageMetaJson.parse(message.getMsgMeta());
            if (meta != null && meta.isAccessPage()) {
                num++;
            }
        }
        return num;
    }

    public Account getCurrentAccount() {
        return selfInfo == null ? null : selfInfo.getAccount();
    }

    /** The signed-in user's id; "" before a sign-in. */
    public String getUserid() {
        Account account = getCurrentAccount();
        return account == null || account.getUserId() == null ? "" : account.getUserId();
    }

    public String getUserId() {
        return getUserid();
    }

    public String getCurrentUserId() {
        return getUserid();
    }

    public String getDomainUserid() {
        return domainUserid;
    }

    public void setDomainUserid(String domainUserid) {
        this.domainUserid = domainUserid;
    }

    public int getMicKeyDept() {
        return micKeyDept;
    }

    public void setMicKeyDept(int micKeyDept) {
        this.micKeyDept = micKeyDept;
    }

    public boolean isReadReceiptSwitch() {
        return readReceiptSwitch;
    }

    public void setReadReceiptSwitch(boolean readReceiptSwitch) {
        this.readReceiptSwitch = readReceiptSwitch;
    }

    public boolean isBomGlobalSwitch() {
        return bomGlobalSwitch;
    }

    public void setBomGlobalSwitch(boolean bomGlobalSwitch) {
        this.bomGlobalSwitch = bomGlobalSwitch;
    }

    /** The last message notice posted. */
    public MessageModel getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(MessageModel messageModel) {
        this.messageModel = messageModel;
    }

    public FirstFetchRecord getFirstFetchRecord() {
        return firstFetchRecord;
    }

    public void setFirstFetchRecord(FirstFetchRecord firstFetchRecord) {
        this.firstFetchRecord = firstFetchRecord;
    }

    public AllConversationInfoModel getAllConversationInfoModel() {
        return allConversationInfoModel;
    }

    public AllGroupDivideModel getAllGroupDivideModel() {
        return allGroupDivideModel;
    }

    /**
     * The contacts whose conversation opens the link of its last message instead of a chat (the server's
     * "ClickToUrlContactIds" notice; none until it names some).
     */
    public List<String> getContactIds() {
        return clickToUrlContactIds;
    }

    public Friend getFriendByFriendUid(String userId, String friendUserId) {
        return DBHelper.getDefault().getFriendDb().getFriend(userId, friendUserId);
    }

    /** The id of the user's friend group named "blacklist"; null when the user has none. */
    public String findBlackListGroupId(String userId) {
        FriendGroup group = DBHelper.getDefault().getDaoSession().getFriendGroupDao().queryBuilder()
                .where(FriendGroupDao.Properties.UserId.eq(userId), FriendGroupDao.Properties.FriendGroupName.eq("blacklist"))
                .limit(1).unique();
        return group == null ? null : group.getFriendGroupId();
    }

    public boolean getIsFriend(String userId, String friendUserId) {
        return getFriendByFriendUid(userId, friendUserId) != null;
    }

    public String getFriendDomainUserId(String userId, String friendUserId) {
        Friend friend = getFriendByFriendUid(userId, friendUserId);
        return friend == null || friend.getDomainUserId() == null ? "" : friend.getDomainUserId(); // "" until it is known
    }

    /** The contact as the screens show it: loaded, else stored, else known by id only. */
    public FriendModel getFriendModelByfid(String friendUserId) {
        FriendModel loaded = MTDtManager.getDefault().findFriendInfoModel(friendUserId);
        if (loaded != null) {
            return loaded;
        }
        Friend friend = MTDtManager.getDefault().findFriendByFriendUserId(friendUserId);
        if (friend == null) {
            friend = getFriendByFriendUid(getUserid(), friendUserId);
        }
        if (friend == null) {
            friend = new Friend();
            friend.setUserId(getUserid());
            friend.setFriendUserId(friendUserId);
            friend.setUserHeadType((long) Messages.HeadType.SYSTEM.getNumber()); // the system head, as a member with no head of its own has
        }
        return new FriendModel(friend);
    }

    /** The loaded contact, or null. */
    public Friend findFriendByFriendUserId(String friendUserId) {
        return MTDtManager.getDefault().findFriendByFriendUserId(friendUserId);
    }

    /** The friend of the user with the company id and status the server pushed, or null when the friend is unknown. */
    public Friend updateFriendCompanyIdAndStatus(String userId, String friendUserId, String companyId, String companyStatus) {
        Friend friend = getFriendByFriendUid(userId, friendUserId);
        if (friend != null) {
            friend.setCompanyId(companyId);
            friend.setCompanyStatus(companyStatus);
            DBHelper.getDefault().getFriendDb().addOrUpdate(friend);
        }
        return friend;
    }

    /** Stores the friend's new company name, and returns the friend (null when unknown). */
    public Friend updateFriendCompanyName(String userId, String friendUserId, String companyName) {
        Friend friend = getFriendByFriendUid(userId, friendUserId);
        if (friend != null) {
            friend.setCompanyName(companyName);
            DBHelper.getDefault().getFriendDb().addOrUpdate(friend);
        }
        return friend;
    }

    /** Stores the friend's new full name, and returns the friend (null when unknown). */
    public Friend updateFriendFullName(String userId, String friendUserId, String fullName) {
        Friend friend = getFriendByFriendUid(userId, friendUserId);
        if (friend != null) {
            friend.setFullName(fullName);
            DBHelper.getDefault().getFriendDb().addOrUpdate(friend);
        }
        return friend;
    }

    public Friend updateFriendNationalUrl(String userId, String friendUserId, String nationalUrl) {
        Friend friend = getFriendByFriendUid(userId, friendUserId);
        if (friend != null) {
            friend.setNationalUrl(nationalUrl);
            DBHelper.getDefault().getFriendDb().addOrUpdate(friend);
        }
        return friend;
    }

    public Friend updateFriendNationalCode(String userId, String friendUserId, String nationalCode) {
        Friend friend = getFriendByFriendUid(userId, friendUserId);
        if (friend != null) {
            friend.setNationalCode(nationalCode);
            DBHelper.getDefault().getFriendDb().addOrUpdate(friend);
        }
        return friend;
    }

    /** Keeps a contact the screens loaded or changed. */
    public void putFriendInfoVm(String friendUserId, FriendModel model) {
        MTDtManager.getDefault().addOrUpdateFriendInfoModel(friendUserId, model);
    }

    /** Stores a contact's details. */
    public void addOrUpdateUserDetail(Friend friend) {
        DBHelper.getDefault().getFriendDb().addOrUpdate(friend);
        MTDtManager.getDefault().addOrUpdateFriendInfoModel(friend.getFriendUserId(), new FriendModel(friend));
    }

    public void setChatUid(String chatUid) {
        this.chatUid = chatUid;
    }

    /** The account stored for the user, or null. */
    public Account findAccount(String userId) {
        return DBHelper.getDefault().getAccountService().getAccount(userId);
    }

    public FileInfo findFileInfoByFildId(String userId, String fileId) {
        return DBHelper.getDefault().getFileInfoService().findByFileId(userId, fileId);
    }

    public FileInfo findFileInfoByFildIdAndSvrMsgId(String userId, String fileId, String svrMsgId) {
        return DBHelper.getDefault().getFileInfoService().find(userId, fileId, svrMsgId);
    }

    /** The stored state of the message's file (a FileDowmloadCode's code as text), or null. */
    public String findDownLoadFileStatus(String userId, String fileId, String svrMsgId) {
        FileInfo fileInfo = findFileInfoByFildIdAndSvrMsgId(userId, fileId, svrMsgId);
        return fileInfo == null ? null : fileInfo.getFileStatus();
    }

    /** Marks the file of a person chat's message (fileKey, else its latest record) with the status ("1" downloaded). */
    public void updatePersonFileStatus(String userId, String fileId, String fileKey, String status) {
        FileInfo fileInfo = findFileInfoByFildIdAndSvrMsgId(userId, fileId, fileKey);
        if (fileInfo == null) {
            fileInfo = findFileInfoByFildId(userId, fileId);
        }
        if (fileInfo != null) {
            fileInfo.setFileStatus(status);
            DBHelper.getDefault().getFileInfoService().addOrUpdate(fileInfo);
        }
    }

    /** The user's record of a group's file, or null. */
    public GroupFileInfo findGroupFileByFildId(String userId, String groupId, String fileId) {
        return DBHelper.getDefault().getDaoSession().getGroupFileInfoDao().queryBuilder().where(GroupFileInfoDao.Properties.UserId.eq(userId),
                GroupFileInfoDao.Properties.GroupId.eq(groupId), GroupFileInfoDao.Properties.FileId.eq(fileId)).limit(1).unique();
    }

    /** Marks every record of a group file with the status. */
    public void updateGroupFileStatus(String userId, String fileId, String status) {
        GroupFileInfoDao dao = DBHelper.getDefault().getDaoSession().getGroupFileInfoDao();
        List<GroupFileInfo> files = dao.queryBuilder().where(GroupFileInfoDao.Properties.UserId.eq(userId),
                GroupFileInfoDao.Properties.FileId.eq(fileId)).list();
        for (GroupFileInfo file : files) {
            file.setFileStatus(status);
        }
        dao.updateInTx(files);
    }

    /** The time the user last read the conversation with the contact (of the contact type). */
    public void addOrUpdateLastTime(String userId, String contactId, int contactType, long timestamp) {
        DBHelper.getDefault().getLastTimestampService().addOrUpdate(userId, contactId, contactType, timestamp);
    }

    /** The user's friend requests, newest first. */
    public List<Verification> findAllVerification(String userId) {
        return DBHelper.getDefault().getDaoSession().getVerificationDao().queryBuilder()
                .where(VerificationDao.Properties.UserId.eq(userId))
                .orderDesc(VerificationDao.Properties.Timestamp).list();
    }

    /** Stores a friend request, or its new status when one from the same user is stored. */
    public void addOrUpdateVerification(String userId, Verification verification) {
        VerificationDao dao = DBHelper.getDefault().getDaoSession().getVerificationDao();
        Verification stored = dao.queryBuilder().where(VerificationDao.Properties.UserId.eq(userId),
                VerificationDao.Properties.SrcUserId.eq(verification.getSrcUserId())).unique();
        verification.setUserId(userId);
        if (stored != null) {
            verification.setId(stored.getId());
        }
        dao.insertOrReplace(verification);
    }

    public void addOrUpdateFileInfo(String userId, String fileId, FileInfo fileInfo) {
        DBHelper.getDefault().getFilesService().addOrUpdate(userId, fileId, fileInfo);
    }

    public boolean isExitFileInfo(String userId, String fileId) {
        return findFileInfoByFildId(userId, fileId) != null;
    }

    /** The count latest messages of a person chat before a time, oldest first. */
    public List<MessageInfo> findPersonMsgWithCount(String userId, String friendUid, long before, int count) {
        List<MessageInfo> messages = findPersonMsg(userId, friendUid, before);
        return messages.size() <= count ? messages : new ArrayList<>(messages.subList(messages.size() - count, messages.size()));
    }

    public void deleteFriend(String friendUserId) {
        DBHelper.getDefault().getFriendDb().delete(getUserid(), friendUserId);
    }

    public PersonMessage findPersonMsgByMsgId(String userId, String svrMsgId) {
        return DBHelper.getDefault().getPersonMessagService().findMessage(userId, svrMsgId);
    }

    /** The latest messages of a person chat before a time, oldest first. */
    public List<MessageInfo> findPersonMsg(String userId, String friendUid, long before) {
        List<MessageInfo> messages = new ArrayList<>();
        for (PersonMessage message : DBHelper.getDefault().getPersonMessagService().getPersonBtwMsg(userId, friendUid, 0, before)) {
            messages.add(GroupMapper.toMessageInfo(message));
        }
        return messages;
    }

    /** The messages between the user's own devices before a time, oldest first. */
    public List<MessageInfo> findDeviceMsg(String userId, long before) {
        List<MessageInfo> messages = new ArrayList<>();
        for (greendao.gen.DeviceMessage message : DBHelper.getDefault().getDeviceMessageService().getMessages(userId, 500)) {
            if (message.getTimestamp() < before) {
                MessageInfo info = new MessageInfo();
                info.parseFrom(message);
                messages.add(0, info);
            }
        }
        return messages;
    }

    /** Keeps which message the user's reply svrMsgId quotes. */
    public void addOrUpdate(String userId, String svrMsgId, String quoteMsgId) {
        quoteLinks.put(userId + "/" + svrMsgId, quoteMsgId);
    }

    /** The latest messages of a group chat before a time, oldest first. */
    public List<MessageInfo> findGroupMsg(String userId, String groupId, long before) {
        List<MessageInfo> messages = new ArrayList<>();
        for (GroupMessageDB message : DBHelper.getDefault().getGroupMessageService().getMessages(userId, groupId, before, 20)) {
            messages.add(0, GroupMapper.toMessageInfo(message));
        }
        return messages;
    }

    /** The person chat's messages whose text holds the words, newest first. */
    public List<MessageInfo> searchPersonMsgByKeyWord(String userId, String friendUid, String keyWord) {
        List<MessageInfo> messages = new ArrayList<>();
        for (PersonMessage message : DBHelper.getDefault().getPersonMessagService().getSearchMessages(userId, friendUid, keyWord)) {
            messages.add(GroupMapper.toMessageInfo(message));
        }
        return messages;
    }

    /** The official account the user follows, or null. */
    public OfficialInfoModel findOfficialInfoVmById(String userId, String officialAccountId) {
        OfficialAccountInfo info = findOfficialAccount(userId, officialAccountId);
        return info == null ? null : new OfficialInfoModel(info);
    }

    public OfficialAccountInfo findOfficialAccount(String userId, String officialAccountId) {
        return DBHelper.getDefault().getDaoSession().getOfficialAccountInfoDao().queryBuilder()
                .where(OfficialAccountInfoDao.Properties.UserId.eq(userId),
                        OfficialAccountInfoDao.Properties.OfficialAccountId.eq(officialAccountId)).limit(1).unique();
    }

    /** The latest messages of an official account before a time, oldest first. */
    public List<MessageInfo> findOfficialMsg(String userId, String officialAccountId, long before) {
        List<MessageInfo> messages = new ArrayList<>();
        for (OfficialAccountMsg message : DBHelper.getDefault().getOfficialAccountMsgService()
                .getMessages(userId, officialAccountId, before, 20)) {
            messages.add(0, GroupMapper.convert(message));
        }
        return messages;
    }

    /** The official account's menu, in its order. */
    public List<OfficialMenu> findOfficialMenus(String userId, String officialAccountId) {
        return DBHelper.getDefault().getDaoSession().getOfficialMenuDao().queryBuilder()
                .where(OfficialMenuDao.Properties.UserId.eq(userId), OfficialMenuDao.Properties.OfficialAccountId.eq(officialAccountId))
                .orderAsc(OfficialMenuDao.Properties.Id).list();
    }

    /** The items under a menu item. */
    public List<OfficialAccountSubMenu> findSubMenuList(String userId, String parentMenuId) {
        return DBHelper.getDefault().getDaoSession().getOfficialAccountSubMenuDao().queryBuilder()
                .where(OfficialAccountSubMenuDao.Properties.UserId.eq(userId),
                        OfficialAccountSubMenuDao.Properties.ParentMenuId.eq(parentMenuId))
                .orderAsc(OfficialAccountSubMenuDao.Properties.Id).list();
    }

    /** The text the user left unsent in a chat, or null. */
    public ChatDraftMsg findChatDraftMsgFromDB(String userId, Integer chatType, String chatId) {
        return DBHelper.getDefault().getDaoSession().getChatDraftMsgDao().queryBuilder()
                .where(ChatDraftMsgDao.Properties.UserId.eq(userId), ChatDraftMsgDao.Properties.ChatId.eq(chatId),
                        ChatDraftMsgDao.Properties.ChatType.eq(chatType)).unique();
    }

    /** Message types the server says this client can't show in its language. */
    public void setUnSupportLanguages(List<String> types) {
        unSupportMsgTypes.clear();
        unSupportMsgTypes.addAll(types);
    }

    public boolean isExitUnSupportMsgType(int msgType) {
        return unSupportMsgTypes.contains(String.valueOf(msgType));
    }

    /** The server's list (UnSupportLanResp) names the types only, with no tip of its own: callers show their generic one. */
    public String getUnSupportMsgContent(int msgType) {
        return null;
    }

    /** The upload of the user's file recorded under the temp id, or null. */
    public UploadFile findUploadFileByTempId(String userId, String tempFileId) {
        return DBHelper.getDefault().getDaoSession().getUploadFileDao().queryBuilder()
                .where(UploadFileDao.Properties.UserId.eq(userId), UploadFileDao.Properties.TempFileId.eq(tempFileId)).limit(1).unique();
    }

    /** Whether an upload is recorded under the temp id (none is under no id: a file not uploaded yet has none). */
    public boolean judgeFileIsExist(String userId, String tempFileId) {
        return tempFileId != null && findUploadFileByTempId(userId, tempFileId) != null;
    }

    /** Stores an upload's progress over the record with its temp id. */
    public void addOrUpdateForUploadFile(UploadFile uploadFile) {
        UploadFile stored = findUploadFileByTempId(uploadFile.getUserId(), uploadFile.getTempFileId());
        if (stored != null) {
            uploadFile.setId(stored.getId());
        }
        DBHelper.getDefault().getDaoSession().getUploadFileDao().insertOrReplace(uploadFile);
    }

    /** Marks the upload with the status ("6" sending, "7" failed or cancelled). */
    public void updateFileUploadStatus(String userId, String tempFileId, String status) {
        UploadFile stored = findUploadFileByTempId(userId, tempFileId);
        if (stored != null) {
            stored.setFileStatus(status);
            DBHelper.getDefault().getDaoSession().getUploadFileDao().update(stored);
        }
    }

    /** Forgets the finished upload of the file. */
    public void deleteUploadFileByfileId(String userId, String fileId) {
        DBHelper.getDefault().getDaoSession().getUploadFileDao().queryBuilder()
                .where(UploadFileDao.Properties.UserId.eq(userId), UploadFileDao.Properties.FileId.eq(fileId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The server no longer holds the upload's part: it starts again from the beginning. */
    public void updateUploadDataVision(String userId, String tempFileId) {
        UploadFile stored = findUploadFileByTempId(userId, tempFileId);
        if (stored != null) {
            stored.setHasUploadSize(0);
            stored.setDataVersion("");
            DBHelper.getDefault().getDaoSession().getUploadFileDao().update(stored);
        }
    }

    /** Forgets the signed-out user. */
    public void resetAllCache() {
        selfInfo = null;
        domainUserid = null;
        messageModel = null;
        firstFetchRecord = null;
        isSwitchLogin = false;
        isCheckConnect = false;
        chatUid = null;
        allConversationInfoModel.clear();
    }

    /** The name a message's sender shows as: the contact's full name, else the name the message carries. */
    public String dealWithMsgSendName(MessageInfo message) {
        if (message == null) return "";
        Friend friend = findFriendByFriendUserId(message.getFromUserId());
        if (friend != null && friend.getFullName() != null && !friend.getFullName().isEmpty()) {
            return friend.getFullName();
        }
        return message.getFromUserName() == null ? "" : message.getFromUserName();
    }

    /** Whether the contact is online on one of its devices. */
    public boolean getFriendConnectStatus(String friendUserId) {
        com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel model = MTDtManager.getDefault().findFriendInfoModel(friendUserId);
        return model != null && model.getStatus();
    }

    /** The one-line text a message shows as in the conversation list and a notification. */
    public String dealWithConversationLastMsg(MessageInfo message) {
        return com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder.getDisplayContent(message);
    }
}
