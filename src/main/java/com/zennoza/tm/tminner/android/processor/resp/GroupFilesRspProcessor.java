package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "GroupFilesRsp". Its protocol body is not written in this build: the packet is dropped.
 */
public class GroupFilesRspProcessor extends BaseProcessor {
}
