// Replacement for the live show's and meeting's web-socket server (the real one can't be had): see the class doc.
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Replacement for the live show's and meeting's web-socket server (SocketService, LiveSocketService,
 * MeetingSocketService; -Dapp.server=HOST points them at ws://HOST:8840). JDK only, run as
 * `java stubs/servers/ws-peer/WsPeer.java [port]`. Each connection gets one current-version message of its kind (a
 * live show's on /ws/live, a meeting's on /ws); every text the app sends back (its receipt) is printed.
 */
public class WsPeer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8840;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("ws-peer listening on 127.0.0.1:" + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String path = line(in).split(" ")[1];
            String key = null;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("sec-websocket-key:")) key = header.substring(18).trim();
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            String message = "{\"msgType\":\"1\",\"currentVersion\":true,\"confirmMsg\":false}";
            String sent = path.endsWith("/ws/live") ? message : "{\"head\":" + message + "}";
            frame(out, 0x1, sent.getBytes(StandardCharsets.UTF_8));
            System.out.println(path + " sent: " + sent);
            while (true) {
                int opcode = in.readUnsignedByte() & 0x0F;
                int length = in.readUnsignedByte() & 0x7F;
                long size = length == 126 ? in.readUnsignedShort() : length == 127 ? in.readLong() : length;
                byte[] mask = new byte[4];
                in.readFully(mask);
                byte[] payload = new byte[(int) size];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 0x8) {
                    frame(out, 0x8, payload);
                    return;
                }
                if (opcode == 0x9) frame(out, 0xA, payload);
                if (opcode == 0x1) System.out.println(path + " got: " + new String(payload, StandardCharsets.UTF_8));
            }
        } catch (Exception closed) {
            System.out.println("connection ended: " + closed);
        }
    }

    static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xFF);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }
}
