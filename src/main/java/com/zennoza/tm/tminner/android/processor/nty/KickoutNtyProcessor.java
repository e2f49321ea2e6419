package com.zennoza.tm.tminner.android.processor.nty;

import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The server signed this device out because the user signed in elsewhere: the link is dropped and the screens told.
 */
public class KickoutNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        MTCoreService.getService().setKickOut(true);
        MTCoreService.setIsReconnectSuccess(false);
        BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.KICK_OUT));
        MTCoreService.getService().getTcpService().close();
    }
}
