package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;

/**
 * Receives "MyGroupInfoRsp". Its protocol body is not written in this build: the packet is dropped.
 */
public class MyGroupInfoRspProcessor extends BaseProcessor {
}
