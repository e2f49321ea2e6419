/*
 * Decodes an FAQ push-setting notice from the packet body and passes its setting value to the
 * view's faPushSetting callback.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;

import protocol.IncomingPacket;

public class FaqPushSettingProcessor extends BaseProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        super.process(packet);
        LogUtils.i("获取到常见问题", "---------");
        // The body is parsed only after the inherited handling has run; a malformed body makes
        // parseFrom throw out of process to the caller.
        OcsMessages.BNTY_FAQ_PUSH_SETTING faqPush = OcsMessages.BNTY_FAQ_PUSH_SETTING.parseFrom(packet.getBody());
        getView().faPushSetting(faqPush.getSetting());
    }
}
