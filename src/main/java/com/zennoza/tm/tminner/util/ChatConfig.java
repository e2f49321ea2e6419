/*
 * Holds static chat settings shared across the process: message type ids grouped by purpose,
 * timeouts, a default limit, app identity strings and mutable shared state such as pendingList and
 * cache. Each int[] array has a getter that boxes it with ArrayUtils.toObject and wraps it in
 * Arrays.asList. Callers therefore get a fixed-size List<Integer> whose set calls change only the
 * boxed copy, not the array. The arrays themselves are public and not final, so code that
 * reassigns one changes what its getter returns from then on. resolveAppName reads the SDK config
 * through MTDtManager and overwrites appName as a side effect.
 */
package com.zennoza.tm.tminner.util;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class ChatConfig {

    /**
     * Package-private, so only classes in this package can read these type strings.
     */
    static final String OFFICIAL_TYPE = "OFFICIAL";
    static final String GROUP_TYPE = "GROUP";
    static final String PERSON_TYPE = "PERSON";
    /** The contact type of a stranger's conversation (0 a person, 1 a group, 3 an official account, 4 the user himself). */
    public static final int UNKNOW_PERSON = 2;
    /**
     * A single list shared by every caller in the process; nothing here adds to or clears it.
     */
    public static List<String> pendingList = new ArrayList<>();
    /**
     * Not final, so callers may retune them at runtime; as set, they rise from short 10000 to
     * medium 20000 to long 30000.
     */
    public static int TIMEOUT_MEDIUM = 20000, TIMEOUT_LONG = 30000, TIMEOUT_SHORT = 10000;
    public static final int DEFAULT_LIMIT = 1000;

    /**
     * Values are stored as Object, so readers must cast to the type the writer used.
     */
    static HashMap<String, Object> cache = new HashMap<>();

    public static boolean enabled = false;
    /**
     * The initial value matches the internal branch of resolveAppName, so it holds until that
     * method picks the other name.
     */
    public static String appName = "sampleapp";
    public static String appId = "YOUR_SDK_APP_ID";

    public static long timestampThreshold = 1706112000000L;


    /**
     * Boxes each int per call, so the returned list reflects the array as it is at that moment.
     */
    public static List<Integer> getSystemMessageTypes() {
        return Arrays.asList(ArrayUtils.toObject(systemMessageTypes));
    }

    /**
     * Group, membership, room, revoke and status notices; none of these ids appear in
     * allMessageTypes.
     */
    public static int[] systemMessageTypes = new int[]{
            MTMessageType.GROUP_SET_ADMIN.value(),
            MTMessageType.GROUP_STOP.value(),
            MTMessageType.GROUP_TRANSFER.value(),
            MTMessageType.GROUP_CANCEL_ADMIN.value(),
            MTMessageType.USER_ADD.value(),
            MTMessageType.USER_QUIT.value(),
            MTMessageType.INVITE_USER_JOIN.value(),
            MTMessageType.GROUP_DELETE_USER.value(),
            MTMessageType.GROUP_EXIT.value(),
            MTMessageType.GROUP_TO_PUBLIC.value(),
            MTMessageType.GROUP_TO_PRIVATE.value(),
            MTMessageType.ONLINE_FILE.value(),
            MTMessageType.ONLINE_FOLDER.value(),
            MTMessageType.DEPT_GROUP_WELCOME.value(),
            MTMessageType.VIRUS_CHECK_OVERTIME.value(),
            MTMessageType.ENTRY_ROOM.value(),
            MTMessageType.LEAVE_ROOM.value(),
            MTMessageType.SELF_REVOKE_MESSAGE.value(),
            MTMessageType.REVOKE_MESSAGE.value(),
            MTMessageType.AUTO_REPLY.value(),
            MTMessageType.SHAKE.value(),
            MTMessageType.RTC_TIP_FOR_BUYER.value(),
            MTMessageType.SEND_MSG_ERROR.value(),
    };

    /**
     * The choice hangs only on isInternal: true gives "sampleapp", false gives "samplesite", and
     * the result is also stored in appName so later direct reads of the field agree.
     */
    public static String resolveAppName() {
        if (MTDtManager.getDefault().getSdkConfig().isInternal) {
            appName = "sampleapp";
        } else {
            appName = "samplesite";
        }
        return appName;
    }

    /**
     * All five also appear in allMessageTypes, but FAQ_LIST is left out of chatMessageTypes.
     */
    public static int[] faqMessageTypes = new int[]{
            MTMessageType.FAQ_ANSWER_VIDEO.value(),
            MTMessageType.FAQ_ANSWER_TEXT.value(),
            MTMessageType.FAQ_ANSWER_CARD.value(),
            MTMessageType.FAQ_QUESTION.value(),
            MTMessageType.FAQ_LIST.value()
    };

    public static List<Integer> getFaqMessageTypes() {
        return Arrays.asList(ArrayUtils.toObject(faqMessageTypes));
    }

    /**
     * Every id here is also in allMessageTypes; CUSTOMISE is shared with assignMessageTypes.
     */
    public static int[] chatMessageTypes = new int[]{
            MTMessageType.TEXT.value(),
            MTMessageType.MULTI_MEDIA.value(),
            MTMessageType.OFFLINE_FILE.value(),
            MTMessageType.SHORT_VIDEO.value(),
            MTMessageType.FAQ_ANSWER_VIDEO.value(),
            MTMessageType.FAQ_ANSWER_TEXT.value(),
            MTMessageType.FAQ_QUESTION.value(),
            MTMessageType.FAQ_ANSWER_CARD.value(),
            MTMessageType.CUSTOMISE.value(),
            MTMessageType.IMAGE_MESSAGE.value(),
            MTMessageType.VIDEO_MESSAGE.value(),
            MTMessageType.ORDER_MESSAGE.value()
    };

    public static List<Integer> getChatMessageTypes() {
        return Arrays.asList(ArrayUtils.toObject(chatMessageTypes));
    }

    /**
     * Holds CUSTOMISE plus the three inquiry assignment types; the four BOM assignment types are
     * only in allMessageTypes.
     */
    public static int[] assignMessageTypes = new int[]{
            MTMessageType.CUSTOMISE.value(),
            MTMessageType.INQUIRY_ASSIGN_N2B.value(),
            MTMessageType.INQUIRY_ASSIGN_B2N.value(),
            MTMessageType.INQUIRY_ASSIGN_B2O.value()
    };

    public static List<Integer> getAssignMessageTypes() {
        return Arrays.asList(ArrayUtils.toObject(assignMessageTypes));
    }

    /**
     * Covers every id of the chat, FAQ and assign arrays plus extra file, call, risk and BOM
     * types, but no id from systemMessageTypes.
     */
    public static int[] allMessageTypes = new int[]{
            MTMessageType.TEXT.value(),
            MTMessageType.MULTI_MEDIA.value(),
            MTMessageType.GROUP_FILE.value(),
            MTMessageType.OFFLINE_FILE.value(),
            MTMessageType.RTC_V.value(),
            MTMessageType.RTC_A.value(),
            MTMessageType.SOCIAL_RISK.value(),
            MTMessageType.SHORT_VIDEO.value(),
            MTMessageType.OFFLINE_FILE_RECV_SUCCESS.value(),
            MTMessageType.FAQ_ANSWER_VIDEO.value(),
            MTMessageType.FAQ_ANSWER_TEXT.value(),
            MTMessageType.FAQ_QUESTION.value(),
            MTMessageType.FAQ_LIST.value(),
            MTMessageType.FAQ_ANSWER_CARD.value(),
            MTMessageType.CUSTOMISE.value(),
            MTMessageType.INQUIRY_ASSIGN_N2B.value(),
            MTMessageType.INQUIRY_ASSIGN_B2N.value(),
            MTMessageType.INQUIRY_ASSIGN_B2O.value(),
            MTMessageType.IMAGE_MESSAGE.value(),
            MTMessageType.VIDEO_MESSAGE.value(),
            MTMessageType.ORDER_MESSAGE.value(),
            MTMessageType.BOM_ASSIGN_B2O.value(),
            MTMessageType.BOM_ASSIGN_B2N.value(),
            MTMessageType.BOM_ASSIGN_O2B.value(),
            MTMessageType.BOM_ASSIGN_N2B.value(),
    };

    public static List<Integer> getAllMessageTypes() {
        return Arrays.asList(ArrayUtils.toObject(allMessageTypes));
    }
}
