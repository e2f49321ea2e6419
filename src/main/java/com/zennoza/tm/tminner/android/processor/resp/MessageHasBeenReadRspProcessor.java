package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.utility.IdUtil;

/**
 * The server took the user's read marks.
 */
public class MessageHasBeenReadRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        AsyncContentManager.getInstance().removeContent(IdUtil.toKey(protocol.getHead().getCliSeqId()));
    }
}
