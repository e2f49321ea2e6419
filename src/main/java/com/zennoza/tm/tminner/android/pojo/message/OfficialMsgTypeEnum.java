package com.zennoza.tm.tminner.android.pojo.message;

/** The kinds of an official account's message that open a link when tapped (MessageInfo.officialMsgType). */
public enum OfficialMsgTypeEnum {
    OFFICIAL_MSG_LINK(1),
    OFFICIAL_MSG_MEDIA_LINK(2);

    private final int value;

    OfficialMsgTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The kind of the value (OfficialAccountMessage.officialMsgType), or null for a message that opens nothing. */
    public static OfficialMsgTypeEnum of(Integer value) {
        for (OfficialMsgTypeEnum type : values()) {
            if (value != null && type.value == value) {
                return type;
            }
        }
        return null;
    }
}
