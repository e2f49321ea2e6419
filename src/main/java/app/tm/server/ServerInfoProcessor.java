/*
 * Handles a server-info packet. After the base processing, it parses the body as a ServerInfo
 * protobuf message, stores the intranet IP list in the static ChatConfig.pendingList (replacing
 * any earlier list) and logs the message.
 */
package app.tm.server;

import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.prirator.frame.common.util.Logger;

public class ServerInfoProcessor extends BaseProcessor {
    private final Logger logger = new Logger(this.getClass().getSimpleName());

    @Override
    public void handle(TMProtocol pack) throws Throwable {
        super.handle(pack);
        // A malformed body makes parseFrom throw, and the exception propagates with pendingList
        // unchanged.
        Messages.ServerInfo info = Messages.ServerInfo.parseFrom(pack.getBody());

        if (info.getIntranetIpsList() != null) {
            ChatConfig.pendingList = info.getIntranetIpsList();
        }
        logger.log(info.toString());
    }
}
