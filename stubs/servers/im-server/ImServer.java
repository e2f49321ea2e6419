/*
 * Stand-in for the IM server of the buyer app's chat SDK (com.zennoza.tm.tminner), which can't be had here: a small
 * working replacement, JDK only, run from source on this machine (127.0.0.1 only), from the repository root:
 *
 *   java stubs/servers/im-server/ImServer.java [port, default 8820]
 *
 * The app started with -Dapp.server=127.0.0.1 connects its IM socket here. It speaks the SDK's frames: version
 * (1 byte), head length (4), body length (4), the head (TMHeadMessage of src/main/proto/head.proto) and the body
 * (the message of src/main/proto/messages.proto that the head's cmd names), bodies uncompressed. Nine zero bytes
 * are a heartbeat, answered with nine zero bytes. Protobuf is read and written here by hand, field by field.
 *
 * What it does, all in memory for the life of the process: signs users in (a name signs up with its first
 * password and must use it after; a token from an earlier sign-in signs its user in again; any other token signs
 * in a visitor), keeps person and group messages, acknowledges each sent message to its sender under the same
 * client sequence id and delivers it to the online receivers (or on their next fetch), answers the fetch of
 * messages since a time or before a time, the conversation list, user info, user settings, contacts, groups and
 * their members, creates groups and adds, removes and promotes their members (telling the members, and a notice in the
 * group's chat), marks messages
 * read (telling their sender, and keeping when the user read each chat) and takes messages back. It answers a user's
 * local time offset (seed "timezone|name|hours"), a chat's FAQ and its questions, messages by their ids, an assignment's messages and a
 * member's AI reception (see chatServices), and prints the reports the app sends. It keeps which
 * conversations each user pinned, answers the friend groups ("My friends", "blacklist") and a user's friend rule (a
 * validation text is needed), hands friend requests to the user asked (at once, or on their next GetSysNtyReq) and
 * their answers to the asker (on agreeing both become friends), and lists the official accounts (all users follow
 * them) with each user's message setting and their messages (seed "officialmsg|id|text", or "officialmsg|id|text|type|meta"
 * for one that opens a link, fetched at sign-in), and their
 * menus (a tapped menu is answered with the account's message). It keeps
 * each friend's no-disturb setting and friend group (the blacklist is one) and deletes friends on both sides. It invites
 * the callee of a call online (RtcSysNty), tells a member's contacts online of the member's status and new picture,
 * keeps pins in target/im-server.tops and the conversations deleted (listed again once a new message comes in them)
 * and read in target/im-server.chats from one start to the next, keeps a member's messages from a user who blacklisted
 * them, and tells the asker a friend was added. Cmds it
 * doesn't know are ignored. A run starts with the chats, friend
 * requests and official accounts of seed.txt beside this file (users named there sign up with their first sign-in's
 * password), and its groups and their messages. A run drops the links through a control file (see watchControlFile),
 * and makes a member act in a group through another (see act).
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImServer {

    // ---------------------------------------------------------------- protobuf, by hand

    /** A message read off the wire: its fields by number, each a list of values (Long or byte[]). */
    static final class Pb {
        final Map<Integer, List<Object>> fields = new HashMap<>();

        static Pb parse(byte[] data) {
            Pb pb = new Pb();
            int[] pos = {0};
            while (pos[0] < data.length) {
                long key = varint(data, pos);
                int field = (int) (key >>> 3);
                int wire = (int) (key & 7);
                Object value;
                if (wire == 0) {
                    value = varint(data, pos);
                } else if (wire == 2) {
                    int len = (int) varint(data, pos);
                    value = Arrays.copyOfRange(data, pos[0], pos[0] + len);
                    pos[0] += len;
                } else if (wire == 1) {
                    pos[0] += 8;
                    continue;
                } else if (wire == 5) {
                    pos[0] += 4;
                    continue;
                } else {
                    throw new IllegalArgumentException("wire type " + wire);
                }
                pb.fields.computeIfAbsent(field, k -> new ArrayList<>()).add(value);
            }
            return pb;
        }

        static long varint(byte[] data, int[] pos) {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = data[pos[0]++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("varint too long");
        }

        String str(int field) {
            List<Object> values = fields.get(field);
            return values == null ? "" : new String((byte[]) values.get(0), StandardCharsets.UTF_8);
        }

        long num(int field) {
            List<Object> values = fields.get(field);
            return values == null ? 0 : (Long) values.get(0);
        }

        boolean bool(int field) {
            return num(field) != 0;
        }

        /** A repeated string field (or a repeated message, as bytes). */
        List<String> strs(int field) {
            List<String> result = new ArrayList<>();
            for (Object value : fields.getOrDefault(field, List.of())) {
                result.add(new String((byte[]) value, StandardCharsets.UTF_8));
            }
            return result;
        }

        Pb msg(int field) {
            List<Object> values = fields.get(field);
            return values == null ? new Pb() : parse((byte[]) values.get(0));
        }
    }

    /** A message being written: fields in the order they are added; defaults (0, "", false) are left out. */
    static final class Out {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        private void varint(long value) {
            while ((value & ~0x7fL) != 0) {
                out.write((int) ((value & 0x7f) | 0x80));
                value >>>= 7;
            }
            out.write((int) value);
        }

        Out num(int field, long value) {
            if (value != 0) {
                varint((long) field << 3);
                varint(value);
            }
            return this;
        }

        Out bool(int field, boolean value) {
            return num(field, value ? 1 : 0);
        }

        Out bytes(int field, byte[] value) {
            varint(((long) field << 3) | 2);
            varint(value.length);
            out.write(value, 0, value.length);
            return this;
        }

        Out str(int field, String value) {
            return value == null || value.isEmpty() ? this : bytes(field, value.getBytes(StandardCharsets.UTF_8));
        }

        Out msg(int field, Out value) {
            return bytes(field, value.toBytes());
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- state

    static final class User {
        final String id;
        final String name;
        String password;
        final String token;
        String settings = "{}";

        User(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.token = "tok-" + id;
        }
    }

    /** A stored message, person (groupId null) or group. */
    static final class Msg {
        String svrMsgId;
        String from;
        String fromName;
        String to;
        String groupId;
        String msg;
        String meta;
        long type;
        long time;
        boolean revoked;
        /** Sent by a member whom the receiver keeps in their blacklist: kept from the receiver. */
        boolean blocked;
    }

    static final class Group {
        final String id;
        String name;
        final String owner;
        final long created;
        final Map<String, Long> members = new LinkedHashMap<>(); // user id -> role (0 member, 1 admin, 2 owner)

        Group(String id, String name, String owner, long created) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.created = created;
        }
    }

    static final Map<String, User> usersByName = new ConcurrentHashMap<>();
    static final Map<String, User> usersById = new ConcurrentHashMap<>();
    static final Map<String, Conn> online = new ConcurrentHashMap<>();
    static final List<Msg> messages = new ArrayList<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    /** When each user last read a conversation: "user:type:contact" -> time. */
    static final Map<String, Long> lastRead = new ConcurrentHashMap<>();
    /** Pinned conversations: "user:type:contact" -> top. */
    static final Map<String, Long> tops = new ConcurrentHashMap<>();
    /** Friends each user added (besides those they chat with). */
    static final Map<String, Set<String>> friendsOf = new ConcurrentHashMap<>();
    /** Friend requests not answered yet: uuid -> {from, to, text, time}. */
    static final Map<String, String[]> requests = new LinkedHashMap<>();
    /** Official accounts every user follows: id -> {name, signature}; and each user's message setting of one. */
    static final Map<String, String[]> officials = new LinkedHashMap<>();
    static final Map<String, Long> officialSettings = new ConcurrentHashMap<>();
    /** A friend's settings, by "userId:friendUserId": the friend group (absent: "friends") and no-disturb; deleted pairs. */
    static final Map<String, String> friendGroupOf = new ConcurrentHashMap<>();
    static final Set<String> noDisturb = ConcurrentHashMap.newKeySet();
    static final Set<String> unfriended = ConcurrentHashMap.newKeySet();
    /** The official accounts' messages to every user: account id, message id, text, time, type, meta. */
    static final List<String[]> officialMessages = new ArrayList<>();
    /** The official accounts' menus (seed "officialmenu|id|menuId|name|type|link or answer"): account id -> its menus. */
    static final Map<String, List<String[]>> officialMenus = new LinkedHashMap<>();
    /** Members the server keeps signed in on a device of theirs (seed.txt's "online|name|equipment"): the callee of calls. */
    static final Map<String, Long> keptOnline = new ConcurrentHashMap<>();
    /** Users' offsets from UTC in hours (seed.txt's "timezone|name|hours"), by user id. */
    static final Map<String, Long> TIME_ZONES = new ConcurrentHashMap<>();
    /** Members with no marketplace account, so no domain user id (seed.txt's "nodomain|name"): IM-only contacts. */
    static final Set<String> noDomain = ConcurrentHashMap.newKeySet();
    /** Members' status on their device (UpdateUserStatusReq: 0 offline, 1 online, 2 busy, 3 away; absent: online), by user id. */
    static final Map<String, Long> STATUSES = new ConcurrentHashMap<>();
    /** Members' own pictures (UserHeadReq): {head type, head id}, by user id; absent: the system head "0". */
    static final Map<String, String[]> HEADS = new ConcurrentHashMap<>();
    /** How members take friend requests (seed.txt's "friendrule|name|rule": 0 anyone, 2 no one; absent: 1, with a text). */
    static final Map<String, Long> FRIEND_RULES = new ConcurrentHashMap<>();
    /** Where the pins are kept, so that a pin outlives a restart of the server. */
    static final java.nio.file.Path TOPS_FILE = java.nio.file.Paths.get("target/im-server.tops");
    /** Conversations each user deleted: "user:type:contact" -> when; listed again once a newer message is in them. */
    static final Map<String, Long> deleted = new ConcurrentHashMap<>();
    /** Where the deletions and read marks are kept, so that they outlive a restart of the server. */
    static final java.nio.file.Path CHATS_FILE = java.nio.file.Paths.get("target/im-server.chats");
    /** Members' FAQs (seed "faq|name|greeting|question|answer..."): user id -> {greeting, question, answer, ...}. */
    static final Map<String, String[]> FAQS = new ConcurrentHashMap<>();
    /** Assignments (seed "assign|id|member|member"): id -> the two members' user ids. */
    static final Map<String, String[]> ASSIGNMENTS = new ConcurrentHashMap<>();
    /** Members with AI reception (seed "ai|name|welcome text"): user id -> welcome text; users who switched theirs off. */
    static final Map<String, String> AI_WELCOME = new ConcurrentHashMap<>();
    static final Set<String> AI_OFF = ConcurrentHashMap.newKeySet();
    /** Members' domain user ids where not their user id (seed "domain|name|domain user id"). */
    static final Map<String, String> DOMAINS = new ConcurrentHashMap<>();
    /** The reports the app sent: {user id, cmd, what it names, its value}. */
    static final List<String[]> REPORTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final AtomicLong ids = new AtomicLong(1000);
    static final AtomicLong clock = new AtomicLong();
    /** In each packet's server sequence id, so that ids stay unique when the server is started again (clients drop repeats). */
    static final long started = System.currentTimeMillis();

    /** Times only grow, so that fetching "since t" never misses a message stored in the same millisecond. */
    static long now() {
        return clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    static synchronized User userOf(String name, String password, String[] error) {
        User user = usersByName.get(name);
        if (user == null) {
            // the seeded members are numbered in turn; one signing up later gets an id of its name's, the same at every
            // start (an app keeps what it stored of an id) and no other name's
            user = new User("u" + (ids.get() < started ? ids.incrementAndGet() : 2_000_000_000_000L + (name.hashCode() & 0xffffffffL)), name, password);
            usersByName.put(name, user);
            usersById.put(user.id, user);
        } else if (user.password == null) {
            user.password = password; // a seeded user's first sign-in sets its password
        } else if (!user.password.equals(password)) {
            error[0] = "wrong password";
            return null;
        }
        return user;
    }

    /** A member's domain user id: their user id unless seed.txt names another. */
    static String domainOf(String userId) {
        return DOMAINS.getOrDefault(userId, userId);
    }

    static User userOfDomain(String domainUserId) {
        for (User u : usersById.values()) {
            if (domainOf(u.id).equals(domainUserId)) {
                return u;
            }
        }
        return null;
    }

    static synchronized User userOfToken(String token) {
        for (User user : usersById.values()) {
            if (user.token.equals(token)) {
                return user;
            }
        }
        User visitor = new User("visitor" + ids.incrementAndGet(), "visitor-" + token, "");
        usersByName.put(visitor.name, visitor);
        usersById.put(visitor.id, visitor);
        return visitor;
    }

    // ---------------------------------------------------------------- one connection

    static final class Conn implements Runnable {
        final Socket socket;
        final OutputStream out;
        User user;
        long equipment;
        /** Set by the control file: the link stays open but nothing on it is answered any more. */
        volatile boolean silent;

        /** A null socket: a member acting through the control file, whose own answers go nowhere. */
        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket == null ? OutputStream.nullOutputStream() : socket.getOutputStream();
        }

        synchronized void write(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(String cmd, int cliSeqId, byte[] body) {
            byte[] head = new Out().str(1, cmd).str(2, "sampleapp").str(3, "im-server").num(4, 1).num(5, cliSeqId)
                    .num(6, 0).str(7, cmd + "-" + started + "-" + ids.incrementAndGet()).toBytes();
            ByteBuffer frame = ByteBuffer.allocate(9 + head.length + body.length);
            frame.put((byte) 0).putInt(head.length).putInt(body.length).put(head).put(body);
            write(frame.array());
        }

        void close() {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
            if (user != null && online.remove(user.id, this)) {
                tellContacts(user, "UpdateUserStatusNty", statusNty(user));
            }
        }

        @Override
        public void run() {
            try (InputStream stream = socket.getInputStream()) {
                DataInputStream in = new DataInputStream(stream);
                while (true) {
                    byte version = in.readByte();
                    int headLength = in.readInt();
                    int bodyLength = in.readInt();
                    if (silent) {
                        in.skipNBytes(version == 0 && headLength == 0 && bodyLength == 0 ? 0 : (long) headLength + bodyLength);
                        continue;
                    }
                    if (version == 0 && headLength == 0 && bodyLength == 0) {
                        write(new byte[9]);
                        continue;
                    }
                    byte[] head = new byte[headLength];
                    in.readFully(head);
                    byte[] body = new byte[bodyLength];
                    in.readFully(body);
                    Pb h = Pb.parse(head);
                    handle(h.str(1), (int) h.num(5), Pb.parse(body), body);
                }
            } catch (IOException e) {
                close();
            } catch (RuntimeException e) {
                System.err.println("im-server: " + e);
                close();
            }
        }

        void handle(String cmd, int seq, Pb body, byte[] raw) {
            System.out.println("im-server <- " + cmd + (user == null ? "" : " from " + user.id));
            if (cmd.equals("LoginReq")) {
                login(seq, body);
                return;
            }
            if (user == null) {
                return;
            }
            switch (cmd) {
                case "Message": personMessage(seq, body); break;
                case "GroupMessage": groupMessage(seq, body); break;
                case "FetchMessageReq": fetch(body); break;
                case "Sync": send("SyncRsp", seq, new Out().num(2, 0).toBytes()); break;
                case "RecentContactsReq": recentContacts(seq); break;
                case "UserInfoReq": userInfo(seq, body.str(1)); break;
                case "UserSettingReq": send("UserSettingRsp", seq, new Out().str(1, user.settings).toBytes()); break;
                case "UpdateUserSettingReq": // the user's common settings (auto reply...), kept and answered as saved
                    user.settings = body.str(1);
                    send("UserSettingRsp", seq, new Out().str(1, user.settings).toBytes());
                    break;
                case "FriendsReq": friends(seq); break;
                case "GroupsReq": groups(seq); break;
                case "GroupInfoReq": groupInfo(seq, body.str(1)); break;
                case "GroupUserInfoReq": groupUsers(seq, body.str(1)); break;
                case "CreateGroupReq": createGroup(seq, body); break;
                case "InviteUserJoinGroupReq": addMembers(body.str(1), body.strs(2)); break;
                case "DeleteGroupUserReq": removeMembers(seq, body.str(1), body.strs(2)); break;
                case "ResetGroupAdminReq": setAdmins(seq, body.str(1), body.strs(2), body.bool(3)); break;
                case "ExitGroupReq": exitGroup(body.str(1)); break;
                case "MessageReadReq": read(body); break;
                case "GetLastChatTimeReq": lastChatTimes(seq); break;
                case "MessageHasBeenReadReq": // the whole chat read: recorded and its sender told, as MessageReadReq
                    read(body);
                    send("MessageHasBeenReadRsp", seq, new byte[0]);
                    break;
                case "RevokeMessageReq": revoke(seq, body); break;
                case "DeleteRecentContactReq":
                    deleted.put(user.id + ":" + body.num(1) + ":" + body.str(2), now());
                    saveChats();
                    send("DeleteRecentContactRsp", seq, new Out().num(2, body.num(1)).str(3, body.str(2)).toBytes());
                    break;
                case "FriendGroupsReq": send("FriendGroupsRsp", seq, new Out().msg(1, new Out().str(1, "friends").str(2, "My friends"))
                        .msg(1, new Out().str(1, "blacklist").str(2, "blacklist").num(3, 1).num(4, 1)).toBytes()); break;
                case "UpdateTopStatusReq": pin(seq, body); break;
                case "TopListReq": topList(seq); break;
                case "UpdateUserStatusReq": // kept, and the member's contacts online told
                    STATUSES.put(user.id, body.num(1));
                    tellContacts(user, "UpdateUserStatusNty", statusNty(user));
                    break;
                case "UserHeadReq": setHead(seq, body.num(1), body.str(2)); break;
                case "GetFriendRuleReq": friendRule(seq, body.str(1)); break;
                case "AddFriendReq": addFriend(body.str(1), body.str(2)); break;
                case "AddFriendAnswerReq": answerFriend(body.str(1), body.num(3)); break;
                case "GetSysNtyReq": pendingRequests(); break;
                case "OfficialAccountsReq": officialAccounts(seq, null); break;
                case "OfficialAccountReq": officialAccounts(seq, body.str(1)); break;
                case "UpdateOfficialAccountUserSettingReq": officialSetting(seq, body.str(1), body.num(2)); break;
                case "LogoutReq": // answered under its own cmd, the one the client's logout waits on
                    online.remove(user.id, this);
                    send("LogoutReq", seq, new byte[0]);
                    break;
                case "UpdateFriendNoDisturbReq": case "DeleteFriendReq": case "MoveFriendToReq":
                    friendSetting(cmd, seq, body);
                    break;
                case "FetchOfficialAccountMessageReq": officialMessages(seq, body.num(1)); break;
                case "TimeZoneReq": // a user's offset from UTC in hours, -99 when not known
                    send("TimeZoneRsp", seq, new Out().str(1, body.str(1)).num(2, TIME_ZONES.getOrDefault(body.str(1), -99L)).toBytes());
                    break;
                case "OfficialMenusReq": officialMenus(seq, body.str(1)); break;
                case "OfficialMenuClickReq": officialMenuClick(seq, body.str(1), body.str(2)); break;
                case "RtcTokenReq": case "RtcOverReq": case "UserRtcAcceptableReq": case "UpdateRtcAcceptableReq":
                    rtc(cmd, seq, body);
                    break;
                case "CanShowFaqEntryReq": case "ShowFaqListReq": case "FetchMessageByIdsReq": case "FetchByAssignSvrMsgIdReq":
                case "GetAIFlagReq": case "SetAIFlagReq": case "GetAIWelcomeMessageReq": case "GetAIAnswerReq":
                case "Transfer2queryReq": case "OfficialMsgStatusReportReq": case "FetchScheduleTipMessageReq":
                    chatServices(cmd, seq, body);
                    break;
                default: break;
            }
        }

        void login(int seq, Pb body) {
            String token = body.str(8);
            String[] error = {null};
            User signedIn = token.isEmpty() ? userOf(body.str(1), body.str(2), error) : userOfToken(token);
            if (signedIn == null || (token.isEmpty() && body.str(1).isEmpty())) {
                send("LoginRsp", seq, new Out().num(1, 10001).str(2, error[0] == null ? "no user name" : error[0]).toBytes());
                return;
            }
            user = signedIn;
            equipment = body.num(5);
            Conn earlier = online.put(user.id, this);
            if (earlier != null && earlier != this) {
                earlier.send("KickoutNty", 0, new Out().str(2, "signed in elsewhere").toBytes());
            }
            send("LoginRsp", seq, new Out().num(1, 0).str(3, user.id).str(4, user.token).str(5, user.name)
                    .num(6, now()).str(7, "{\"readReceiptSwitch\":true}").toBytes());
            send("UserInfoRsp", 0, userOut(user).toBytes()); // the signed-in user's own info (its domain user id)
        }

        Out personOut(Msg m) {
            return new Out().str(1, m.svrMsgId).str(2, m.from).str(3, m.to).str(4, m.msg).str(5, m.meta)
                    .num(6, m.type).num(7, m.time).str(8, m.fromName).bool(11, true);
        }

        Out groupOut(Msg m) {
            Group group = groups.get(m.groupId);
            return new Out().str(1, m.svrMsgId).str(2, m.from).str(3, m.groupId).str(4, m.msg).str(5, m.meta)
                    .num(6, m.type).num(7, m.time).str(8, m.fromName).str(9, group == null ? "" : group.name);
        }

        Msg store(Pb body, String groupId) {
            Msg m = new Msg();
            m.svrMsgId = body.str(1).isEmpty() ? UUID.randomUUID().toString().replace("-", "") : body.str(1);
            m.from = user.id;
            m.fromName = body.str(8).isEmpty() ? user.name : body.str(8);
            m.to = groupId == null ? body.str(2) : null;
            m.groupId = groupId;
            m.msg = body.str(4);
            m.meta = body.str(5);
            m.type = body.num(6);
            m.time = now();
            synchronized (messages) {
                messages.add(m);
            }
            return m;
        }

        /** A new message in conversations that were deleted ("user:type:contact"): they are listed again. */
        void undelete(List<String> chats) {
            if (deleted.keySet().removeAll(chats)) {
                saveChats();
            }
        }

        /** A person message: the client sends the receiver as userId. */
        void personMessage(int seq, Pb body) {
            Msg m = store(body, null);
            m.blocked = "blacklist".equals(friendGroupOf.get(m.to + ":" + m.from)); // the receiver blacklisted the sender
            undelete(m.blocked ? List.of(m.from + ":0:" + m.to) : List.of(m.from + ":0:" + m.to, m.to + ":0:" + m.from));
            byte[] stored = personOut(m).toBytes();
            send("Message", seq, stored);
            Conn receiver = online.get(m.to);
            if (receiver != null && receiver != this && !m.blocked) {
                receiver.send("Message", 0, stored);
            }
            faqAnswer(m);
        }

        /**
         * A FAQ question (50) to a member with a FAQ is answered by the member at once: the answer of the question its
         * meta's reid numbers (the list's faqId), as a FAQ text answer (51) of theirs, kept with the chat's messages.
         */
        void faqAnswer(Msg question) {
            String[] faq = question.type == 50 ? FAQS.get(question.to) : null;
            Matcher faqId = Pattern.compile("\"reid\":\"(\\d{1,9})\"").matcher(question.meta);
            int answer = faq != null && faqId.find() ? 2 * Integer.parseInt(faqId.group(1)) : 0; // question n at 2n - 1
            if (answer <= 0 || answer >= faq.length) {
                return;
            }
            Msg m = new Msg();
            m.svrMsgId = UUID.randomUUID().toString().replace("-", "");
            m.from = question.to;
            m.fromName = usersById.get(question.to).name;
            m.to = user.id;
            m.msg = faq[answer];
            m.meta = "";
            m.type = 51;
            m.time = now();
            synchronized (messages) {
                messages.add(m);
            }
            send("Message", 0, personOut(m).toBytes());
        }

        void groupMessage(int seq, Pb body) {
            Group group;
            synchronized (groups) {
                group = groups.get(body.str(3));
            }
            if (group == null || !group.members.containsKey(user.id)) {
                return;
            }
            Msg m = store(body, group.id);
            List<String> chats = new ArrayList<>();
            group.members.keySet().forEach(member -> chats.add(member + ":1:" + group.id));
            undelete(chats);
            byte[] stored = groupOut(m).toBytes();
            send("GroupMessage", seq, stored);
            for (String member : group.members.keySet()) {
                Conn conn = online.get(member);
                if (conn != null && conn != this) {
                    conn.send("GroupMessage", 0, stored);
                }
            }
        }

        /**
         * A group's notice, as its members see it in the chat: a group message of the notice's type (14 members invited, 15
         * removed, 17 made admins, 18 no longer admins) whose text names who did it and to whom, sent by the one who did it.
         */
        void groupNotice(Group g, long type, List<String> members, Set<String> told) {
            if (members.isEmpty()) {
                return;
            }
            List<String> names = new ArrayList<>();
            for (String member : members) {
                User u = usersById.get(member);
                names.add(u == null ? member : u.name);
            }
            String who = String.join(", ", names);
            Msg m = new Msg();
            m.svrMsgId = UUID.randomUUID().toString().replace("-", "");
            m.from = user.id;
            m.fromName = user.name;
            m.groupId = g.id;
            m.type = type;
            m.msg = user.name + (type == 14 ? " invited " + who + " to the group" : type == 15 ? " removed " + who + " from the group"
                    : type == 17 ? " made " + who + " admin" : " took admin from " + who);
            m.meta = "";
            m.time = now();
            synchronized (messages) {
                messages.add(m);
            }
            byte[] stored = groupOut(m).toBytes();
            for (String member : told) {
                Conn conn = online.get(member);
                if (conn != null) {
                    conn.send("GroupMessage", 0, stored);
                }
            }
        }

        /** Messages to or from the user: since a time (all chats), or before a time (one chat, newest first). */
        void fetch(Pb body) {
            if (body.num(5) == 1) {
                fetchGroup(body);
                return;
            }
            long time = body.num(1);
            String target = body.str(2);
            int count = body.num(3) == 0 ? 50 : (int) body.num(3);
            boolean before = body.bool(6);
            List<Msg> found = new ArrayList<>();
            synchronized (messages) {
                for (Msg m : messages) {
                    boolean mine = m.groupId == null && ((user.id.equals(m.to) && !m.blocked) || user.id.equals(m.from));
                    boolean inChat = target.isEmpty() || target.equals(m.to) || target.equals(m.from);
                    // a conversation the user deleted isn't brought back by its older messages
                    Long deletedAt = deleted.get(user.id + ":0:" + (user.id.equals(m.from) ? m.to : m.from));
                    boolean gone = target.isEmpty() && deletedAt != null && m.time <= deletedAt;
                    if (mine && inChat && !gone && !m.revoked && (before ? m.time < time : m.time > time)) {
                        found.add(m);
                    }
                }
            }
            if (before) {
                found.sort((a, b) -> Long.compare(b.time, a.time));
            }
            boolean hasMore = found.size() > count;
            Out rsp = new Out();
            for (Msg m : found.subList(0, Math.min(count, found.size()))) {
                rsp.msg(1, personOut(m));
            }
            rsp.bool(2, hasMore).num(3, body.num(4)).str(4, target);
            send("FetchMessageRsp", 0, rsp.toBytes());
        }

        /** A group's messages after a time, oldest first, to a member (FetchGroupMessageRsp), page by page. */
        void fetchGroup(Pb body) {
            Group group;
            synchronized (groups) {
                group = groups.get(body.str(2));
            }
            if (group == null || !group.members.containsKey(user.id)) {
                return;
            }
            int count = body.num(3) == 0 ? 50 : (int) body.num(3);
            List<Msg> found = new ArrayList<>();
            synchronized (messages) {
                for (Msg m : messages) {
                    if (group.id.equals(m.groupId) && !m.revoked && m.time > body.num(1)) {
                        found.add(m);
                    }
                }
            }
            Out rsp = new Out();
            for (Msg m : found.subList(0, Math.min(count, found.size()))) {
                rsp.msg(1, groupOut(m));
            }
            send("FetchGroupMessageRsp", 0, rsp.bool(2, found.size() > count).str(3, group.id).toBytes());
        }

        void recentContacts(int seq) {
            Map<String, Msg> last = new LinkedHashMap<>();
            synchronized (messages) {
                for (Msg m : messages) {
                    if (m.groupId != null) {
                        Group group = groups.get(m.groupId);
                        if (group != null && group.members.containsKey(user.id)) {
                            last.put("1:" + m.groupId, m);
                        }
                    } else if (user.id.equals(m.from) || (user.id.equals(m.to) && !m.blocked)) {
                        last.put("0:" + (user.id.equals(m.from) ? m.to : m.from), m);
                    }
                }
            }
            Out rsp = new Out();
            for (Map.Entry<String, Msg> entry : last.entrySet()) {
                Long deletedAt = deleted.get(user.id + ":" + entry.getKey());
                if (deletedAt != null && entry.getValue().time <= deletedAt) {
                    continue; // deleted, and no message came in it since
                }
                if (deletedAt != null && deleted.remove(user.id + ":" + entry.getKey(), deletedAt)) {
                    saveChats();
                }
                String[] key = entry.getKey().split(":", 2);
                rsp.msg(1, new Out().num(1, Long.parseLong(key[0])).str(2, key[1]).num(3, entry.getValue().time)
                        .num(4, tops.getOrDefault(user.id + ":" + entry.getKey(), 0L)));
            }
            send("RecentContactsRsp", seq, rsp.toBytes());
        }

        Out userOut(User u) {
            Conn conn = online.get(u.id);
            Long device = conn != null ? Long.valueOf(conn.equipment) : keptOnline.get(u.id);
            String[] head = HEADS.getOrDefault(u.id, new String[]{"0", "0"});
            Out out = new Out().str(1, u.id).str(2, noDomain.contains(u.id) ? "" : domainOf(u.id)).str(3, u.name).str(4, u.name)
                    .num(6, Long.parseLong(head[0])).str(7, head[1]).str(8, avatarUrl(head)).num(14, device != null ? 1 : 0);
            return device == null ? out : out.msg(15, new Out().num(1, device).num(2, STATUSES.getOrDefault(u.id, 1L))); // on what it signed in on
        }

        void userInfo(int seq, String userId) {
            User u = usersById.get(userId);
            if (u != null) {
                send("UserInfoRsp", seq, userOut(u).toBytes());
            }
        }

        /** The user's contacts: everyone they exchanged a person message with. */
        void friends(int seq) {
            Set<String> contacts = new LinkedHashSet<>();
            synchronized (messages) {
                for (Msg m : messages) {
                    if (m.groupId == null && user.id.equals(m.from)) {
                        contacts.add(m.to);
                    } else if (m.groupId == null && user.id.equals(m.to)) {
                        contacts.add(m.from);
                    }
                }
            }
            contacts.addAll(friendsOf.getOrDefault(user.id, Set.of()));
            contacts.removeIf(contact -> unfriended.contains(user.id + ":" + contact));
            for (String contact : contacts) {
                User u = usersById.get(contact);
                if (u != null) {
                    send("FriendInfoRsp", 0, friendOut(u).toBytes());
                }
            }
            send("FriendInfoEndRsp", seq, new Out().num(1, now()).toBytes());
        }

        Out groupInfoOut(Group g) {
            return new Out().str(1, g.id).str(2, g.name).str(3, g.owner).num(6, g.created).num(7, g.members.size())
                    .num(10, now());
        }

        void groups(int seq) {
            Out rsp = new Out();
            synchronized (groups) {
                for (Group g : groups.values()) {
                    if (g.members.containsKey(user.id)) {
                        rsp.msg(1, groupInfoOut(g));
                    }
                }
            }
            send("GroupsRsp", seq, rsp.toBytes());
        }

        void groupInfo(int seq, String groupId) {
            Group g;
            synchronized (groups) {
                g = groups.get(groupId);
            }
            if (g != null) {
                send("GroupInfoRsp", seq, groupInfoOut(g).toBytes());
            }
        }

        Out memberOut(Group g, String member) {
            User u = usersById.get(member);
            String name = u == null ? member : u.name;
            return new Out().str(1, g.id).str(2, member).str(3, name).str(4, name).num(5, g.members.getOrDefault(member, 0L));
        }

        void groupUsers(int seq, String groupId) {
            Group g;
            synchronized (groups) {
                g = groups.get(groupId);
            }
            if (g == null) {
                return;
            }
            Out rsp = new Out().str(1, g.id);
            for (String member : g.members.keySet()) {
                rsp.msg(2, memberOut(g, member));
            }
            send("GroupUserInfosRsp", seq, rsp.toBytes());
        }

        void createGroup(int seq, Pb body) {
            Group g = new Group("g" + ids.incrementAndGet(), body.str(1), user.id, now());
            g.members.put(user.id, 2L);
            for (String member : body.strs(3)) {
                if (usersById.containsKey(member)) {
                    g.members.putIfAbsent(member, 0L);
                }
            }
            synchronized (groups) {
                groups.put(g.id, g);
            }
            send("CreateGroupRsp", seq, new Out().num(1, 0).msg(2, groupInfoOut(g)).toBytes());
            notifyMembers(g, new ArrayList<>(g.members.keySet()));
            List<String> invited = new ArrayList<>(g.members.keySet());
            invited.remove(user.id);
            groupNotice(g, 14, invited, g.members.keySet());
        }

        /** Tells every online member of the group who joined it. */
        void notifyMembers(Group g, List<String> joined) {
            Out nty = new Out().str(1, g.id);
            for (String member : joined) {
                nty.msg(2, memberOut(g, member));
            }
            byte[] bytes = nty.toBytes();
            for (String member : g.members.keySet()) {
                Conn conn = online.get(member);
                if (conn != null) {
                    conn.send("AddedGroupUserInfosNty", 0, bytes);
                }
            }
        }

        void addMembers(String groupId, List<String> members) {
            Group g;
            synchronized (groups) {
                g = groups.get(groupId);
            }
            if (g == null || !g.members.containsKey(user.id)) {
                return;
            }
            List<String> joined = new ArrayList<>();
            for (String member : members) {
                if (usersById.containsKey(member) && g.members.putIfAbsent(member, 0L) == null) {
                    joined.add(member);
                }
            }
            notifyMembers(g, joined);
            groupNotice(g, 14, joined, g.members.keySet());
        }

        boolean isAdmin(Group g) {
            return g.members.getOrDefault(user.id, 0L) > 0;
        }

        void removeMembers(int seq, String groupId, List<String> members) {
            Group g;
            synchronized (groups) {
                g = groups.get(groupId);
            }
            if (g == null || !isAdmin(g)) {
                send("DeleteGroupUserRsp", seq, new Out().num(1, 403).str(2, groupId).toBytes());
                return;
            }
            Out rsp = new Out().num(1, 0).str(2, groupId);
            Set<String> told = new LinkedHashSet<>(g.members.keySet());
            List<String> removed = new ArrayList<>();
            for (String member : members) {
                if (!member.equals(g.owner) && g.members.remove(member) != null) {
                    rsp.str(3, member);
                    removed.add(member);
                }
            }
            groupNotice(g, 15, removed, told);
            byte[] bytes = rsp.toBytes();
            for (String member : told) { // every member is told, those removed too
                Conn conn = online.get(member);
                if (conn != null) {
                    conn.send("DeleteGroupUserRsp", conn == this ? seq : 0, bytes);
                }
            }
        }

        void setAdmins(int seq, String groupId, List<String> members, boolean admin) {
            Group g;
            synchronized (groups) {
                g = groups.get(groupId);
            }
            if (g == null || !user.id.equals(g.owner)) {
                send("SetGroupAdminRsp", seq, new Out().num(1, 403).str(2, groupId).toBytes());
                return;
            }
            Out rsp = new Out().num(1, 0).str(2, groupId);
            List<String> changed = new ArrayList<>();
            for (String member : members) {
                if (g.members.containsKey(member) && !member.equals(g.owner)) {
                    g.members.put(member, admin ? 1L : 0L);
                    rsp.str(3, member);
                    changed.add(member);
                }
            }
            groupNotice(g, admin ? 17 : 18, changed, g.members.keySet());
            rsp.bool(4, admin);
            byte[] bytes = rsp.toBytes();
            for (String member : g.members.keySet()) {
                Conn conn = online.get(member);
                if (conn != null) {
                    conn.send("SetGroupAdminRsp", conn == this ? seq : 0, bytes);
                }
            }
        }

        void exitGroup(String groupId) {
            synchronized (groups) {
                Group g = groups.get(groupId);
                if (g != null && !user.id.equals(g.owner)) {
                    g.members.remove(user.id);
                }
            }
        }

        Out friendOut(User u) {
            String pair = user.id + ":" + u.id;
            return new Out().msg(1, userOut(u)).str(2, friendGroupOf.getOrDefault(pair, "friends")).bool(4, noDisturb.contains(pair));
        }

        /**
         * A friend's settings: no-disturb kept (UpdateFriendNoDisturbRsp), the friend deleted on both sides (DeleteFriendRsp;
         * the friend, if online, gets DeleteFriendNty) or moved to a friend group (MoveFriendToRsp); code 404 for no such friend.
         */
        void friendSetting(String cmd, int seq, Pb body) {
            String friend = body.str(1);
            String pair = user.id + ":" + friend;
            boolean known = usersById.containsKey(friend) && !unfriended.contains(pair);
            switch (cmd) {
                case "UpdateFriendNoDisturbReq":
                    if (known && body.num(2) == 1) {
                        noDisturb.add(pair);
                    } else {
                        noDisturb.remove(pair);
                    }
                    send("UpdateFriendNoDisturbRsp", seq, new Out().num(1, known ? 0 : 404).str(2, friend).num(3, body.num(2)).toBytes());
                    break;
                case "DeleteFriendReq":
                    if (known) {
                        unfriended.add(pair);
                        unfriended.add(friend + ":" + user.id);
                        friendGroupOf.remove(pair); // out of the blacklist too
                        friendsOf.getOrDefault(user.id, new LinkedHashSet<>()).remove(friend);
                        friendsOf.getOrDefault(friend, new LinkedHashSet<>()).remove(user.id);
                        Conn conn = online.get(friend);
                        if (conn != null) {
                            conn.send("DeleteFriendNty", 0, new Out().str(1, user.id).toBytes());
                        }
                    }
                    send("DeleteFriendRsp", seq, new Out().num(1, known ? 0 : 404).str(2, friend).toBytes());
                    break;
                default:
                    if (known) {
                        friendGroupOf.put(pair, body.str(2));
                    }
                    send("MoveFriendToRsp", seq, new Out().num(1, known ? 0 : 404).str(2, friend).str(3, body.str(2)).toBytes());
                    break;
            }
        }

        /** Whether a user takes friends without a request: 1, a request with a validation text is needed. */
        void friendRule(int seq, String userId) {
            send("GetFriendRuleRsp", seq, new Out().str(1, userId).num(2, FRIEND_RULES.getOrDefault(userId, 1L)).toBytes());
        }

        /** A friend request: kept until answered, and handed to the user asked if online (else on their next GetSysNtyReq). */
        void addFriend(String to, String text) {
            User target = usersById.get(to);
            if (target == null || to.equals(user.id)) {
                send("AddFriendFailSysNty", 0, new Out().str(2, to).toBytes());
                return;
            }
            if (FRIEND_RULES.getOrDefault(to, 1L) == 0) { // one who takes anyone is a friend at once
                befriend(user, target);
                send("AddFriendWithoutValidateSucceededSysNty", 0, new Out().msg(1, friendOut(target)).toBytes());
                return;
            }
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String[] request = {user.id, to, text, String.valueOf(now())};
            synchronized (requests) {
                requests.put(uuid, request);
            }
            Conn conn = online.get(to);
            if (conn != null) {
                conn.send("AddFriendSysNty", 0, requestOut(uuid, request).toBytes());
            }
        }

        Out requestOut(String uuid, String[] request) {
            User from = usersById.get(request[0]);
            return new Out().str(1, uuid).str(2, request[0]).str(3, from == null ? "" : from.name).str(4, request[2])
                    .num(7, Long.parseLong(request[3]));
        }

        void pendingRequests() {
            synchronized (requests) {
                for (Map.Entry<String, String[]> entry : requests.entrySet()) {
                    if (user.id.equals(entry.getValue()[1])) {
                        send("AddFriendSysNty", 0, requestOut(entry.getKey(), entry.getValue()).toBytes());
                    }
                }
            }
        }

        /** The user asked answers a request (status 1 agrees, 2 refuses): on agreeing both become friends; the asker is told. */
        void answerFriend(String uuid, long status) {
            String[] request;
            synchronized (requests) {
                request = requests.get(uuid);
                if (request == null || !user.id.equals(request[1])) {
                    return;
                }
                requests.remove(uuid);
            }
            User asker = usersById.get(request[0]);
            Out answer = new Out().str(1, uuid).str(2, user.id).str(3, user.name).num(5, status).num(6, status).num(7, now());
            if (status == 1) {
                friendsOf.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet()).add(asker.id);
                friendsOf.computeIfAbsent(asker.id, k -> ConcurrentHashMap.newKeySet()).add(user.id);
                unfriended.remove(user.id + ":" + asker.id);
                unfriended.remove(asker.id + ":" + user.id);
                send("FriendInfoNty", 0, new Out().msg(1, friendOut(asker)).toBytes());
                answer.msg(8, friendOut(user));
            }
            Conn conn = online.get(asker.id);
            if (conn != null) {
                conn.send("AddFriendAnswerSysNty", 0, answer.toBytes());
                if (status == 1) { // the friend added, as the asker's side takes it
                    conn.send("AddFriendSucceededSysNty", 0, new Out().msg(1, conn.friendOut(user)).toBytes());
                }
            }
        }

        void lastChatTimes(int seq) {
            Out rsp = new Out();
            for (Map.Entry<String, Long> entry : lastRead.entrySet()) {
                String[] key = entry.getKey().split(":", 3);
                if (key[0].equals(user.id)) {
                    rsp.msg(1, new Out().num(1, Long.parseLong(key[1])).str(2, key[2]).num(3, entry.getValue()));
                }
            }
            send("GetLastChatTimeRsp", seq, rsp.toBytes());
        }

        Out officialOut(String id) {
            String[] account = officials.get(id);
            return new Out().str(1, id).str(2, account[0]).str(4, account[1]).num(5, 1)
                    .num(6, officialSettings.getOrDefault(user.id + ":" + id, 1L));
        }

        /** All official accounts (OfficialAccountsRsp), or one (OfficialAccountRsp). */
        void officialAccounts(int seq, String id) {
            if (id != null) {
                if (officials.containsKey(id)) {
                    send("OfficialAccountRsp", seq, new Out().msg(1, officialOut(id)).toBytes());
                }
                return;
            }
            Out rsp = new Out();
            for (String official : officials.keySet()) {
                rsp.msg(1, officialOut(official));
            }
            send("OfficialAccountsRsp", seq, rsp.toBytes());
        }

        void officialSetting(int seq, String id, long setting) {
            if (!officials.containsKey(id)) {
                send("UpdateOfficialAccountUserSettingRsp", seq, new Out().num(1, 404).str(2, id).toBytes());
                return;
            }
            officialSettings.put(user.id + ":" + id, setting);
            send("UpdateOfficialAccountUserSettingRsp", seq, new Out().str(2, id).num(3, setting).toBytes());
        }

        /**
         * The official accounts' messages sent after the time (all of them for 0), text messages each; one with a link
         * has its official type (1 a link, 2 a media link) and its meta, the link as JSON ({"textLink": url}).
         */
        void officialMessages(int seq, long after) {
            Out rsp = new Out();
            for (String[] m : officialMessages) {
                if (Long.parseLong(m[3]) > after) {
                    rsp.msg(1, new Out().str(1, m[0]).str(2, m[1]).str(3, m[1]).str(5, m[2]).str(6, m[5])
                            .num(7, Long.parseLong(m[3])).num(8, Long.parseLong(m[4])));
                }
            }
            send("FetchOfficialAccountMessageRsp", seq, rsp.toBytes());
        }

        /** An official account's menus: id, name, type (1 or 3 answered with a message, 2 a link) and the link. */
        void officialMenus(int seq, String id) {
            Out rsp = new Out().str(1, id);
            for (String[] menu : officialMenus.getOrDefault(id, List.of())) {
                rsp.msg(2, new Out().str(1, menu[0]).str(2, menu[1]).num(3, Long.parseLong(menu[2])).str(4, menu[2].equals("2") ? menu[3] : ""));
            }
            send("OfficialMenusRsp", seq, rsp.toBytes());
        }

        /** A menu tapped: the account's answer comes to this user as the account's message. */
        void officialMenuClick(int seq, String id, String menuId) {
            for (String[] menu : officialMenus.getOrDefault(id, List.of())) {
                if (menu[0].equals(menuId) && !menu[2].equals("2")) {
                    String msgId = UUID.randomUUID().toString().replace("-", "");
                    send("OfficialMenuClickRsp", seq, new Out().str(2, id).toBytes());
                    send("OfficialAccountMessage", 0, new Out().str(1, id).str(2, msgId).str(3, msgId).str(5, menu[3]).num(7, now()).toBytes());
                    return;
                }
            }
            send("OfficialMenuClickRsp", seq, new Out().num(1, 404).str(2, id).toBytes());
        }

        /** The user read messages: each sender still online is told. */
        void read(Pb body) {
            lastRead.put(user.id + ":" + body.num(1) + ":" + body.str(2), now());
            saveChats();
            Map<String, List<String>> bySender = new HashMap<>();
            List<String> read = body.strs(3);
            synchronized (messages) {
                for (Msg m : messages) {
                    // no ids (MessageHasBeenReadReq): every message of the chat's contact to the user
                    boolean marked = read.isEmpty() ? body.str(2).equals(m.from) && m.groupId == null : read.contains(m.svrMsgId);
                    if (marked && user.id.equals(m.to) && !m.blocked) {
                        bySender.computeIfAbsent(m.from, k -> new ArrayList<>()).add(m.svrMsgId);
                    }
                }
            }
            for (Map.Entry<String, List<String>> entry : bySender.entrySet()) {
                Conn sender = online.get(entry.getKey());
                if (sender != null) {
                    Out nty = new Out().str(1, user.id);
                    for (String id : entry.getValue()) {
                        nty.str(2, id);
                    }
                    sender.send("MessageHasBeenReadNty", 0, nty.num(3, now()).toBytes());
                }
            }
        }

        /** The sender takes a message back: both sides are told. */
        void revoke(int seq, Pb body) {
            Msg found = null;
            synchronized (messages) {
                for (Msg m : messages) {
                    if (m.svrMsgId.equals(body.str(2)) && user.id.equals(m.from)) {
                        m.revoked = true;
                        found = m;
                    }
                }
            }
            if (found == null) {
                send("RevokeMessageRsp", seq, new Out().num(1, 404).str(2, body.str(2)).toBytes());
                return;
            }
            byte[] rsp = new Out().num(1, 0).str(2, found.svrMsgId).num(3, found.groupId == null ? 0 : 1)
                    .str(4, found.groupId == null ? found.to : found.groupId).toBytes();
            send("RevokeMessageRsp", seq, rsp);
            Group group = found.groupId == null ? null : groups.get(found.groupId);
            for (String member : group == null ? List.of(found.to) : group.members.keySet()) { // a group's: its members
                Conn receiver = online.get(member);
                if (receiver != null && receiver != this) {
                    receiver.send("RevokeMessageRsp", 0, rsp);
                }
            }
        }

        // ------------------------------------------------------------ calls (src/main/proto/rtc.proto)

        /**
         * Calls: a room for a call to a known user (a fresh numeric room id and a token naming room and caller; the
         * call itself runs in the calling SDK's room); the hours each user takes calls (all day until set); and how
         * a call ended, kept as a call message (type 36 video, 37 voice, its RtcState and seconds in the meta) from
         * the sender to the call's other side (the first of targetId, accountId, fromUserId that isn't the sender),
         * delivered to both.
         */
        void rtc(String cmd, int seq, Pb body) {
            if (cmd.equals("RtcTokenReq")) {
                String room = String.valueOf(ids.incrementAndGet() % Integer.MAX_VALUE); // the calling SDK's room ids are 32-bit
                send("RtcTokenRsp", seq, new Out().str(1, body.str(1)).str(2, room).str(3, "sig-" + room + "-" + user.id)
                        .bool(4, usersById.containsKey(body.str(1))).toBytes());
                Conn callee = online.get(body.str(1));
                if (callee != null && callee != this) { // invited, with the caller waiting in the room
                    callee.send("RtcSysNty", 0, new Out().str(1, room).str(2, user.id).str(3, "sig-" + room + "-" + body.str(1))
                            .num(4, body.num(2)).toBytes());
                    callee.send("RoomWaitingStatusNty", 0, new Out().str(1, room).str(2, user.id).str(4, user.name).num(5, 1).toBytes());
                }
            } else if (cmd.equals("UserRtcAcceptableReq")) {
                String[] hours = RTC_HOURS.getOrDefault(body.str(1), new String[]{"1", "09:00", "18:00"});
                send("UserRtcAcceptableRsp", seq, new Out().str(1, body.str(1)).bool(2, hours[0].equals("1"))
                        .str(3, hours[1]).str(4, hours[2]).toBytes());
            } else if (cmd.equals("UpdateRtcAcceptableReq")) {
                boolean times = body.str(2).matches("\\d\\d:\\d\\d") && body.str(3).matches("\\d\\d:\\d\\d");
                if (body.bool(1) || times) {
                    RTC_HOURS.put(user.id, new String[]{body.bool(1) ? "1" : "0", body.str(2), body.str(3)});
                }
                send("UpdateRtcAcceptableRsp", seq, new Out().num(1, body.bool(1) || times ? 0 : 400).toBytes());
            } else {
                String other = null;
                for (String side : new String[]{body.str(7), body.str(3), body.str(2)}) {
                    if (other == null && !side.equals(user.id) && usersById.containsKey(side)) {
                        other = side;
                    }
                }
                if (other == null) {
                    return;
                }
                Msg m = new Msg();
                m.svrMsgId = UUID.randomUUID().toString().replace("-", "");
                m.from = user.id;
                m.fromName = user.name;
                m.to = other;
                m.msg = "";
                m.meta = "{\"customMeta\":{\"rtcInfo\":{\"status\":" + body.num(4) + ",\"rtcTime\":" + body.num(5) + "}}}";
                m.type = body.num(6) == 0 ? 36 : 37;
                m.time = now();
                synchronized (messages) {
                    messages.add(m);
                }
                byte[] stored = personOut(m).toBytes();
                send("Message", 0, stored);
                Conn receiver = online.get(other);
                if (receiver != null && receiver != this) {
                    receiver.send("Message", 0, stored);
                    if (user.id.equals(body.str(2))) { // the caller no longer waits in the room
                        receiver.send("RoomWaitingStatusNty", 0, new Out().str(1, body.str(1)).str(2, user.id).str(4, user.name).num(5, 2).toBytes());
                    }
                }
            }
        }

        // ------------------------------------------------------------ pins, pictures

        /** A pin (top 1) or its removal, kept in TOPS_FILE and answered. */
        void pin(int seq, Pb body) {
            tops.put(user.id + ":" + body.num(1) + ":" + body.str(2), body.num(3));
            saveTops();
            send("UpdateTopStatusRsp", seq, new Out().num(2, body.num(1)).str(3, body.str(2)).num(4, body.num(3)).toBytes());
        }

        /** The user's pinned conversations. */
        void topList(int seq) {
            Out rsp = new Out();
            for (Map.Entry<String, Long> entry : tops.entrySet()) {
                String[] key = entry.getKey().split(":", 3);
                if (key[0].equals(user.id) && entry.getValue() == 1) {
                    rsp.msg(1, new Out().num(1, Long.parseLong(key[1])).str(2, key[2]).num(4, 1));
                }
            }
            send("TopListRsp", seq, rsp.toBytes());
        }

        /** The user's new picture: kept (its user info carries it), answered, and the user's contacts online told. */
        void setHead(int seq, long type, String headId) {
            String[] head = {String.valueOf(type), headId};
            HEADS.put(user.id, head);
            byte[] nty = new Out().str(1, user.id).num(2, type).str(3, headId).str(4, avatarUrl(head)).toBytes();
            send("UserHeadNty", seq, nty);
            tellContacts(user, "UserHeadNty", nty);
        }

        /** user id -> {"1" all day or "0", start "HH:mm", end "HH:mm"} */
        static final Map<String, String[]> RTC_HOURS = new ConcurrentHashMap<>();

        // ------------------------------------------------------------ FAQ, quoted and merged messages, AI reception, reports

        /**
         * The chat's FAQ (seed "faq|name|greeting|question|answer|question|answer..."): whether a member has entries,
         * and their list, as a FAQ message of theirs (an id and time of its own, the questions numbered from 1); the
         * messages of ids the user may see; the messages an assignment handed on (seed "assign|id|member|member": the
         * two members' messages to each other) with who wrote them; the AI reception of members (seed "ai|name|welcome
         * text"): whether it answers (a user switches their own off and on: a buyer's off is that no AI answers them),
         * its welcome message, and its answer to a text, the answer of the member's FAQ question that shares the most
         * words with it (a loading message first, then the answer under the same id, kept as the member's message);
         * and the reports the app sends, kept and printed.
         */
        void chatServices(String cmd, int seq, Pb body) {
            switch (cmd) {
                case "CanShowFaqEntryReq":
                    send("CanShowFaqEntryRsp", seq, new Out().str(1, body.str(1)).bool(2, FAQS.containsKey(body.str(1))).toBytes());
                    break;
                case "ShowFaqListReq": {
                    String[] faq = FAQS.get(body.str(1));
                    if (faq == null) {
                        return;
                    }
                    Out rsp = new Out().str(1, body.str(1)).str(2, faq[0]);
                    for (int i = 1; i + 1 < faq.length; i += 2) {
                        rsp.msg(3, new Out().str(1, String.valueOf((i + 1) / 2)).str(2, faq[i]));
                    }
                    send("ShowFaqListRsp", seq, rsp.str(4, UUID.randomUUID().toString().replace("-", "")).num(5, now()).toBytes());
                    break;
                }
                case "FetchMessageByIdsReq": {
                    List<String> asked = body.strs(2);
                    Out rsp = new Out();
                    synchronized (messages) {
                        for (Msg m : messages) {
                            if (m.groupId == null && asked.contains(m.svrMsgId) && (user.id.equals(m.from) || user.id.equals(m.to) && !m.blocked)) {
                                rsp.msg(1, personOut(m));
                            } else if (m.groupId != null && asked.contains(m.svrMsgId) && groups.get(m.groupId) != null
                                    && groups.get(m.groupId).members.containsKey(user.id)) { // a group's, sent to the group
                                rsp.msg(1, personOut(m).str(3, m.groupId));
                            }
                        }
                    }
                    send("FetchMessageByIdsRsp", seq, rsp.toBytes());
                    break;
                }
                case "FetchByAssignSvrMsgIdReq": {
                    String[] pair = ASSIGNMENTS.get(body.str(1));
                    Out rsp = new Out().str(1, body.str(1));
                    if (pair != null) {
                        synchronized (messages) {
                            for (Msg m : messages) {
                                if (m.groupId == null && !m.revoked && (pair[0].equals(m.from) && pair[1].equals(m.to)
                                        || pair[1].equals(m.from) && pair[0].equals(m.to))) {
                                    rsp.msg(2, new Out().str(1, m.svrMsgId).str(2, m.msg).str(3, m.meta).num(4, m.type)
                                            .num(5, m.time).str(6, domainOf(m.from)).str(7, domainOf(m.to)));
                                }
                            }
                        }
                        for (String member : pair) {
                            rsp.msg(3, userOut(usersById.get(member)));
                        }
                    }
                    send("FetchByAssignSvrMsgIdRsp", seq, rsp.toBytes());
                    break;
                }
                case "GetAIFlagReq": {
                    User member = userOfDomain(body.str(1));
                    boolean service = member != null && AI_WELCOME.containsKey(member.id) && !AI_OFF.contains(member.id);
                    send("GetAIFlagRsp", seq, new Out().str(1, body.str(1)).bool(2, service && !AI_OFF.contains(user.id))
                            .bool(3, service).toBytes());
                    break;
                }
                case "SetAIFlagReq": { // only one's own
                    boolean own = body.str(1).equals(domainOf(user.id));
                    if (own && body.bool(2)) {
                        AI_OFF.remove(user.id);
                    } else if (own) {
                        AI_OFF.add(user.id);
                    }
                    send("SetAIFlagRsp", seq, new Out().num(1, own ? 0 : 403).str(2, body.str(1)).bool(3, body.bool(2)).toBytes());
                    break;
                }
                case "GetAIWelcomeMessageReq": {
                    User member = aiOf(body.str(1));
                    if (member != null) {
                        send("GetAIWelcomeMessageRsp", seq, new Out().msg(1, personOut(aiMessage(member, UUID.randomUUID()
                                .toString().replace("-", ""), AI_WELCOME.get(member.id), 0))).toBytes());
                    }
                    break;
                }
                case "GetAIAnswerReq": aiAnswer(seq, body); break;
                case "Transfer2queryReq":
                    REPORTS.add(new String[]{user.id, cmd, body.str(4), String.valueOf(body.num(1))});
                    System.out.println("im-server: " + cmd + " of " + user.id + ": to " + body.str(4) + ", since " + body.num(1)
                            + ", source " + body.str(2) + " " + body.str(3));
                    break;
                case "OfficialMsgStatusReportReq":
                    REPORTS.add(new String[]{user.id, cmd, body.str(2), String.valueOf(body.num(3))});
                    System.out.println("im-server: " + cmd + " of " + user.id + ": account " + body.str(1) + ", message "
                            + body.str(2) + ", status " + body.num(3));
                    break;
                case "FetchScheduleTipMessageReq": // no schedule tips are kept here: nothing to answer
                    System.out.println("im-server: " + cmd + " of " + user.id + ": since " + body.num(1));
                    break;
                default: break;
            }
        }

        /** A member whose AI answers this user: it has AI reception, neither switched it off. */
        User aiOf(String domainUserId) {
            User member = userOfDomain(domainUserId);
            return member != null && AI_WELCOME.containsKey(member.id) && !AI_OFF.contains(member.id) && !AI_OFF.contains(user.id)
                    ? member : null;
        }

        Msg aiMessage(User member, String id, String text, long type) {
            Msg m = new Msg();
            m.svrMsgId = id;
            m.from = member.id;
            m.fromName = member.name;
            m.to = user.id;
            m.msg = text;
            m.meta = "{\"serverMeta\":{\"aiResponseFlag\":1}}";
            m.type = type;
            m.time = now();
            return m;
        }

        void aiAnswer(int seq, Pb body) {
            User member = aiOf(body.str(1));
            String[] faq = member == null ? null : FAQS.get(member.id);
            String answer = null;
            int best = 0;
            Set<String> asked = words(body.str(2));
            for (int i = 1; faq != null && i + 1 < faq.length; i += 2) {
                Set<String> shared = words(faq[i]);
                shared.retainAll(asked);
                if (shared.size() > best) {
                    best = shared.size();
                    answer = faq[i + 1];
                }
            }
            System.out.println("im-server: GetAIAnswerReq of " + user.id + " to " + body.str(1) + ": " + body.str(2)
                    + (answer == null ? " (no answer)" : " -> " + answer));
            send("GetAIAnswerRsp", seq, new Out().num(1, answer == null ? 1 : 0).str(2, body.str(1)).toBytes());
            if (answer == null) {
                return;
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            send("LoadingMessageNty", 0, new Out().msg(1, personOut(aiMessage(member, id, "", 203))).toBytes());
            Msg m = aiMessage(member, id, answer, 0);
            Thread later = new Thread(() -> { // the AI takes a moment
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                m.time = now();
                synchronized (messages) {
                    messages.add(m);
                }
                send("Message", 0, personOut(m).toBytes());
            });
            later.setDaemon(true);
            later.start();
        }

        static Set<String> words(String text) {
            Set<String> words = new LinkedHashSet<>();
            for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                if (word.length() > 2) {
                    words.add(word);
                }
            }
            return words;
        }
    }

    /** The members a user exchanged person messages with or befriended: told of the user's status and picture. */
    static Set<String> contactsOf(String id) {
        Set<String> contacts = new LinkedHashSet<>(friendsOf.getOrDefault(id, Set.of()));
        synchronized (messages) {
            for (Msg m : messages) {
                if (m.groupId == null && (id.equals(m.from) || id.equals(m.to))) {
                    contacts.add(id.equals(m.from) ? m.to : m.from);
                }
            }
        }
        contacts.remove(id);
        return contacts;
    }

    static void tellContacts(User u, String cmd, byte[] body) {
        for (String contact : contactsOf(u.id)) {
            Conn conn = online.get(contact);
            if (conn != null) {
                conn.send(cmd, 0, body);
            }
        }
    }

    /** A member's devices and their status (UpdateUserStatusNty): none when signed out. */
    static byte[] statusNty(User u) {
        Conn conn = online.get(u.id);
        Long device = conn != null ? Long.valueOf(conn.equipment) : keptOnline.get(u.id);
        Out nty = new Out().str(1, u.id);
        return (device == null ? nty : nty.msg(2, new Out().num(1, device).num(2, STATUSES.getOrDefault(u.id, 1L)))).toBytes();
    }

    static void befriend(User a, User b) {
        friendsOf.computeIfAbsent(a.id, k -> ConcurrentHashMap.newKeySet()).add(b.id);
        friendsOf.computeIfAbsent(b.id, k -> ConcurrentHashMap.newKeySet()).add(a.id);
        unfriended.remove(a.id + ":" + b.id);
        unfriended.remove(b.id + ":" + a.id);
    }

    /** Where a member's own picture (head type 1) is downloaded: the IM web host's file download, the API host's here. */
    static String avatarUrl(String[] head) {
        return head[0].equals("1") ? "http://127.0.0.1:8810/tm/file/download?fileid=" + head[1] + "&type=head" : "";
    }

    /** The pins, one "user:type:contact top" a line. */
    static synchronized void saveTops() {
        List<String> lines = new ArrayList<>();
        tops.forEach((key, top) -> lines.add(key + " " + top));
        try {
            java.nio.file.Files.write(TOPS_FILE, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("im-server: pins not kept: " + e);
        }
    }

    static void loadTops() throws IOException {
        if (java.nio.file.Files.exists(TOPS_FILE)) {
            for (String line : java.nio.file.Files.readAllLines(TOPS_FILE, StandardCharsets.UTF_8)) {
                String[] f = line.split(" ");
                tops.put(f[0], Long.parseLong(f[1]));
            }
        }
    }

    /** The deletions and read marks, one "deleted user:type:contact" or "read user:type:contact" a line. */
    static synchronized void saveChats() {
        List<String> lines = new ArrayList<>();
        deleted.keySet().forEach(key -> lines.add("deleted " + key));
        lastRead.keySet().forEach(key -> lines.add("read " + key));
        try {
            java.nio.file.Files.write(CHATS_FILE, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("im-server: deletions and read marks not kept: " + e);
        }
    }

    /** Read after the seed: a mark of an earlier start is after every message this one starts with (the seed's again). */
    static void loadChats() throws IOException {
        if (java.nio.file.Files.exists(CHATS_FILE)) {
            for (String line : java.nio.file.Files.readAllLines(CHATS_FILE, StandardCharsets.UTF_8)) {
                String[] f = line.split(" ");
                (f[0].equals("deleted") ? deleted : lastRead).put(f[1], now());
            }
        }
    }

    /**
     * The chats a run starts with, one text message a line, "from|to|text" by user name, and friend requests,
     * "request|from|to|text", and official accounts, "official|id|name|signature", and members kept online on a device,
     * "online|name|equipment", and members with no domain user id, "nodomain|name", and official accounts' menus,
     * "officialmenu|id|menuId|name|type|link or answer", and official accounts' messages, "officialmsg|id|text", with
     * "|type|meta" after the text for one that opens a link (seed.txt beside this file).
     */
    static void seed(java.nio.file.Path file) throws IOException {
        if (!java.nio.file.Files.exists(file)) {
            return;
        }
        for (String line : java.nio.file.Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("official|")) {
                String[] f = line.split("\\|", 4);
                officials.put(f[1], new String[]{f[2], f[3]});
                continue;
            }
            if (line.startsWith("officialmenu|")) {
                String[] f = line.split("\\|", 6);
                officialMenus.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[]{f[2], f[3], f[4], f[5]});
                continue;
            }
            if (line.startsWith("officialmsg|")) {
                String[] f = line.split("\\|", 5);
                officialMessages.add(new String[]{f[1], UUID.randomUUID().toString().replace("-", ""), f[2], String.valueOf(now()),
                        f.length > 3 ? f[3] : "0", f.length > 4 ? f[4] : ""});
                continue;
            }
            if (line.startsWith("online|")) {
                String[] f = line.split("\\|", 3);
                keptOnline.put(userOf(f[1], null, new String[1]).id, Long.parseLong(f[2]));
                continue;
            }
            if (line.startsWith("timezone|")) {
                String[] f = line.split("\\|", 3);
                TIME_ZONES.put(userOf(f[1], null, new String[1]).id, Long.parseLong(f[2]));
                continue;
            }
            if (line.startsWith("group|")) { // group|id|name|owner|member,member...
                String[] f = line.split("\\|", 5);
                Group g = new Group(f[1], f[2], userOf(f[3], null, new String[1]).id, now());
                g.members.put(g.owner, 2L);
                for (String member : f[4].split(",")) {
                    g.members.putIfAbsent(userOf(member, null, new String[1]).id, 0L);
                }
                groups.put(g.id, g);
                continue;
            }
            if (line.startsWith("groupmsg|")) { // groupmsg|group id|from|text
                String[] f = line.split("\\|", 4);
                Msg m = new Msg();
                m.svrMsgId = UUID.randomUUID().toString().replace("-", "");
                m.from = userOf(f[2], null, new String[1]).id;
                m.fromName = f[2];
                m.groupId = f[1];
                m.msg = f[3];
                m.meta = "";
                m.time = now();
                messages.add(m);
                continue;
            }
            if (line.startsWith("friendrule|")) { // friendrule|name|rule
                String[] f = line.split("\\|", 3);
                FRIEND_RULES.put(userOf(f[1], null, new String[1]).id, Long.parseLong(f[2]));
                continue;
            }
            if (line.startsWith("faq|")) { // faq|name|greeting|question|answer|question|answer...
                String[] f = line.split("\\|");
                FAQS.put(userOf(f[1], null, new String[1]).id, Arrays.copyOfRange(f, 2, f.length));
                continue;
            }
            if (line.startsWith("assign|")) { // assign|id|member|member
                String[] f = line.split("\\|", 4);
                ASSIGNMENTS.put(f[1], new String[]{userOf(f[2], null, new String[1]).id, userOf(f[3], null, new String[1]).id});
                continue;
            }
            if (line.startsWith("ai|")) { // ai|name|welcome text
                String[] f = line.split("\\|", 3);
                AI_WELCOME.put(userOf(f[1], null, new String[1]).id, f[2]);
                continue;
            }
            if (line.startsWith("domain|")) { // domain|name|domain user id
                String[] f = line.split("\\|", 3);
                DOMAINS.put(userOf(f[1], null, new String[1]).id, f[2]);
                continue;
            }
            if (line.startsWith("nodomain|")) {
                noDomain.add(userOf(line.substring(9), null, new String[1]).id);
                continue;
            }
            if (line.startsWith("request|")) {
                String[] f = line.split("\\|", 4);
                requests.put(UUID.randomUUID().toString().replace("-", ""), new String[]{userOf(f[1], null, new String[1]).id,
                        userOf(f[2], null, new String[1]).id, f[3], String.valueOf(now())});
                continue;
            }
            // an inquiry card, "inquirycard|from|to|fromInquiryId|toInquiryId": a card message (55) naming each side's inquiry
            if (line.startsWith("inquirycard|")) {
                String[] f = line.split("\\|", 5);
                Msg m = new Msg();
                m.svrMsgId = UUID.randomUUID().toString().replace("-", "");
                m.from = userOf(f[1], null, new String[1]).id;
                m.fromName = f[1];
                m.to = userOf(f[2], null, new String[1]).id;
                m.msg = "";
                m.meta = "{\"customMeta\":{\"cardDescriptor\":{\"type\":1,\"content\":\"" + f[3]
                        + "\",\"customData\":{\"fromInquiryId\":\"" + f[3] + "\",\"toInquiryId\":\"" + f[4] + "\"}}}}";
                m.type = 55;
                m.time = now();
                messages.add(m);
                continue;
            }
            String[] f = line.split("\\|", 3);
            if (f.length < 3) {
                continue;
            }
            Msg m = new Msg();
            m.svrMsgId = UUID.randomUUID().toString().replace("-", "");
            m.from = userOf(f[0], null, new String[1]).id;
            m.fromName = f[0];
            m.to = userOf(f[1], null, new String[1]).id;
            m.msg = f[2];
            m.meta = "";
            m.time = now();
            messages.add(m);
        }
    }

    /**
     * A run drops the links by writing target/im-server.drop (the server's working directory is the repository root):
     * "close" closes every link, "silent" keeps them open but answers nothing on them any more (no heartbeat either),
     * as a link that died on the way does. The file is read once and deleted; links made later are served as usual.
     */
    static void watchControlFile() {
        java.nio.file.Path control = java.nio.file.Paths.get("target/im-server.drop");
        while (true) {
            try {
                Thread.sleep(200);
                if (java.nio.file.Files.exists(control)) {
                    boolean silent = java.nio.file.Files.readString(control).trim().equals("silent");
                    java.nio.file.Files.delete(control);
                    for (Conn conn : online.values()) {
                        if (silent) {
                            conn.silent = true;
                        } else {
                            conn.close();
                        }
                    }
                    System.out.println("im-server: links " + (silent ? "silenced" : "closed") + " by the control file");
                }
                java.nio.file.Path acts = java.nio.file.Paths.get("target/im-server.act");
                if (java.nio.file.Files.exists(acts)) {
                    List<String> lines = java.nio.file.Files.readAllLines(acts, StandardCharsets.UTF_8);
                    java.nio.file.Files.delete(acts);
                    for (String line : lines) {
                        if (!line.isBlank()) {
                            act(line.trim());
                        }
                    }
                }
            } catch (IOException | InterruptedException e) {
                System.err.println("im-server: control file: " + e);
            }
        }
    }

    /**
     * A run makes a member act in a group, as from a device of theirs, by writing target/im-server.act, one act a line:
     * "member|GroupMessage|group id|text", "member|Message|name|text" (a person message to that user),
     * "member|CreateGroupReq|group name|name,name", or
     * "member|InviteUserJoinGroupReq|group id|name,name" (likewise DeleteGroupUserReq, and ResetGroupAdminReq, which
     * makes them admins); the members online are told as when the member's app asks. Read once and deleted.
     */
    static void act(String line) throws IOException {
        String[] f = line.split("\\|", 4);
        User member = usersByName.get(f[0]);
        if (member == null || f.length < 4) {
            System.out.println("im-server: no such act: " + line);
            return;
        }
        if (List.of("RtcTokenReq", "UpdateUserStatusReq", "UserHeadReq", "AddFriendAnswerReq").contains(f[1])) {
            memberAct(member, f);
            return;
        }
        User to = usersByName.get(f[2]);
        Out body = new Out().str(f[1].equals("GroupMessage") ? 3 : f[1].equals("Message") ? 2 : 1,
                f[1].equals("Message") && to != null ? to.id : f[2]);
        if (f[1].equals("GroupMessage") || f[1].equals("Message")) {
            body.str(4, f[3]);
        } else {
            for (String name : f[3].split(",")) {
                User user = usersByName.get(name.trim());
                body.str(f[1].equals("CreateGroupReq") ? 3 : 2, user == null ? name : user.id);
            }
            body.bool(3, f[1].equals("ResetGroupAdminReq"));
        }
        Conn actor = new Conn(null);
        actor.user = member;
        byte[] bytes = body.toBytes();
        actor.handle(f[1], 0, Pb.parse(bytes), bytes);
    }

    /**
     * A member calls, changes status, sets a picture or answers a friend request, as from a device of theirs:
     * "member|RtcTokenReq|callee|rtcType" (0 video, 1 voice: the callee, if online, is invited),
     * "member|UpdateUserStatusReq|status|equipment" (0 offline, 1 online, 2 busy, 3 away, on that device),
     * "member|UserHeadReq|head type|head id" (1, a picture uploaded to the API host's tm/file/upload, by its file id),
     * "member|AddFriendAnswerReq|asker|status" (1 agrees, 2 refuses the asker's request).
     */
    static void memberAct(User member, String[] f) {
        Conn actor;
        try {
            actor = new Conn(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        actor.user = member;
        actor.equipment = keptOnline.getOrDefault(member.id, 0L);
        Out body = new Out();
        switch (f[1]) {
            case "RtcTokenReq": body.str(1, usersByName.containsKey(f[2]) ? usersByName.get(f[2]).id : f[2]).num(2, Long.parseLong(f[3])); break;
            case "UpdateUserStatusReq": body.num(1, Long.parseLong(f[2])); actor.equipment = Long.parseLong(f[3]); break;
            case "UserHeadReq": body.num(1, Long.parseLong(f[2])).str(2, f[3]); break;
            default:
                User asker = usersByName.get(f[2]);
                synchronized (requests) {
                    requests.forEach((uuid, request) -> {
                        if (asker != null && request[0].equals(asker.id) && request[1].equals(member.id)) {
                            body.str(1, uuid);
                        }
                    });
                }
                body.num(3, Long.parseLong(f[3]));
                break;
        }
        byte[] bytes = body.toBytes();
        actor.handle(f[1], 0, Pb.parse(bytes), bytes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8820;
        seed(java.nio.file.Paths.get("stubs/servers/im-server/seed.txt"));
        seed(java.nio.file.Paths.get("target/im-server.seed")); // a run's own seed lines, after these
        loadTops();
        loadChats();
        // groups and rooms made after the seeded ones get ids no earlier start gave
        ids.set(Math.max(ids.get(), started));
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("im-server listening on 127.0.0.1:" + port);
            Thread control = new Thread(ImServer::watchControlFile, "im-control");
            control.setDaemon(true);
            control.start();
            while (true) {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Thread thread = new Thread(new Conn(socket), "im-conn-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            }
        }
    }
}
