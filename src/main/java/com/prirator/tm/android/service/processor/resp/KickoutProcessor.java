/*
 * Handles a kick-out notice by showing the chosen prompt through the view and then closing the
 * connection.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.TextUtil;

import protocol.IncomingPacket;

public class KickoutProcessor extends BaseProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        super.process(packet);
        OcsMessages.BNTY_KICKOUT result = OcsMessages.BNTY_KICKOUT.parseFrom(packet.getBody());
        // AppConfig.isEnglish selects promptEn; otherwise the default prompt is used, and either
        // one goes through TextUtil.format before the view sees it.
        String prompt = AppConfig.isEnglish() ? result.getPromptEn() : result.getPrompt();
        getView().privateKickout(TextUtil.format(prompt));
        // Closing comes after the view call, so if privateKickout throws, the connection is not
        // closed here.
        getConnection().close();
    }

}
