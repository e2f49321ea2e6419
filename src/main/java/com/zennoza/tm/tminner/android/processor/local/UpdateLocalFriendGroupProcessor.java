package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "updateLocalFriendGroups" step. Not written in this build: the call does nothing.
 */
public class UpdateLocalFriendGroupProcessor extends BaseProcessor<Object, Void> {
}
