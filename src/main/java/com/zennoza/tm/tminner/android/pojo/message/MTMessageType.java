package com.zennoza.tm.tminner.android.pojo.message;

/**
 * 消息类型: the wire type codes of chat messages (Messages.MessageType carries the same numbers).
 */
public enum MTMessageType {
    TEXT(0),
    MULTI_MEDIA(1),
    AUTO_REPLY(5),
    SHAKE(6),
    OFFLINE_FILE(7),
    OFFLINE_FILE_RECV_SUCCESS(8),
    ONLINE_FILE(9),
    ONLINE_FOLDER(10),
    FRIEND_ADD(11),
    USER_ADD(12),
    USER_QUIT(13),
    INVITE_USER_JOIN(14),
    GROUP_DELETE_USER(15),
    GROUP_EXIT(16),
    GROUP_SET_ADMIN(17),
    GROUP_CANCEL_ADMIN(18),
    GROUP_TRANSFER(19),
    GROUP_FILE(20),
    GROUP_STOP(21),
    GROUP_TO_PUBLIC(22),
    GROUP_TO_PRIVATE(23),
    DEPT_GROUP_WELCOME(24),
    VIRUS_CHECK_OVERTIME(25),
    CHECK_FILE_VIRUS_TIP(26),
    ENTRY_ROOM(30),
    LEAVE_ROOM(31),
    RTC_V(36),
    RTC_A(37),
    RTC_NO_TIME(38),
    RTC_TIP_FOR_BUYER(39),
    SOCIAL_RISK(45),
    SHORT_VIDEO(46),
    FAQ_LIST(49),
    FAQ_QUESTION(50),
    FAQ_ANSWER_TEXT(51),
    FAQ_ANSWER_CARD(52),
    FAQ_ANSWER_VIDEO(53),
    ACCESS_PAGE_MESSAGE(54),
    CUSTOMISE(55),
    INQUIRY_ASSIGN_N2B(56),
    INQUIRY_ASSIGN_B2N(57),
    INQUIRY_ASSIGN_B2O(58),
    INQUIRY_EXTRACTION_NTY(59),
    INQUIRY_EXTRACTION_RESULT(60),
    ACCESS_PAGE_MESSAGE_INQUIRY(61),
    PRODUCT_MESSAGE(62),
    EXTEND_PRODUCT_MESSAGE(63),
    EXTEND_ORDER_MESSAGE(64),
    EMAIL_TIP_MESSAGE(65),
    IMAGE_MESSAGE(66),
    VIDEO_MESSAGE(67),
    MERGE_UN_CHOOSE_TIP(68),
    ASSIGN_HISTORY_TIME_RANGE_TIP(69),
    AI_RESP_FAIL_SVR_MSG_IDS(70),
    ORDER_MESSAGE(73),
    CATALOG_MESSAGE(74),
    BOM_ASSIGN_B2O(76),
    BOM_ASSIGN_B2N(77),
    BOM_ASSIGN_O2B(78),
    BOM_ASSIGN_N2B(79),
    SELF_REVOKE_MESSAGE(200),
    REVOKE_MESSAGE(201),
    SEND_MSG_ERROR(202),
    MESSAGE_LOADING(203),
    UN_SUPPORT_MESSAGE(-1);

    private final int value;

    MTMessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type of a wire code; a code this SDK does not know is UN_SUPPORT_MESSAGE. */
    public static MTMessageType parse(Integer value) {
        if (value != null) {
            for (MTMessageType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
        }
        return UN_SUPPORT_MESSAGE;
    }
}
