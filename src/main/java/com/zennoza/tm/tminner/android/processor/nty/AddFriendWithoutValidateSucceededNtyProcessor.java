package com.zennoza.tm.tminner.android.processor.nty;

/**
 * The user asked someone who takes anyone as a friend: the friend is added at once, as an agreed request is.
 */
public class AddFriendWithoutValidateSucceededNtyProcessor extends AddFriendSucceededSysNtyProcessor {
}
