package com.zennoza.tm.tminner.android.pojo.message;

/** How an official account's message is shown (MessageInfo.showType). */
public class OfficialMsgShowTypeEnum {
    /** a plain chat bubble */
    public static final int OFFICIAL_MSG_SHOW_MSG = 1;
}
