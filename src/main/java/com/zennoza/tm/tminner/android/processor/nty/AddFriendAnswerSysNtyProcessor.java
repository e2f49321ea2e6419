package com.zennoza.tm.tminner.android.processor.nty;

/**
 * The answer to the user's friend request (index and status 1 agreed, 2 refused; an agreement brings the new friend):
 * kept in the verification list as a request is.
 */
public class AddFriendAnswerSysNtyProcessor extends AddFriendSysNtyProcessor {
}
