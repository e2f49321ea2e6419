/*
 * Clears ServiceLeaveProcessor's serviceLeaving flag, so a pending leave countdown cancels its
 * timer on its next tick.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.BaseProcessor;

import protocol.IncomingPacket;

public class ServiceLeaveResetProcessor extends BaseProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        ServiceLeaveProcessor.serviceLeaving = false;
    }

}
