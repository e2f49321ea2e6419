package com.zennoza.tm.tminner.android.processor.nty;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "UserInfoNty". Its protocol body is not written in this build: the packet is dropped.
 */
public class UserInfoNtyProcessor extends BaseProcessor {
}
