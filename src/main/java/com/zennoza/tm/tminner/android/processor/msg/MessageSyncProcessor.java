package com.zennoza.tm.tminner.android.processor.msg;

import com.zennoza.tm.tminner.android.processor.resp.SendMessageProcessor;

/**
 * "MessageSync": a person message the user sent from another device, stored like a received one.
 */
public class MessageSyncProcessor extends SendMessageProcessor {

}
