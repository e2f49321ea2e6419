package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "loadLocalFriendGroups" step. Not written in this build: the call does nothing.
 */
public class FetchFriendGroupsProcessor extends BaseProcessor<Object, Void> {
}
