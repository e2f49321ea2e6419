package com.zennoza.tm.tminner.android.processor.resp;

/**
 * The "GroupMessage" cmd: the user's group messages go out and are acknowledged, and group members' messages come in, as for "Message".
 */
public class RtcRoomMessageProcessor extends SendMessageProcessor {

}
