package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "localOfficialAccounts" step. Not written in this build: the call does nothing.
 */
public class LocalOfficialAccountsProcessor extends BaseProcessor<Object, Void> {
}
