/*
 * Handles the switch to manual service: it logs the change, parses the notice, and passes the
 * message's toString text form, not its separate fields, to the view's turnToManual.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;

import protocol.IncomingPacket;

public class TurnToManualProcessor extends BaseProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        LogUtils.d("BNTYTurnToManualService","接入状态已变为人工");
        OcsMessages.BNTY_TURN_TO_MANUAL_SERVICE turnToManualService = OcsMessages.BNTY_TURN_TO_MANUAL_SERVICE.parseFrom(packet.getBody());
        getView().turnToManual(turnToManualService.toString());
    }
}
