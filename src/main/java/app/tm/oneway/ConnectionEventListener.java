/*
 * Logs channel events for packet handlers that take IncomingPacket. A close is logged as an error.
 * An exception is logged together with its cause, and then the channel is closed. The class is
 * abstract, so a subclass is needed to use it.
 */
package app.tm.oneway;

import com.prirator.tm.components.oneway.PacketHandler;
import com.prirator.tm.util.LogFormatter;
import com.prirator.tm.util.LogFormatter.BehaviorType;
import com.prirator.tm.util.LogFormatter.LogCategory;

import io.netty.channel.Channel;
import protocol.IncomingPacket;

public abstract class ConnectionEventListener extends PacketHandler<IncomingPacket> {

    @Override
    public void onChannelClosed(Channel channel) {
        com.prirator.tm.util.LogUtils.e(getClass().getSimpleName(), LogFormatter.format(LogCategory.NET, BehaviorType.CLOSE,
                "%s closed", channel));
    }

    @Override
    public void onException(Channel channel, Throwable cause) {
        com.prirator.tm.util.LogUtils.exception(getClass().getSimpleName(), LogFormatter.format(LogCategory.NET,
                BehaviorType.EXCEPTION, "%s exception", channel), cause);
        // Closing here means a failing channel is not kept open after its exception is logged.
        channel.close();
    }

}
