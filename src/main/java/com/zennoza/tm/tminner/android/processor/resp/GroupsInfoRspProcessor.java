package com.zennoza.tm.tminner.android.processor.resp;

/**
 * GroupsInfoRsp: the user's groups, handled as GroupsRsp.
 */
public class GroupsInfoRspProcessor extends GroupsRspProcessor {

}
