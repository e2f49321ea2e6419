/*
 * Handles a receipt notice. It looks up the chat session cached under a client message id derived
 * from the packet header. It then lets the processor registered for the notice's cmd handle the
 * packet with that session, and drops the cache entry only when that handler returns true.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.ServiceRegistry;
import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.IdUtil;
import com.prirator.tm.util.SessionCache;
import com.prirator.tm.util.TextUtil;

import org.apache.commons.lang.StringUtils;

import protocol.IncomingPacket;
import session.ChatSession;

/**
 * 通知已收到请求processor
 */
public class ReceiptProcessor extends BaseProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        OcsMessages.ReceiptNty result = OcsMessages.ReceiptNty.parseFrom(packet.getBody());

        // The cache key comes from the header's client sequence id through IdUtil.fromSeqId and
        // TextUtil.format.
        String cliMsgId = TextUtil.format(IdUtil.fromSeqId(packet.getHeader().getCliSeqId()));
        ChatSession session = (ChatSession) SessionCache.get(cliMsgId);

        String cmd = result.getCmd();
        // A null or empty cmd skips handling entirely and leaves the cache entry in place.
        if (!StringUtils.isEmpty(cmd)) {
            boolean isClear = ServiceRegistry.get(cmd).getProcessor().handle(packet, session);
            // 处理完成移除当前存在队列中信息
            if (isClear) {
                SessionCache.remove(cliMsgId);
            }
        }
    }
}
