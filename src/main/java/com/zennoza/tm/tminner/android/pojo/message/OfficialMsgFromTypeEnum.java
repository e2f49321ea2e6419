package com.zennoza.tm.tminner.android.pojo.message;

/** Where an official account's message comes from (MessageInfo.fromType). */
public class OfficialMsgFromTypeEnum {
    /** written by the user on this client */
    public static final int MSG_FROM_CLI_MSG = 1;
}
