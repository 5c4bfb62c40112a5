// Stand-in for the IM server's link side: a plain TCP server where the setting nim.server
// ("host:port") points. Packets are an 11-byte header (length of the packet, service, command,
// sequence, flag, code) and a body, as the SDK tree's link writes them; nothing is encrypted.
// On connect it sends the handshake reply (1/1, code 200); a login record (2/2) is answered with
// 200 and the session id (tag 102) when the token is the IM token that the backend handed out with a
// live session of the user whose id is the account, else 302. A chat message (7/1, a record: 1 to, 3 uuid, 4 type, 5 text,
// 6 time) is kept for its recipient, with the sender's account
// as tag 2, and handed to the recipient's client in a notify (4/1: the message's id, then the packet
// 7/2 with the record) when it is online or asks for its sync (5/1); it is kept until that client's
// receipt (4/3) names its id. It keeps who is online, the undelivered messages and every packet it got.
package backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImServer {
    private static ImServer running;
    private final ServerSocket server = new ServerSocket();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Socket> online = new ConcurrentHashMap<>();
    /** "service/command" of every packet received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<Long, Map<Integer, String>>> pending = new ConcurrentHashMap<>();
    private int sessions;
    private long nextMessage = 1;

    public static synchronized ImServer start() {
        if (running == null) {
            try {
                running = new ImServer();
            } catch (IOException e) {
                throw new IllegalStateException("IM server failed to start", e);
            }
        }
        return running;
    }

    private ImServer() throws IOException {
        String setting = System.getProperty("nim.server", "");
        int colon = setting.lastIndexOf(':');
        // A server left by another Robolectric sandbox (another class loader) gives up the port.
        Object other = System.getProperties().get("imserver.stop");
        if (other instanceof Runnable) ((Runnable) other).run();
        server.setReuseAddress(true);
        for (int i = 0; ; i++) { // a server just stopped may hold the port for a moment while its accept ends
            try {
                server.bind(new InetSocketAddress(InetAddress.getByName(setting.substring(0, colon)),
                        Integer.parseInt(setting.substring(colon + 1))));
                break;
            } catch (java.net.BindException e) {
                if (i == 40) throw e;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        pool.execute(this::acceptLoop);
        System.getProperties().put("imserver.stop", (Runnable) this::stop);
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : online.values()) close(s);
        pool.shutdownNow();
        synchronized (ImServer.class) {
            if (running == this) running = null;
        }
    }

    public boolean isOnline(String account) {
        return online.containsKey(account);
    }

    /** The texts of the messages kept for the account, not yet confirmed by its client. */
    public List<String> pendingFor(String account) {
        List<String> texts = new ArrayList<>();
        for (Map<Integer, String> m : box(account).values()) texts.add(m.get(5));
        return texts;
    }

    private Map<Long, Map<Integer, String>> box(String account) {
        return pending.computeIfAbsent(account, a -> new ConcurrentHashMap<>());
    }

    /** Sends the account's kept messages to its client, if it is online. */
    private void deliver(String account) throws IOException {
        Socket s = online.get(account);
        if (s == null) return;
        for (Map.Entry<Long, Map<Integer, String>> m : new TreeMap<>(box(account)).entrySet()) {
            ByteBuffer rec = ByteBuffer.allocate(4096).putInt(m.getValue().size());
            for (Map.Entry<Integer, String> e : m.getValue().entrySet()) {
                byte[] v = e.getValue().getBytes(StandardCharsets.UTF_8);
                rec.putShort((short) (int) e.getKey()).putInt(v.length).put(v);
            }
            ByteBuffer b = ByteBuffer.allocate(8 + 11 + rec.position()).putLong(m.getKey())
                    .putInt(11 + rec.position()).put((byte) 7).put((byte) 2).putShort((short) 0).put((byte) 0)
                    .putShort((short) 200).put(rec.array(), 0, rec.position());
            send(s, 4, 1, 0, 200, b.array());
        }
    }

    private boolean appSession(String account, String token) {
        Store st = BackendServer.start().store;
        synchronized (st) {
            Store.User u = st.sessionUser(st.imTokens.get(token));
            return u != null && String.valueOf(u.id).equals(account);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String account = null;
        try {
            send(s, 1, 1, 0, 200, new byte[0]);
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readInt();
                int service = in.readByte(), command = in.readByte();
                short seq = in.readShort();
                in.readByte();
                in.readShort();
                byte[] body = new byte[length - 11];
                in.readFully(body);
                received.add(service + "/" + command);
                if (service == 2 && command == 2) {
                    Map<Integer, String> login = record(ByteBuffer.wrap(body));
                    boolean ok = appSession(login.get(19), login.get(1000));
                    if (ok) {
                        account = login.get(19);
                        Socket old = online.put(account, s);
                        if (old != null) close(old);
                    }
                    byte[] sid = String.valueOf(++sessions).getBytes(StandardCharsets.UTF_8);
                    byte[] reply = ok ? ByteBuffer.allocate(10 + sid.length).putInt(1).putShort((short) 102)
                            .putInt(sid.length).put(sid).array() : ByteBuffer.allocate(4).putInt(0).array();
                    send(s, 2, 2, seq, ok ? 200 : 302, reply);
                } else if (account == null) {
                    continue; // nothing else before a login
                } else if (service == 5 && command == 1) {
                    deliver(account);
                } else if (service == 7 && command == 1) {
                    Map<Integer, String> m = record(ByteBuffer.wrap(body));
                    m.put(2, account);
                    synchronized (this) {
                        box(m.get(1)).put(nextMessage++, m);
                    }
                    deliver(m.get(1));
                } else if (service == 4 && command == 3) {
                    box(account).remove(ByteBuffer.wrap(body).getLong());
                }
            }
        } catch (IOException e) {
            // closed by the client or by stop()
        } finally {
            if (account != null) online.remove(account, s);
            close(s);
        }
    }

    private static Map<Integer, String> record(ByteBuffer b) {
        Map<Integer, String> r = new TreeMap<>();
        for (int n = b.getInt(); n > 0; n--) {
            int tag = b.getShort();
            byte[] v = new byte[b.getInt()];
            b.get(v);
            r.put(tag, new String(v, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void send(Socket s, int service, int command, int seq, int code, byte[] body) throws IOException {
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(11 + body.length);
            out.writeByte(service);
            out.writeByte(command);
            out.writeShort(seq);
            out.writeByte(0);
            out.writeShort(code);
            out.write(body);
            out.flush();
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
