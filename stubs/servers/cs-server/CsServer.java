/*
 * Replacement for the customer-service server (the real one can't be had): a JDK-only program run
 * from source, `java stubs/servers/cs-server/CsServer.java [port] [agents] [--exit-with-parent]`
 * (port 8830, one agent unless told; a test's server ends with the process that started it). It
 * speaks the session protocol of src/main/proto/ocs_messages.proto over TCP on 127.0.0.1: a frame
 * is an int length of the rest, the command name (short length, UTF-8), the client's sequence id
 * (long) and a protobuf body. It queues each visitor to a free agent (or tells
 * the visitor there is none when it runs with 0 agents), acknowledges each request with a RECEIPT
 * and relays messages both ways: the agent side is driven by the reply rule in agentReply(); a served
 * visitor gets the FAQ groups of FAQ_GROUPS, and a FAQ question picked there (by its FAQ detail id) is answered
 * with its answer from FAQ_ANSWERS, as a robot message. A visitor
 * whose connection drops gets its session back by reconnecting within 30 s, else it has ended. On the
 * same port it answers the chat's HTTP calls (a first line starting with GET or POST): the rating
 * (/kefu/evaluate), the leave-message form and its submit (/kefu/leaveMsg/form, /kefu/leaveMsg/submit)
 * and the session's history (/kefu/history); ratings and left messages are kept and listed at
 * /kefu/received.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;

public class CsServer {

    static final String[] AGENT_NAMES = {"Amy", "Ben", "Cleo", "Dan"};
    /**
     * The FAQ setting each served visitor gets (BNTY_FAQ_PUSH_SETTING): the FAQ groups, each with its title and
     * questions (the group's id, the question, its FAQ detail id), as the chat's FAQ beans read them.
     */
    static final String FAQ_GROUPS = "[{\"mGroupTitle\":\"Orders and shipping\",\"mList\":["
            + "{\"mGroupId\":\"faq\",\"mShowTitleText\":\"How do I track my order?\",\"mFaqDetailId\":101},"
            + "{\"mGroupId\":\"faq\",\"mShowTitleText\":\"How long does shipping take?\",\"mFaqDetailId\":102}]},"
            + "{\"mGroupTitle\":\"Offers\",\"mList\":["
            + "{\"mGroupId\":\"promotion\",\"mShowTitleText\":\"Which coupons can I use?\",\"mFaqDetailId\":201}]}]";
    /** Each FAQ question's answer, by its FAQ detail id. */
    static final Map<String, String> FAQ_ANSWERS = Map.of(
            "101", "Open My Orders and tap the order: its tracking number and each step of the shipment are shown there.",
            "102", "Most orders ship within 3 days and arrive 7 to 15 days later, depending on the destination.",
            "201", "Coupons shown under My Coupons apply to orders above their minimum amount, one coupon per order.");
    static final AtomicLong ids = new AtomicLong(1000);
    static int agents;
    static final Deque<Visitor> queue = new ArrayDeque<>();
    static final Map<Integer, Visitor> serving = new HashMap<>();
    static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Each session's messages as the history call returns them (JSON objects). */
    static final Map<String, List<String>> history = new ConcurrentHashMap<>();

    static void record(String sessionId, String svrMsgId, String msgType, String text, boolean userMsg) {
        history.computeIfAbsent(sessionId, k -> Collections.synchronizedList(new ArrayList<>())).add(
                "{\"svrMsgId\":\"" + svrMsgId + "\",\"msgType\":\"" + msgType + "\",\"msg\":\"" + json(text)
                        + "\",\"userMsg\":" + userMsg + ",\"utcDateTime\":" + System.currentTimeMillis() + "}");
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8830;
        agents = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        if (args.length > 2 && "--exit-with-parent".equals(args[2])) {
            // started by a test: ends when the process that started it (and holds its stdin) is gone
            Thread watch = new Thread(() -> {
                try {
                    while (System.in.read() != -1) {
                        // nothing is read from the parent
                    }
                } catch (IOException e) {
                    // the parent is gone
                }
                System.exit(0);
            });
            watch.setDaemon(true);
            watch.start();
        }
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("cs-server listening on 127.0.0.1:" + port + " with " + agents + " agent(s)");
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
            in.mark(4);
            byte[] start = in.readNBytes(4);
            in.reset();
            String s = new String(start, StandardCharsets.ISO_8859_1);
            if (s.startsWith("GET ") || s.startsWith("POST")) {
                Http.serve(in, socket.getOutputStream());
            } else {
                new Visitor(socket, in).run();
            }
        } catch (IOException e) {
            // the visitor went away
        }
    }

    /** The agent side: the reply rule for a visitor's message, null for no reply. */
    static String agentReply(String agent, String msgType, String text) {
        if ("IMG".equals(msgType) || "FILE".equals(msgType)) {
            return "I have received your file, thank you.";
        }
        String t = text.toLowerCase(Locale.ROOT);
        if (t.contains("price")) {
            return "The price depends on the quantity; how many pieces do you need?";
        }
        if (t.matches("(?s).*\\b(hello|hi)\\b.*")) {
            return "Hello, this is " + agent + ". How can I help you?";
        }
        return agent + " received: " + text;
    }

    static synchronized void assignAgents() {
        for (int a = 0; a < agents && !queue.isEmpty(); a++) {
            if (!serving.containsKey(a)) {
                Visitor v = queue.poll();
                serving.put(a, v);
                v.start(a);
            }
        }
        int position = 1;
        for (Visitor v : queue) {
            v.waiting(position++);
        }
    }

    /** A served visitor whose connection drops keeps its agent this long, to reconnect to the session. */
    static final long RECONNECT_GRACE_MILLIS = 30_000;
    static final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    static synchronized void leave(Visitor v) {
        queue.remove(v);
        if (v.agent >= 0 && serving.get(v.agent) == v) {
            int agent = v.agent;
            timers.schedule(() -> release(agent, v), RECONNECT_GRACE_MILLIS, TimeUnit.MILLISECONDS);
        }
        assignAgents();
    }

    static synchronized void release(int agent, Visitor v) {
        if (serving.get(agent) == v) {
            serving.remove(agent);
            assignAgents();
        }
    }

    /** The agent of the given session, which now serves this connection; -1 when the session is gone. */
    static synchronized int reattach(Visitor v, String sessionId) {
        for (Map.Entry<Integer, Visitor> e : serving.entrySet()) {
            if (e.getValue().sessionId.equals(sessionId)) {
                serving.put(e.getKey(), v);
                return e.getKey();
            }
        }
        return -1;
    }

    static class Visitor {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        long userId;
        int agent = -1;
        String sessionId = "";

        Visitor(Socket socket, InputStream in) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(in);
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void run() throws IOException {
            try {
                while (true) {
                    int length = in.readInt();
                    byte[] cmd = new byte[in.readShort()];
                    in.readFully(cmd);
                    long seq = in.readLong();
                    byte[] body = new byte[length - 2 - cmd.length - 8];
                    in.readFully(body);
                    handle(new String(cmd, StandardCharsets.UTF_8), seq, Pb.parse(body));
                }
            } catch (EOFException e) {
                // closed by the visitor
            } finally {
                leave(this);
            }
        }

        void handle(String cmd, long seq, Map<Integer, Object> f) throws IOException {
            send("RECEIPT", seq, new Pb().str(1, cmd));
            switch (cmd) {
                case "REQ_GET_USER_INFO":
                    userId = ids.incrementAndGet();
                    send("RSP_GET_USER_INFO", seq, new Pb().num(1, userId).str(2, "c" + userId));
                    break;
                case "REQ_GET_SERVICE":
                    if (agents == 0) {
                        send("BNTY_NO_SERVICE", 0, new Pb().str(1, "客服不在线，请[link]")
                                .str(2, "No agent is online now; you can [link], we will contact you later."));
                        break;
                    }
                    synchronized (CsServer.class) {
                        if (agent < 0 && !queue.contains(this)) {
                            queue.add(this);
                        }
                    }
                    assignAgents();
                    break;
                case "REQ_SEND_MESSAGE": {
                    String type = Pb.string(f, 2), text = Pb.string(f, 3);
                    record(sessionId, "c" + seq, type, text, true);
                    if (agent < 0) {
                        break;
                    }
                    String answer = "FAQ".equals(type) ? FAQ_ANSWERS.get(Pb.string(f, 6)) : null;
                    if (answer != null) {
                        String svrMsgId = "s" + ids.incrementAndGet();
                        record(sessionId, svrMsgId, "TXT", answer, false);
                        send("RSP_ROBOT_MESSAGE", 0, new Pb().str(1, svrMsgId).str(2, answer)
                                .num(3, System.currentTimeMillis()).str(4, "c" + seq));
                        break;
                    }
                    String reply = agentReply(AGENT_NAMES[agent % AGENT_NAMES.length], type, text);
                    if (reply != null) {
                        String svrMsgId = "s" + ids.incrementAndGet();
                        record(sessionId, svrMsgId, "TXT", reply, false);
                        send("BNTY_MESSAGE", 0, new Pb().str(1, svrMsgId).str(2, "TXT")
                                .str(3, reply).num(5, System.currentTimeMillis()));
                    }
                    break;
                }
                case "REQ_RECONNECT": {
                    String session = Pb.string(f, 2);
                    int a = reattach(this, session);
                    if (a >= 0) {
                        agent = a;
                        sessionId = session;
                        userId = f.get(1) == null ? 0 : (Long) f.get(1);
                        send("RSP_RECONNECT", seq, new Pb().num(1, 0));
                    } else {
                        send("RSP_RECONNECT", seq, new Pb().num(1, 2).str(2, "本次会话已结束")
                                .str(3, "Your session has ended; thank you for your visit."));
                    }
                    break;
                }
                case "REQ_TURN_TO_MANUAL":
                    send("BNTY_TURN_TO_MANUAL_SERVICE", 0, new Pb().str(1, sessionId)
                            .str(2, agent < 0 ? "" : AGENT_NAMES[agent % AGENT_NAMES.length]));
                    break;
                default:
                    break;
            }
        }

        void start(int a) {
            agent = a;
            sessionId = "S" + ids.incrementAndGet();
            String name = AGENT_NAMES[a % AGENT_NAMES.length];
            send("BNTY_NEW_SERVICE", 0, new Pb().num(1, 100 + a).str(2, sessionId).str(3, name).str(4, name)
                    .str(5, "[nickname]为您服务").str(6, "[nickname] is at your service."));
            send("BNTY_FAQ_PUSH_SETTING", 0, new Pb().str(1, FAQ_GROUPS));
        }

        void waiting(int position) {
            send("BNTY_WAIT_SERVICE", 0, new Pb().num(1, position).str(2, "您前面还有[queueNum]位访客")
                    .str(3, "You are number [queueNum] in the queue, please wait."));
        }

        synchronized void send(String cmd, long seq, Pb body) {
            try {
                byte[] c = cmd.getBytes(StandardCharsets.UTF_8);
                byte[] b = body.bytes();
                out.writeInt(2 + c.length + 8 + b.length);
                out.writeShort(c.length);
                out.write(c);
                out.writeLong(seq);
                out.write(b);
                out.flush();
            } catch (IOException e) {
                // the visitor went away; run() ends on its own
            }
        }
    }

    /** Protobuf wire format: varints and length-delimited strings are all this protocol uses. */
    static class Pb {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        Pb num(int field, long value) {
            varint(field << 3);
            varint(value);
            return this;
        }

        Pb str(int field, String value) {
            byte[] b = value.getBytes(StandardCharsets.UTF_8);
            varint((field << 3) | 2);
            varint(b.length);
            buf.writeBytes(b);
            return this;
        }

        void varint(long v) {
            while ((v & ~0x7FL) != 0) {
                buf.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            buf.write((int) v);
        }

        byte[] bytes() {
            return buf.toByteArray();
        }

        static Map<Integer, Object> parse(byte[] b) {
            Map<Integer, Object> fields = new HashMap<>();
            int[] pos = {0};
            while (pos[0] < b.length) {
                long key = read(b, pos);
                int field = (int) (key >>> 3), wire = (int) (key & 7);
                if (wire == 0) {
                    fields.put(field, read(b, pos));
                } else if (wire == 2) {
                    int n = (int) read(b, pos);
                    fields.put(field, new String(b, pos[0], n, StandardCharsets.UTF_8));
                    pos[0] += n;
                } else {
                    break;
                }
            }
            return fields;
        }

        static long read(byte[] b, int[] pos) {
            long v = 0;
            for (int shift = 0; ; shift += 7) {
                byte x = b[pos[0]++];
                v |= (long) (x & 0x7F) << shift;
                if ((x & 0x80) == 0) {
                    return v;
                }
            }
        }

        static String string(Map<Integer, Object> f, int field) {
            Object v = f.get(field);
            return v == null ? "" : v.toString();
        }
    }

    /** The chat's HTTP calls: form-encoded parameters in, JSON out. */
    static class Http {
        static void serve(InputStream in, OutputStream out) throws IOException {
            String line = readLine(in);
            String[] request = line.split(" ");
            int length = 0;
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            String target = request[1];
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            Map<String, String> p = form(query + "&" + body);
            String json;
            switch (path) {
                case "/kefu/evaluate":
                    received.add("rating " + p.get("evaluationType") + " for session " + p.get("encSessionId"));
                    json = "{\"success\":true}";
                    break;
                case "/kefu/leaveMsg/form":
                    json = "{\"phone\":\"\",\"reasons\":[\"Product\",\"Order\",\"Other\"]}";
                    break;
                case "/kefu/leaveMsg/submit":
                    received.add("message from " + p.get("realName") + " <" + p.get("email") + ">: " + p.get("content"));
                    json = "{\"success\":true}";
                    break;
                case "/kefu/history": {
                    StringBuilder sb = new StringBuilder("{\"totalPage\":1,\"chatMessages\":[");
                    List<String> lines = history.getOrDefault(p.getOrDefault("sessionId", ""), List.of());
                    for (int i = 0; i < lines.size(); i++) {
                        sb.append(i > 0 ? "," : "").append(lines.get(i));
                    }
                    json = sb.append("]}").toString();
                    break;
                }
                case "/kefu/received":
                    json = "[" + String.join(",", received.stream().map(r -> "\"" + r.replace("\"", "\\\"") + "\"").toList()) + "]";
                    break;
                default:
                    json = null;
            }
            byte[] b = (json == null ? "{\"error\":\"not found\"}" : json).getBytes(StandardCharsets.UTF_8);
            out.write(((json == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json\r\n"
                    + "Content-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(b);
            out.flush();
        }

        static Map<String, String> form(String s) {
            Map<String, String> m = new HashMap<>();
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return m;
        }

        static String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) != -1 && c != '\n'; ) {
                if (c != '\r') {
                    sb.append((char) c);
                }
            }
            return sb.toString();
        }
    }
}
