package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "loadLocalMicFriendGroups" step. Not written in this build: the call does nothing.
 */
public class LoadLocalMicFriendGroupsProcessor extends BaseProcessor<Object, Void> {
}
