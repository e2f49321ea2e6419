package com.zennoza.tm.tminner.android.processor.resp;

/**
 * "GroupInfoRsp": a group's details, stored and shown (GroupInfoRspProcessor).
 */
public class RtcRoomGroupInfoRspProcessor extends GroupInfoRspProcessor {

}
