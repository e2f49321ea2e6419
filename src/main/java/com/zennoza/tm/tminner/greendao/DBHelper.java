package com.zennoza.tm.tminner.greendao;

import android.content.Context;

import com.zennoza.tm.tminner.greendao.dbImpl.AccountService;
import com.zennoza.tm.tminner.greendao.dbImpl.ConversationService;
import com.zennoza.tm.tminner.greendao.dbImpl.DeviceMessageService;
import com.zennoza.tm.tminner.greendao.dbImpl.FileInfoService;
import com.zennoza.tm.tminner.greendao.dbImpl.FriendService;
import com.zennoza.tm.tminner.greendao.dbImpl.GroupMessageService;
import com.zennoza.tm.tminner.greendao.dbImpl.GroupService;
import com.zennoza.tm.tminner.greendao.dbImpl.GroupUserService;
import com.zennoza.tm.tminner.greendao.dbImpl.LastPersonMessageService;
import com.zennoza.tm.tminner.greendao.dbImpl.LastTimestampService;
import com.zennoza.tm.tminner.greendao.dbImpl.OfficialAccountMsgService;
import com.zennoza.tm.tminner.greendao.dbImpl.PersonMessageService;
import com.zennoza.tm.tminner.greendao.dbImpl.PersonalFileInfoService;
import com.zennoza.tm.tminner.greendao.dbImpl.ScheduleInfoService;
import com.zennoza.tm.tminner.greendao.dbImpl.SettingService;
import com.zennoza.tm.tminner.greendao.dbImpl.UserLoginRecordService;
import com.zennoza.tm.tminner.greendao.dbImpl.UserRelationShipService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import greendao.gen.DaoMaster;
import greendao.gen.DaoSession;

/**
 * The SDK's greenDAO database ("tm_im.db") and its storage services, opened once with the app's context.
 */
public class DBHelper {
    private static final String DB_NAME = "tm_im.db";
    private static final DBHelper defaultInstance = new DBHelper();
    private volatile DaoSession daoSession;
    private AccountService accountService;
    private ConversationService conversationService;
    private DeviceMessageService deviceMessageService;
    private FileInfoService fileInfoService;
    private FriendService friendService;
    private GroupMessageService groupMessageService;
    private GroupService groupService;
    private GroupUserService groupUserService;
    private LastPersonMessageService lastPersonMessageService;
    private LastTimestampService lastTimestampService;
    private OfficialAccountMsgService officialAccountMsgService;
    private PersonMessageService personMessageService;
    private PersonalFileInfoService personalFileInfoService;
    private ScheduleInfoService scheduleInfoService;
    private SettingService settingService;
    private UserLoginRecordService userLoginRecordService;
    private UserRelationShipService userRelationShipService;

    public static DBHelper getDefault() {
        defaultInstance.ensureOpen();
        return defaultInstance;
    }

    /** Opens the database; later calls keep the open one. */
    public synchronized void init(Context context) {
        if (daoSession != null) {
            return;
        }
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME)
                .getWritableDb()).newSession();
        try {
            personMessageService = new PersonMessageService(session);
            personalFileInfoService = new PersonalFileInfoService(session);
            scheduleInfoService = new ScheduleInfoService(session);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        accountService = new AccountService(session);
        conversationService = new ConversationService(session);
        deviceMessageService = new DeviceMessageService(session);
        fileInfoService = new FileInfoService(session);
        friendService = new FriendService(session);
        groupMessageService = new GroupMessageService(session);
        groupService = new GroupService(session);
        groupUserService = new GroupUserService(session);
        lastPersonMessageService = new LastPersonMessageService(session);
        lastTimestampService = new LastTimestampService(session);
        officialAccountMsgService = new OfficialAccountMsgService(session);
        settingService = new SettingService(session);
        userLoginRecordService = new UserLoginRecordService(session);
        userRelationShipService = new UserRelationShipService(session);
        daoSession = session;
    }

    private void ensureOpen() {
        if (daoSession == null) {
            Context context = MTSDKCore.getDefault().getAppContext();
            if (context == null) {
                throw new IllegalStateException("the IM SDK is not started");
            }
            init(context);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public ConversationService getConversationService() {
        return conversationService;
    }

    /** A person chat's record in the conversation list. */
    public ConversationService getPersonRecordService() {
        return conversationService;
    }

    /** A group chat's record in the conversation list. */
    public ConversationService getGroupRecordService() {
        return conversationService;
    }

    public DeviceMessageService getDeviceMessageService() {
        return deviceMessageService;
    }

    public FileInfoService getFileInfoService() {
        return fileInfoService;
    }

    public FileInfoService getFilesService() {
        return fileInfoService;
    }

    public FriendService getFriendService() {
        return friendService;
    }

    public FriendService getFriendDb() {
        return friendService;
    }

    public GroupMessageService getGroupMessageService() {
        return groupMessageService;
    }

    public GroupMessageService getLastGroupMessageService() {
        return groupMessageService;
    }

    public GroupService getGroupService() {
        return groupService;
    }

    public GroupUserService getGroupUserService() {
        return groupUserService;
    }

    public LastPersonMessageService getLastPersonMessageService() {
        return lastPersonMessageService;
    }

    public LastTimestampService getLastTimestampService() {
        return lastTimestampService;
    }

    public OfficialAccountMsgService getOfficialAccountMsgService() {
        return officialAccountMsgService;
    }

    public PersonMessageService getPersonMessagService() {
        return personMessageService;
    }

    public PersonMessageService getPersonMessageService() {
        return personMessageService;
    }

    public PersonalFileInfoService getPersonalFileInfoService() {
        return personalFileInfoService;
    }

    public ScheduleInfoService getScheduleInfoService() {
        return scheduleInfoService;
    }

    public SettingService getSettingService() {
        return settingService;
    }

    public UserLoginRecordService getUserLoginRecordService() {
        return userLoginRecordService;
    }

    public UserRelationShipService getUserRelationShipService() {
        return userRelationShipService;
    }
}
