package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * The local "localActivateAccount" step. Not written in this build: the call does nothing.
 */
public class LocalActivateAccountProcessor extends BaseProcessor<Object, Void> {
}
