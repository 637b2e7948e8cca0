// Stand-in for the cloud-call service: an in-memory switchboard between the call SDK stand-in (com.yzx.api, the app's side) and the peers a test or a run registers (doors, cat eyes).
package standin.cloudcall;

import java.util.HashMap;
import java.util.Map;

/**
 * One client (the app's call SDK) logs in with an account and password, or a token, that were
 * added here. It dials peers and sends them trans-data; the other side (a test or a run) adds
 * peers, answers or hangs up their calls, and rings the client.
 */
public final class Switchboard {
    /** The callee is not online (the app shows "door offline"). */
    public static final int OFFLINE = 300214;
    /** Nobody answered (for trans-data: the peer gave no reply). */
    public static final int NO_ANSWER = 300220;
    /** Login refused: unknown account, wrong password or unknown token. */
    public static final int LOGIN_FAILED = 300005;

    /** The other side of a call: a door, a cat eye. */
    public interface Peer {
        /** The client dials this peer; it may answer or hang up the call now or later. */
        default void onCall(Call call) {
        }

        /** Trans-data from the client; the reply, or null for none. */
        default String onTransData(String from, String data) {
            return null;
        }

        /** The client hung up a call with this peer. */
        default void onHangUp(Call call) {
        }
    }

    /** The app's side, as the call SDK stand-in listens to it. */
    public interface Client {
        void onIncoming(Call call);

        void onAlerting(Call call);

        void onAnswer(Call call);

        void onEnded(Call call, int reason, String msg);
    }

    public static final class Call {
        private final String id;
        private final String from;
        private final String to;
        private final String type;
        private final String transData;
        private final boolean outgoing;
        private volatile boolean answered;
        private volatile boolean ended;

        private Call(String from, String to, String type, String transData, boolean outgoing) {
            this.id = "call-" + (++nextId);
            this.from = from;
            this.to = to;
            this.type = type;
            this.transData = transData;
            this.outgoing = outgoing;
        }

        public String getId() {
            return id;
        }

        public String getFrom() {
            return from;
        }

        public String getType() {
            return type;
        }

        public String getTransData() {
            return transData;
        }

        /** True for a call the client dialed. */
        public boolean isOutgoing() {
            return outgoing;
        }

        public boolean isAnswered() {
            return answered;
        }

        public boolean isEnded() {
            return ended;
        }

        /** The peer answers the client's call. */
        public void answer() {
            synchronized (Switchboard.class) {
                if (ended || answered || !outgoing) return;
                answered = true;
                if (client != null) client.onAnswer(this);
            }
        }

        /** The peer (or the caller of an injected call) hangs up; the client hears the reason. */
        public void hangUp(int reason) {
            synchronized (Switchboard.class) {
                if (ended) return;
                ended = true;
                if (clientCall == this) clientCall = null;
                if (client != null) client.onEnded(this, reason, (outgoing ? to : from) + " hung up");
            }
        }
    }

    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Peer> peers = new HashMap<>();
    private static String clientAccount;
    private static Client client;
    private static Call clientCall;
    private static int nextId;

    private Switchboard() {
    }

    /** Forgets every account, token, peer and call. */
    public static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        peers.clear();
        clientAccount = null;
        client = null;
        clientCall = null;
    }

    public static synchronized void addAccount(String account, String password) {
        accounts.put(account, password);
    }

    public static synchronized void addToken(String token, String account) {
        tokens.put(token, account);
    }

    public static synchronized void addPeer(String id, Peer peer) {
        peers.put(id, peer);
    }

    /** Rings the client from {@code from}; null when {@code to} is not the client online or it is in a call. */
    public static synchronized Call ring(String from, String to, String type, String transData) {
        if (client == null || !to.equals(clientAccount) || clientCall != null) return null;
        clientCall = new Call(from, to, type, transData, false);
        client.onIncoming(clientCall);
        return clientCall;
    }

    // ---- the client's side (used by the call SDK stand-in) ----

    public static synchronized boolean login(String account, String password, Client c) {
        String known = account == null ? null : accounts.get(account);
        return known != null && known.equals(password) && online(account, c);
    }

    public static synchronized boolean loginByToken(String token, Client c) {
        String account = token == null ? null : tokens.get(token);
        return account != null && online(account, c);
    }

    private static boolean online(String account, Client c) {
        logout();
        clientAccount = account;
        client = c;
        return true;
    }

    public static synchronized boolean isOnline(Client c) {
        return c != null && client == c;
    }

    public static synchronized void logout() {
        hangUp();
        clientAccount = null;
        client = null;
    }

    /** The client dials {@code to}; null when the client is not online. */
    public static synchronized Call dial(String to, String type, String transData) {
        if (client == null) return null;
        hangUp();
        Call call = new Call(clientAccount, to, type, transData, true);
        Peer peer = peers.get(to);
        if (peer == null) {
            call.ended = true;
            client.onEnded(call, OFFLINE, to + " is not online");
            return call;
        }
        clientCall = call;
        client.onAlerting(call);
        peer.onCall(call);
        return call;
    }

    /** The client answers the call ringing it. */
    public static synchronized void answer() {
        if (clientCall != null && !clientCall.outgoing && !clientCall.ended) {
            clientCall.answered = true;
        }
    }

    /** The client hangs up its call; the peer on the other end is told. */
    public static synchronized void hangUp() {
        Call call = clientCall;
        if (call == null) return;
        clientCall = null;
        call.ended = true;
        Peer peer = peers.get(call.outgoing ? call.to : call.from);
        if (peer != null) peer.onHangUp(call);
    }

    /** Hands the client's trans-data to peer {@code to}; its reply, or null when offline or no reply. */
    public static String transData(String to, String data) {
        String from;
        Peer peer;
        synchronized (Switchboard.class) {
            from = clientAccount;
            peer = from == null ? null : peers.get(to);
        }
        return peer == null ? null : peer.onTransData(from, data);
    }
}
