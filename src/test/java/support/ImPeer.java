package support;

import com.prirator.tm.open.sdk.messages.protobuf.Head;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/** Another IM member on a plain socket of the protocol (the IM replacement server's framing), beside the app's. */
public final class ImPeer {
    private ImPeer() {
    }

    /**
     * Writes cmd's body (none when cmd is null) on a user's own socket, then reads up to the answer's packet: its body
     * (null, reading nothing, when no answer is awaited).
     */
    public static byte[] send(Socket socket, String cmd, com.google.protobuf.MessageLite body, String answer) throws Exception {
        if (cmd != null) {
            byte[] head = Head.TMHeadMessage.newBuilder().setCmd(cmd).setCliSeqId(1).build().toByteArray();
            byte[] bytes = body.toByteArray();
            socket.getOutputStream().write(ByteBuffer.allocate(9 + head.length + bytes.length).put((byte) 0)
                    .putInt(head.length).putInt(bytes.length).put(head).put(bytes).array());
        }
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (answer != null) {
            in.readByte();
            byte[] h = new byte[in.readInt()];
            byte[] b = new byte[in.readInt()];
            in.readFully(h);
            in.readFully(b);
            if (Head.TMHeadMessage.parseFrom(h).getCmd().equals(answer)) {
                return b;
            }
        }
        return null;
    }

    /** Signs the member in with its seeded password; returns its IM user id. */
    public static String signIn(Socket socket, String name) throws Exception {
        return Messages.LoginRsp.parseFrom(send(socket, "LoginReq",
                Messages.LoginReq.newBuilder().setUserName(name).setPasswd(name + "-pw").build(), "LoginRsp")).getUserId();
    }
}
