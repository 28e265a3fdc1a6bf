// Stand-in for the IM SDK's server and the device's store: all in memory, in the process. See README.
package io.rong.imlib;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The server keeps, per app key, the users (token, device store, blacklist, messages waiting for
 * them), groups, discussions, chat rooms and a log of every message sent. The device is this
 * process: the app key given to init, the user connected through it, and its listeners.
 */
public class Server {
    public static class App {
        public final Map<String, User> users = new HashMap<>();
        public final Map<String, Set<String>> groups = new HashMap<>();
        public final Map<String, Set<String>> rooms = new HashMap<>();
        public final Map<String, Discussion> discussions = new HashMap<>();
        public final List<Message> log = new ArrayList<>();
        /** How many days messages wait for a user who is away (setOfflineMessageDuration). */
        public int offlineDays = 7;

        public User user(String id) {
            return users.computeIfAbsent(id, User::new);
        }
    }

    /** A user: the server's record and that user's device store (message ids rise from 1). */
    public static class User {
        public final String id;
        public final List<Message> store = new ArrayList<>();
        public final Map<String, Conversation> convs = new LinkedHashMap<>();
        public final Set<String> blacklist = new LinkedHashSet<>();
        public final List<Message> pending = new ArrayList<>();
        final Map<String, Long> remoteCleared = new HashMap<>();
        int nextId = 1;
        public String quietStart;
        public int quietSpan;
        /** Set by disconnect, cleared by logout and connect: push stays on while the user is away. */
        public boolean pushKept;

        User(String id) {
            this.id = id;
        }
    }

    private static final Map<String, String> NAMES = Map.of("TextMessage", "RC:TxtMsg", "ImageMessage", "RC:ImgMsg",
            "VoiceMessage", "RC:VcMsg", "LocationMessage", "RC:LBSMsg", "RichContentMessage", "RC:ImgTextMsg",
            "CommandMessage", "RC:CmdMsg", "CommandNotificationMessage", "RC:CmdNtf", "RecallNotificationMessage", "RC:RcNtf");
    private static final Map<String, App> apps = new HashMap<>();
    private static final Map<String, String[]> tokens = new HashMap<>();
    private static long clock;
    private static int uids;
    /** Tells the runner what reaches users on other devices. */
    public static Consumer<String> observer = s -> { };

    public static String appKey;
    /** The device's user: set by connect, kept by disconnect, cleared by logout. */
    public static User me;
    static ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    static RongIMClient.ConnectionStatusListener statusListener;
    static RongIMClient.OnReceiveMessageListener receiver;
    static RongIMClient.ReadReceiptListener readListener;
    static RongIMClient.TypingStatusListener typingListener;
    static RongIMClient.SyncConversationReadStatusListener syncListener;
    /** The kit's chat views on show: told beside the app's listeners. */
    public static final List<RongIMClient.OnReceiveMessageListener> kitReceivers = new ArrayList<>();
    public static RongIMClient.TypingStatusListener kitTyping;

    /** A fresh process and server. */
    public static void reset() {
        apps.clear();
        tokens.clear();
        uids = 0;
        appKey = null;
        me = null;
        status = ConnectionStatus.DISCONNECTED;
        statusListener = null;
        receiver = null;
        readListener = null;
        typingListener = null;
        syncListener = null;
        kitReceivers.clear();
        kitTyping = null;
        observer = s -> { };
    }

    public static App app() {
        return apps.computeIfAbsent(appKey, k -> new App());
    }

    /** The token the server issues for that user of the device's app key; null before init. */
    public static String token(String userId) {
        if (appKey == null) {
            return null;
        }
        app().user(userId);
        String token = userId + "." + Integer.toString(appKey.hashCode() & 0xffff, 36) + "." + (tokens.size() + 1);
        tokens.put(token, new String[]{appKey, userId});
        return token;
    }

    /** Whether push stayed on for that user of the device's app when they went away. */
    public static boolean pushKept(String userId) {
        User u = appKey == null ? null : app().users.get(userId);
        return u != null && u.pushKept && !online(u);
    }

    static long now() {
        return clock = Math.max(clock + 1, System.currentTimeMillis());
    }

    public static boolean online(User u) {
        return u != null && u == me && status == ConnectionStatus.CONNECTED;
    }

    static void status(ConnectionStatus s) {
        if (s != status) {
            status = s;
            if (statusListener != null) {
                statusListener.onChanged(s);
            }
        }
    }

    static void connect(String token, RongIMClient.ConnectCallback cb) {
        if (appKey == null) {
            cb.onError(ErrorCode.CLIENT_NOT_INIT);
            return;
        }
        status(ConnectionStatus.CONNECTING);
        String[] t = tokens.get(token);
        if (t == null || !t[0].equals(appKey)) {
            status(ConnectionStatus.DISCONNECTED);
            cb.onTokenIncorrect();
            return;
        }
        me = app().user(t[1]);
        me.pushKept = false;
        status(ConnectionStatus.CONNECTED);
        cb.onSuccess(me.id);
        List<Message> waiting = new ArrayList<>(me.pending);
        me.pending.clear();
        receive(waiting);
    }

    public static void disconnect(boolean keepPush) {
        if (me != null) {
            me.pushKept = keepPush;
        }
        status(ConnectionStatus.DISCONNECTED);
        if (!keepPush) {
            me = null;
        }
    }

    /** Stores messages in the device's store and hands each to the receive listener, left counting down. */
    public static void receive(List<Message> messages) {
        for (int i = 0; i < messages.size(); i++) {
            Message m = store(me, messages.get(i));
            m.setReceivedTime(now());
            RongUserInfoManager.getInstance().learn(m);
            if (receiver != null) {
                receiver.onReceived(m, messages.size() - 1 - i);
            }
            new ArrayList<>(kitReceivers).forEach(k -> k.onReceived(m, 0));
        }
    }

    static boolean group(ConversationType t) {
        return t == ConversationType.GROUP || t == ConversationType.DISCUSSION || t == ConversationType.CHATROOM;
    }

    /** The members the server knows for a group, discussion or chat room; null when it knows none. */
    public static Collection<String> members(ConversationType t, String id) {
        Discussion d = app().discussions.get(id);
        return t == ConversationType.GROUP ? app().groups.get(id) : t == ConversationType.CHATROOM ? app().rooms.get(id)
                : t == ConversationType.DISCUSSION && d != null ? d.getMemberIdList() : null;
    }

    static ErrorCode refusal(String from, ConversationType t, String target) {
        Collection<String> members = members(t, target);
        if (members != null && !members.contains(from)) {
            return t == ConversationType.GROUP ? ErrorCode.NOT_IN_GROUP
                    : t == ConversationType.DISCUSSION ? ErrorCode.NOT_IN_DISCUSSION : ErrorCode.NOT_IN_CHATROOM;
        }
        return !group(t) && app().user(target).blacklist.contains(from) ? ErrorCode.REJECTED_BY_BLACKLIST : null;
    }

    static Message message(String from, ConversationType t, String target, MessageContent content) {
        Message m = new Message();
        m.setConversationType(t);
        m.setTargetId(target);
        m.setSenderUserId(from);
        m.setContent(content);
        m.setObjectName(NAMES.get(content.getClass().getSimpleName()));
        m.setSentTime(now());
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(Message.SentStatus.SENDING);
        return m;
    }

    /** The copy of a sent message that the owner's store holds. */
    static Message copy(Message s, String owner) {
        boolean mine = owner.equals(s.getSenderUserId());
        Message m = message(s.getSenderUserId(), s.getConversationType(),
                mine || group(s.getConversationType()) ? s.getTargetId() : s.getSenderUserId(), s.getContent());
        m.setObjectName(s.getObjectName());
        m.setSentTime(s.getSentTime());
        m.setUId(s.getUId());
        m.setSentStatus(Message.SentStatus.SENT);
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        return m;
    }

    static Message store(User u, Message m) {
        m.setMessageId(u.nextId++);
        u.store.add(m);
        conv(u, m.getConversationType(), m.getTargetId(), true);
        return m;
    }

    /**
     * A user's device sends content: stored first (handed to stored), then refused with the
     * server's code or delivered: at once to a connected recipient, else on their next connect.
     */
    public static ErrorCode send(User u, ConversationType t, String target, MessageContent content, Consumer<Message> stored) {
        Message m = message(u.id, t, target, content);
        m.setUId("m" + ++uids);
        stored.accept(store(u, m));
        ErrorCode e = u == me && !online(u) ? ErrorCode.RC_NET_UNAVAILABLE : refusal(u.id, t, target);
        m.setSentStatus(e == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (e == null) {
            app().log.add(copy(m, u.id));
            Collection<String> members = members(t, target);
            for (String r : members != null ? members : group(t) ? List.<String>of() : List.of(target)) {
                User to = app().user(r);
                if (to == u) {
                    continue;
                }
                if (online(to)) {
                    receive(List.of(copy(m, r)));
                } else if (t != ConversationType.CHATROOM) {
                    to.pending.add(copy(m, r));
                    if (to == me && me.pushKept) {
                        RongPushClient.push(copy(m, r));
                    }
                }
            }
        }
        return e;
    }

    /** Another user's device sends a text message. */
    public static ErrorCode post(String from, ConversationType t, String target, String text, String extra) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        return send(app().user(from), t, target, content, m -> { });
    }

    /** The device's user sends a typing status: it reaches the recipients' side. */
    static void typing(ConversationType t, String target, String objectName) {
        Collection<String> members = members(t, target);
        for (String r : members != null ? members : group(t) ? List.<String>of() : List.of(target)) {
            if (!r.equals(me.id)) {
                observer.accept("server: " + r + " sees " + me.id + " typing " + objectName + " in " + t + " " + (group(t) ? target : me.id));
            }
        }
    }

    /** Another user is typing to the device's user in that conversation. */
    public static void typingFrom(String from, ConversationType t, String target, String objectName) {
        if (online(me) && typingListener != null) {
            typingListener.onTypingStatusChanged(t, target, List.of(new TypingStatus(from, objectName, now())));
        }
        if (online(me) && kitTyping != null) {
            kitTyping.onTypingStatusChanged(t, target, List.of(new TypingStatus(from, objectName, now())));
        }
    }

    /** The other side read that conversation: its last sent message is read and goes to the receipt listener. */
    public static void read(ConversationType t, String target) {
        List<Message> sent = messages(t, target).filter(m -> m.getMessageDirection() == Message.MessageDirection.SEND)
                .collect(Collectors.toList());
        if (online(me) && !sent.isEmpty()) {
            sent.forEach(m -> m.setSentStatus(Message.SentStatus.READ));
            if (readListener != null) {
                readListener.onReadReceiptReceived(sent.get(sent.size() - 1));
            }
        }
    }

    /** The device's user read that conversation on another device. */
    public static void syncRead(ConversationType t, String target) {
        if (online(me)) {
            markRead(t, target);
            if (syncListener != null) {
                syncListener.onSyncConversationReadStatus(t, target);
            }
        }
    }

    public static void markRead(ConversationType t, String target) {
        messages(t, target).filter(Server::unread).forEach(m -> m.setReceivedStatus(new Message.ReceivedStatus(1)));
    }

    public static void recall(Message msg, RongIMClient.ResultCallback<RecallNotificationMessage> cb) {
        if (!online(me)) {
            cb.onError(ErrorCode.RC_NET_UNAVAILABLE);
        } else if (!me.id.equals(msg.getSenderUserId()) || msg.getMessageDirection() != Message.MessageDirection.SEND) {
            cb.onError(ErrorCode.RECALL_NOT_SENDER);
        } else {
            RecallNotificationMessage notice = new RecallNotificationMessage(me.id, now(), msg.getObjectName());
            List<Message> all = new ArrayList<>(app().log);
            app().users.values().forEach(u -> Stream.of(u.store, u.pending).forEach(all::addAll));
            for (Message m : all) {
                if (msg.getUId().equals(m.getUId())) {
                    m.setContent(notice);
                    m.setObjectName(NAMES.get("RecallNotificationMessage"));
                }
            }
            cb.onSuccess(notice);
        }
    }

    // ---- the device's store ----

    /** Answers from the device's store (ok false: the SDK's not-connected error). */
    public static <T> void answer(boolean ok, RongIMClient.ResultCallback<T> cb, Supplier<T> result) {
        if (ok && me != null) {
            cb.onSuccess(result.get());
        } else {
            cb.onError(ErrorCode.RC_NET_UNAVAILABLE);
        }
    }

    public static <T> void answer(RongIMClient.ResultCallback<T> cb, Supplier<T> result) {
        answer(true, cb, result);
    }

    public static void answer(RongIMClient.OperationCallback cb, Runnable r) {
        if (me == null) {
            cb.onError(ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            r.run();
            cb.onSuccess();
        }
    }

    /** A server operation of the connected user: the rule answers its refusal, or null once done. */
    public static void op(RongIMClient.OperationCallback cb, Supplier<ErrorCode> rule) {
        ErrorCode e = online(me) ? rule.get() : ErrorCode.RC_NET_UNAVAILABLE;
        if (e == null) {
            cb.onSuccess();
        } else {
            cb.onError(e);
        }
    }

    /** A server answer for the connected user, unless the rule refuses. */
    public static <T> void answer(RongIMClient.ResultCallback<T> cb, Supplier<ErrorCode> rule, Supplier<T> result) {
        ErrorCode e = online(me) ? rule.get() : ErrorCode.RC_NET_UNAVAILABLE;
        if (e == null) {
            cb.onSuccess(result.get());
        } else {
            cb.onError(e);
        }
    }

    /** The chat room's latest count messages from others (none for count < 1), oldest first, as the device's copies. */
    public static List<Message> latest(String room, int count) {
        List<Message> all = app().log.stream().filter(in(ConversationType.CHATROOM, room).and(l -> !l.getSenderUserId().equals(me.id)))
                .map(l -> copy(l, me.id)).collect(Collectors.toList());
        return all.subList(Math.max(0, all.size() - Math.max(count, 0)), all.size());
    }

    static Predicate<Message> in(ConversationType t, String target) {
        return m -> m.getConversationType() == t && m.getTargetId().equals(target);
    }

    /** That conversation's messages in the device's store, oldest first. */
    public static Stream<Message> messages(ConversationType t, String target) {
        return me.store.stream().filter(in(t, target));
    }

    /** Newest first, at most count (0 or less: all). */
    public static List<Message> newest(ConversationType t, String target, Predicate<Message> p, int count) {
        return limit(messages(t, target).filter(p).sorted(Comparator.comparingInt(Message::getMessageId).reversed()), count);
    }

    static <T> List<T> limit(Stream<T> s, int count) {
        return (count > 0 ? s.limit(count) : s).collect(Collectors.toList());
    }

    /** The server's history of that conversation for the device's user, sent before dateTime (0: newest). */
    public static List<Message> remote(ConversationType t, String target, long dateTime, int count) {
        long cleared = me.remoteCleared.getOrDefault(t + ":" + target, 0L);
        return limit(app().log.stream().filter(l -> l.getConversationType() == t && (group(t) ? l.getTargetId().equals(target)
                        : l.getSenderUserId().equals(me.id) ? l.getTargetId().equals(target)
                        : l.getSenderUserId().equals(target) && l.getTargetId().equals(me.id)))
                .filter(l -> (dateTime <= 0 || l.getSentTime() < dateTime) && l.getSentTime() >= cleared)
                .sorted(Comparator.comparingLong(Message::getSentTime).reversed()).map(l -> copy(l, me.id)), count);
    }

    public static void clean(ConversationType t, String target, long before, boolean remote) {
        me.store.removeIf(in(t, target).and(m -> m.getSentTime() < before));
        if (remote) {
            me.remoteCleared.put(t + ":" + target, before);
        }
    }

    public static boolean delete(Predicate<Message> p) {
        return me.store.removeIf(p);
    }

    /** Applies f to the stored message with that id; false when there is none. */
    public static boolean with(int id, Consumer<Message> f) {
        Message m = find(id);
        if (m != null) {
            f.accept(m);
        }
        return m != null;
    }

    public static Message find(int id) {
        return me.store.stream().filter(m -> m.getMessageId() == id).findFirst().orElse(null);
    }

    public static String text(Message m) {
        return m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "";
    }

    public static boolean unread(Message m) {
        return m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead();
    }

    static Conversation conv(User u, ConversationType t, String target, boolean create) {
        Conversation c = u.convs.get(t + ":" + target);
        if (c == null && create) {
            c = new Conversation();
            c.setConversationType(t);
            c.setTargetId(target);
            u.convs.put(t + ":" + target, c);
        }
        return c;
    }

    /** The device's conversation, created if asked, with its latest message and counts filled in. */
    public static Conversation conv(ConversationType t, String target, boolean create) {
        Conversation c = conv(me, t, target, create);
        if (c != null) {
            List<Message> ms = messages(t, target).collect(Collectors.toList());
            Message l = ms.isEmpty() ? new Message() : ms.get(ms.size() - 1);
            c.setLatestMessage(l.getContent());
            c.setLatestMessageId(l.getMessageId());
            c.setObjectName(l.getObjectName());
            c.setSenderUserId(l.getSenderUserId());
            c.setSentTime(l.getSentTime());
            c.setReceivedTime(l.getReceivedTime());
            c.setReceivedStatus(l.getReceivedStatus());
            c.setSentStatus(l.getSentStatus());
            c.setUnreadMessageCount((int) ms.stream().filter(Server::unread).count());
            c.setMentionedCount((int) ms.stream().filter(m -> unread(m) && mentions(m.getContent().getMentionedInfo())).count());
        }
        return c;
    }

    static boolean mentions(MentionedInfo i) {
        return i != null && (i.getType() == MentionedInfo.MentionedType.ALL
                || i.getMentionedUserIdList() != null && i.getMentionedUserIdList().contains(me.id));
    }

    /** The device's conversations of those types (null or none: all), sent before (0: any), newest first (pinned first if asked). */
    public static List<Conversation> conversations(ConversationType[] types, long before, int count, boolean pinnedFirst) {
        Comparator<Conversation> newest = Comparator.comparingLong(Conversation::getSentTime);
        List<ConversationType> ts = types == null || types.length == 0 ? Arrays.asList(ConversationType.values()) : Arrays.asList(types);
        return limit(new ArrayList<>(me.convs.values()).stream().map(c -> conv(c.getConversationType(), c.getTargetId(), false))
                .filter(c -> ts.contains(c.getConversationType()) && (before <= 0 || c.getSentTime() < before))
                .sorted((pinnedFirst ? Comparator.comparing(Conversation::isTop).thenComparing(newest) : newest).reversed()), count);
    }

    public static int unreadCount(ConversationType[] types) {
        return conversations(types, 0, 0, false).stream().mapToInt(Conversation::getUnreadMessageCount).sum();
    }
}
