package p3;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import protocol.IncomingPacket;

/**
 * The head/body frame of the customer-service protocol: an int length of the rest, the command name
 * (a short length and UTF-8 bytes), the client sequence id (a long), then the body.
 */
public class CodecFactory {

    public static CodecFactory create() {
        return new CodecFactory();
    }

    public ChannelHandler newDecoder() {
        return new ByteToMessageDecoder() {
            @Override
            protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
                if (in.readableBytes() < 4) {
                    return;
                }
                in.markReaderIndex();
                int length = in.readInt();
                if (in.readableBytes() < length) {
                    in.resetReaderIndex();
                    return;
                }
                byte[] cmd = new byte[in.readShort()];
                in.readBytes(cmd);
                long cliSeqId = in.readLong();
                byte[] body = new byte[length - 2 - cmd.length - 8];
                in.readBytes(body);
                out.add(new IncomingPacket(new IncomingPacket.Header(new String(cmd, StandardCharsets.UTF_8), cliSeqId), body));
            }
        };
    }

    public ChannelHandler newEncoder() {
        return new MessageToByteEncoder<Object>() {
            @Override
            protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) {
                if (msg instanceof byte[]) {
                    out.writeBytes((byte[]) msg);
                    return;
                }
                IncomingPacket packet = (IncomingPacket) msg;
                byte[] cmd = packet.getHeader().getCmd().getBytes(StandardCharsets.UTF_8);
                out.writeInt(2 + cmd.length + 8 + packet.getBody().length);
                out.writeShort(cmd.length);
                out.writeBytes(cmd);
                out.writeLong(packet.getHeader().getCliSeqId());
                out.writeBytes(packet.getBody());
            }
        };
    }
}
