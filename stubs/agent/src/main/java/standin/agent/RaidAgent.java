// Stand-in for the RAID agent host program, written from the client's code (com.quadefen.raidclass):
// the TCP server on loopback, its framing (40-byte headers, CRC32, status 350 = OK) and the agent-level
// messages (logon, controllers, lock, events, files); extSpec commands go to Passthrough.
package standin.agent;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * A stand-in for the RAID agent: it keeps one in-memory controller and speaks the agent protocol of
 * {@code com.quadefen.raidclass} on a loopback TCP port (argument or system property {@code port},
 * default 58632; 0 picks a free port) of {@code address} (default 127.0.0.1). Long operations last
 * {@code opMillis} ms (default 4000); {@code tls=true} speaks TLS; the options {@code serial}, {@code model} and {@code files} are the Controller's.
 */
public final class RaidAgent {
    static final int OK = 350, LOCKED = 344, DENIED = 346, FAILED = 2;
    private static final int LOCK = 54, FLOCK = 58;

    private final int requestedPort;
    private final Controller ctl = new Controller();
    private final Passthrough pass = new Passthrough(ctl);
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agent-notifier");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
    private Conn holder;                     // the connection holding the controller's lock
    private SSLContext tls;                  // null: plain TCP

    public RaidAgent(int port) {
        requestedPort = port;
        ctl.listener = next -> notifier.execute(() -> {
            byte[] p = new byte[12];
            Bytes.put(p, 0, 4, Controller.DEVICE_ID);
            Bytes.put(p, 4, 4, next);
            for (Conn c : conns) if (c.registered) c.send(0x34, 0, OK, p);
        });
    }

    /** Starts listening on loopback and returns the port. */
    public synchronized int start() throws IOException {
        tls = tlsContext();
        server = new ServerSocket(requestedPort, 50, InetAddress.getByName(System.getProperty("address", "127.0.0.1")));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(tls(server.accept()));
                    conns.add(c);
                    Thread ct = new Thread(c, "agent-conn");
                    ct.setDaemon(true);
                    ct.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "agent-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** The connection as it speaks: TLS with the context of {@link #tlsContext()}, else plain. */
    private Socket tls(Socket s) throws IOException {
        if (tls == null) return s;
        SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, null, true);   // server mode
        t.setNeedClientAuth(true);
        return t;
    }

    /**
     * With system property {@code tls=true} the connections speak TLS (Agent4's SSL mode), the JDK's server
     * side: the key and certificate of agent.p12 beside this class (password "password"), signed by the CA
     * of GRM's rootca.pem, which also signs the client's certificate (client.pem) that it asks for.
     */
    private static SSLContext tlsContext() throws IOException {
        if (!Boolean.getBoolean("tls")) return null;
        char[] pw = "password".toCharArray();
        try (InputStream in = RaidAgent.class.getResourceAsStream("agent.p12")) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);                                            // its CA entry
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int getPort() { return server.getLocalPort(); }

    /** Stops the server and drops every connection. */
    public synchronized void stop() throws IOException {
        server.close();
        for (Conn c : conns) c.close();
        ctl.stop();
        notifier.shutdownNow();
    }

    /**
     * A drive failure, as the controller would meet it (there is no request for it): the disk at
     * logical channel {@code chl}, id {@code id} goes bad and its logical drive degrades; the events
     * are logged and notified. Returns false if there is no such working disk.
     */
    public boolean failDisk(int chl, int id) {
        synchronized (ctl) { return ctl.failDisk(chl, id); }
    }

    /**
     * A SAF-TE/SES/IIC device's status byte as the controller's sensors would change it: device
     * {@code dev} of logical unit {@code lu}, both counted from 0 in the order the controller lists them.
     */
    public void setDeviceStatus(int lu, int dev, int status) {
        synchronized (ctl) { ctl.lus.get(lu).devs.get(dev)[1] = status; }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 58632);
        RaidAgent a = new RaidAgent(port);
        int at = a.start();
        System.out.println("RAID agent stand-in listening on " + a.server.getInetAddress().getHostAddress() + ":" + at);
        // typed on standard input, "fail CHANNEL ID" pulls a drive out
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String l; (l = in.readLine()) != null; )
            if (l.trim().matches("fail \\d+ \\d+")) {
                String[] w = l.trim().split(" ");
                System.out.println(a.failDisk(Integer.parseInt(w[1]), Integer.parseInt(w[2])) ? "drive failed" : "no such working drive");
            }
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ one client connection

    private final class Conn implements Runnable {
        final Socket s;
        final InputStream in;
        final OutputStream out;
        int major;                           // client protocol version from LOGON: 3 for Agent4, 2 for Agent3
        byte[] ip = new byte[4];
        volatile boolean registered;

        Conn(Socket s) throws IOException {
            this.s = s;
            in = s.getInputStream();
            out = s.getOutputStream();
            ip = s.getInetAddress().getAddress();
        }

        public void run() {
            try {
                while (true) {
                    byte[] h = header();
                    int op = Bytes.u16(h, 4), jid = Bytes.i32(h, 12), outSize = Bytes.i32(h, 16), len = Bytes.i32(h, 20);
                    if (len < 0 || len > 1 << 20) break;
                    int n = len + 4;
                    if (op == LOCK || op == FLOCK) n = Math.min(n, 68 - 40);  // the client cuts these frames at 68 bytes
                    byte[] p = Arrays.copyOf(read(n), Math.min(len, n));
                    synchronized (ctl) { ctl.netRx++; }
                    byte[][] reply = {null};
                    int status = request(op, p, outSize, reply);
                    send(op, jid, status, reply[0] == null ? new byte[0] : reply[0]);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        /** Reads a 40-byte header, skipping whatever precedes magic FA AE and header size 40 (zero padding). */
        private byte[] header() throws IOException {
            byte[] h = read(40);
            while (!(h[0] == (byte) 0xFA && h[1] == (byte) 0xAE && h[2] == 40 && h[3] == 0)) {
                System.arraycopy(h, 1, h, 0, 39);
                h[39] = read(1)[0];
            }
            return h;
        }

        private byte[] read(int n) throws IOException {
            byte[] b = new byte[n];
            for (int i = 0; i < n; ) {
                int k = in.read(b, i, n - i);
                if (k < 0) throw new EOFException();
                i += k;
            }
            return b;
        }

        /** One frame: header (message type 1 = response), payload, CRC32 of both; in a single write. */
        void send(int op, int jid, int status, byte[] payload) {
            byte[] f = new byte[44 + payload.length];
            Bytes.put(f, 0, 2, 0xAEFA);
            Bytes.put(f, 2, 2, 40);
            Bytes.put(f, 4, 2, op);
            f[8] = 1;
            Bytes.put(f, 12, 4, jid);
            Bytes.put(f, 16, 4, status);
            Bytes.put(f, 20, 4, payload.length);
            System.arraycopy(payload, 0, f, 40, payload.length);
            CRC32 crc = new CRC32();
            crc.update(f, 0, 40 + payload.length);
            Bytes.put(f, 40 + payload.length, 4, crc.getValue());
            synchronized (this) {
                try {
                    out.write(f);
                    out.flush();
                } catch (IOException e) {
                    close();
                    return;
                }
            }
            synchronized (ctl) { ctl.netTx++; }
        }

        void close() {
            registered = false;
            conns.remove(this);
            synchronized (RaidAgent.this) { if (holder == this) holder = null; }
            try { s.close(); } catch (IOException e) { /* closed */ }
        }

        private byte[] idAnd(int v) {
            byte[] r = new byte[8];
            Bytes.put(r, 0, 4, Controller.DEVICE_ID);
            Bytes.put(r, 4, 4, v);
            return r;
        }

        /** Handles one request; returns the agent status and puts the reply payload in {@code reply[0]}. */
        private int request(int op, byte[] p, int outSize, byte[][] reply) {
            boolean device = Bytes.i32(p, 0) == Controller.DEVICE_ID;
            switch (op) {
                case 50: {                                                 // LOGON
                    major = Bytes.u8(p, 2);
                    if (Bytes.i32(p, 4) != 0) ip = Arrays.copyOfRange(p, 4, 8);
                    reply[0] = new byte[] {3, 2, 0, 0, 1, 2, 3, 'l', 0, 0, 0, 0, 0, 0, 0, 0};
                    return OK;
                }
                case 60: reply[0] = new byte[8]; return OK;                 // QUERYMODE
                case 51: return OK;                                         // LOGOFF: the client then closes the socket
                case 5: {                                                   // GETALLCOMM: one Ethernet method
                    byte[] r = new byte[48];
                    r[0] = 2;
                    r[1] = 3;
                    Bytes.put(r, 4, 4, Controller.DEVICE_ID);
                    System.arraycopy(s.getLocalAddress().getAddress(), 0, r, 8, 4);
                    Bytes.str(r, 16, "standin", 12, '\0');
                    Bytes.put(r, 36, 4, ctl.serial);
                    reply[0] = r;
                    return OK;
                }
                case LOCK: case FLOCK: return device ? lock(op == FLOCK, p, reply) : FAILED;
                case 55:                                                    // UNLOCK
                    if (!device) return FAILED;
                    synchronized (RaidAgent.this) { if (holder == this) holder = null; }
                    reply[0] = Arrays.copyOf(p, 4);
                    return OK;
                case 8:                                                     // EVENT_REGISTER: 24 bytes for Agent4, 8 before
                    if (!device) return FAILED;
                    registered = true;
                    synchronized (ctl) { reply[0] = Arrays.copyOf(idAnd(ctl.nextEvent()), major >= 3 ? 24 : 8); }
                    return OK;
                case 11:                                                    // EVENT_UNREGISTER
                    if (!device) return FAILED;
                    registered = false;
                    reply[0] = Arrays.copyOf(p, 4);
                    return OK;
                case 9:                                                     // GETEVENT: count from the expected reply size
                    if (!device) return FAILED;
                    reply[0] = ctl.getEvents(Bytes.i32(p, 4), Math.max(0, (outSize - 8) / 60));
                    return OK;
                case 73:                                                    // CLEARLOG
                    if (!device) return FAILED;
                    ctl.clearLog();
                    return OK;
                case 56: case 57: {                                         // READFILE, WRITEFILE
                    String name = Bytes.str(p, 0, 12);
                    int off = Bytes.i32(p, 12), len = Bytes.i32(p, 16);
                    if (op == 56) {
                        reply[0] = ctl.readFile(name, off, len);
                        return reply[0] == null ? FAILED : OK;
                    }
                    int at = Bytes.i32(p, 20);
                    if (len < 0 || at < 24 || at + len > p.length) return FAILED;
                    return ctl.writeFile(name, off, Arrays.copyOfRange(p, at, at + len)) ? OK : FAILED;
                }
                case 3: case 4: {                                           // PASSTHROUGH, nondestructive or not
                    if (!device) return FAILED;
                    int n = Math.min(Bytes.u16(p, 4), p.length - 8);
                    reply[0] = pass.handle(Arrays.copyOfRange(p, 8, 8 + Math.max(0, n)));
                    // a refusal shows in R[4] and, since several callers never look there, in the agent status
                    return (short) Bytes.u16(reply[0], 4) < 0 ? FAILED : OK;
                }
                default: return FAILED;
            }
        }

        /**
         * LOCK / FLOCK. Agent4 sends [id][flag][pwLen][3][password], Agent3 [id] alone. Another holder:
         * 344 with its IP; a wrong password: 346. FLOCK takes the lock over, tells the old holder
         * (0x3B, the new holder's IP) and answers with the old holder's IP.
         */
        private int lock(boolean force, byte[] p, byte[][] reply) {
            String pw = null;
            if (p.length >= 12) {
                int n = Math.min(Bytes.u8(p, 8), p.length - 12);
                pw = new String(p, 12, n, StandardCharsets.ISO_8859_1);
            }
            String want;
            synchronized (ctl) { want = ctl.password; }
            if (pw != null && !want.isEmpty() && !want.equals(pw)) {
                reply[0] = idAnd(0);
                return DENIED;
            }
            Conn old;
            synchronized (RaidAgent.this) {
                old = holder;
                if (!force && old != null && old != this) {
                    reply[0] = idAnd(0);
                    System.arraycopy(old.ip, 0, reply[0], 4, 4);
                    return LOCKED;
                }
                holder = this;
            }
            reply[0] = idAnd(0);
            System.arraycopy(force && old != null ? old.ip : ip, 0, reply[0], 4, 4);
            if (force && old != null && old != this) {
                byte[] n = idAnd(0);
                System.arraycopy(ip, 0, n, 4, 4);
                Conn o = old;
                notifier.execute(() -> o.send(0x3B, 0, OK, n));
            }
            return OK;
        }
    }
}
