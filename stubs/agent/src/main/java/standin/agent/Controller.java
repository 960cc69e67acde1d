// Stand-in for the RAID agent host program, written from the client's code (com.quadefen.raidclass):
// the one in-memory RAID controller (channels, disks, logical drives and volumes, partitions, maps,
// config pages, clock, event log, statistics, SAF-TE devices, files) and its long operations.
package standin.agent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Controller {
    /** Told when events were logged, with the index of the next event (the 0x34 notifier). */
    interface Listener { void eventsLogged(int nextIndex); }

    static final int DEVICE_ID = 0x0A01;
    // start options: the serial number; the enclosure model, an "ES ..." subsystem's own or an EonRAID's as its IIC backplane names it
    final int serial = Integer.getInteger("serial", 0x005A1234);
    final String model = System.getProperty("model", "");
    // Disk status codes (Disk.STS_* and GrmTreeCellRenderer)
    static final int NEW = 0, ONLINE = 1, USED = 2, LOCAL_SPARE = 3, REBUILDING = 5, ADDING = 6, GLOBAL_SPARE = 9,
            ON_CLONING = 17, CLONED = 18, COPYING = 19, BAD = 255;
    // LD status (cfgLogicalDrive option[2]) and state bits (option[3])
    static final int LD_GOOD = 0, LD_REBUILDING = 1, LD_CREATING = 2, LD_DEGRADED = 3;
    static final int ST_REBUILD_OR_PARITY = 1, ST_EXPAND_OR_INIT = 2, ST_ADDING = 4;

    static final class Chl {
        int pchl, lchl, type, mode, maxId, maxLun, id1, id2, mech;
        byte[] opt2 = new byte[16], ip = new byte[4], mask = new byte[4], gw = new byte[4];
        boolean host() { return (mode & 1) == 1; }
    }

    static final class Disk {
        int chl, id, lun, status, state, ldId, slot, resv, saveStatus, saveLd;
        long sectors;
        String model, fw, serial;
        int[] clonedFrom = new int[3];
        boolean present = true;
        Op op;
    }

    static final class Ld {
        int id, raid, stripe, mode, status, state, slot;
        long sectors, sizeAfter;
        String name = "";
        final List<Disk> members = new ArrayList<>();
        Op op;
    }

    static final class Lv {
        int id, mode;
        long sectors;
        boolean online = true;
        final List<Integer> lds = new ArrayList<>();
    }

    /** A long operation: it progresses over {@link #opMillis} and then runs {@code end}. */
    final class Op {
        final int kind;               // LD ops: 1 rebuild, 2 parity, 3 init, 4 expand, 5 add; disk ops: 0x100|clone op, 0x11 media check
        final long start = System.currentTimeMillis();
        final Runnable end;
        Disk src, dst;
        int iteration = 1;
        Op(int kind, Runnable end) { this.kind = kind; this.end = end; ops.add(this); }
        double frac() { return Math.min(1.0, (System.currentTimeMillis() - start) / (double) opMillis); }
    }

    /** A SAF-TE/SES/IIC logical unit and its devices. */
    static final class Lu {
        int type, chl, dev;
        String vendor, id, hw = "1.0", sw = "2.1";
        final List<int[]> devs = new ArrayList<>();   // {type, status, value, unit, slot}
        final List<String> names = new ArrayList<>();
    }

    final long opMillis = Long.getLong("opMillis", 4000);
    Listener listener;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "controller-ticker");
        t.setDaemon(true);
        return t;
    });
    final List<Op> ops = new ArrayList<>();

    final Map<Integer, byte[]> pages = new HashMap<>();   // key page<<8|sub (2/1: |port<<16), value = reply bytes R[0..]
    String password = "";
    final List<Chl> chls = new ArrayList<>();
    final List<Disk> disks = new ArrayList<>();
    final Map<Integer, Ld> lds = new LinkedHashMap<>();              // in slot order: the library fills its slots in list order
    final Map<Integer, Lv> lvs = new LinkedHashMap<>();
    final Map<Integer, List<long[]>> parts = new HashMap<>();      // container id -> {offset, size} in sectors
    final Map<Integer, int[]> maps = new HashMap<>();               // chl<<16|id<<8|lun -> {container id, partition}
    final Map<Integer, List<byte[]>> filters = new HashMap<>();     // chl<<16|id<<8|lun -> extended map entries (raw records)
    final List<byte[]> events = new ArrayList<>();
    int eventBase, nextId = 0x30000001;
    long clockOffset;
    int zone = 32;                                                  // in 15-minute steps, 32 = UTC+8
    final long bootTime = System.currentTimeMillis();
    boolean statsOn, beeping, shutDown;
    boolean partnerFailed;                                          // the redundant partner, since a forced failover
    long statsStart, netRx, netTx;
    final Map<String, byte[]> files = new HashMap<>();
    byte[] fwImage, cfgIn;                                          // a firmware download; a configuration download
    final List<Lu> lus = new ArrayList<>();

    Controller() {
        restoreDefaults();
        for (int p = 0; p < 4; p++) {
            Chl c = new Chl();
            c.pchl = c.lchl = p;
            c.type = p == 3 ? 0x11 : 0;                         // SCSI host 0, SCSI drive 1 and 2, network 3
            c.mode = p == 0 ? 7 : p == 3 ? 0 : 6;
            c.maxId = 15;
            c.maxLun = p == 0 ? 7 : 0;
            c.id1 = p == 0 ? 0x0001 : 0x0080;
            c.id2 = p == 0 ? 0x0002 : 0;
            byte[] t = {50, 12, 12, 12, 15, 0, 15, 15, 1, 0, 1, 1, 0, (byte) 128, 32, 0};   // period, offset, width, tags: max, min, default, current
            System.arraycopy(t, 0, c.opt2, 0, 16);
            c.ip = new byte[] {10, 0, 0, 10};
            c.mask = new byte[] {(byte) 255, (byte) 255, (byte) 255, 0};
            c.gw = new byte[] {10, 0, 0, 1};
            chls.add(c);
        }
        String[][] models = {{"SEAGATE ST336753LW", "0005", "3HX"}, {"FUJITSU MAS3735NP", "0104", "BGB"}};
        for (int i = 0; i < 8; i++) {
            Disk d = new Disk();
            d.chl = i < 4 ? 1 : 2;
            d.id = i % 4;
            d.slot = i + 1;
            d.sectors = (i < 4 ? 36000L : 73000L) << 11;
            String[] m = models[i / 4];
            d.model = m[0];
            d.fw = m[1];
            d.serial = m[2] + (4710 + i * 17);
            d.present = i != 7;                                   // channel 2 id 3 is inserted but not scanned yet
            disks.add(d);
        }
        lus.add(lu(1, 1, 15, "SAF-TE Enclosure", "1,PSU 1", "1,PSU 2", "2,Fan 1", "2,Fan 2", "3,Enclosure", "17,1", "17,2", "17,3", "17,4"));
        lus.add(lu(2, -1, -1, "Controller Board", "3,CPU", "3,Board", "5,+3.3V", "5,+5V", "5,+12V"));
        lus.add(lu(3, -1, -1, model.startsWith("EonRAID") ? model : "IIC Backplane", "1,PSU 1", "2,Fan 1", "3,Backplane", "5,+5V"));
        lus.add(lu(4, 2, 14, "SES Enclosure", "1,PSU 1", "2,Fan 1", "2,Fan 2", "3,Enclosure", "17,5", "17,6", "17,7", "17,8"));
        String folder = System.getProperty("files");             // start option: a folder whose files the controller holds
        if (folder != null) {
            try (java.util.stream.Stream<Path> l = Files.list(Path.of(folder))) {
                for (Path f : (Iterable<Path>) l::iterator) files.put(f.getFileName().toString(), Files.readAllBytes(f));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        timer.scheduleAtFixedRate(this::tick, 100, 100, TimeUnit.MILLISECONDS);
    }

    private static Lu lu(int type, int chl, int dev, String id, String... devs) {
        Lu u = new Lu();
        u.type = type;
        u.chl = chl;
        u.dev = dev;
        u.vendor = "QUADEFEN";
        u.id = id;
        for (String s : devs) {
            int t = Integer.parseInt(s.substring(0, s.indexOf(',')));
            String name = s.substring(s.indexOf(',') + 1);
            // value/unit such that value*unit/1000 is volts, or minus 273 is degrees C; fans in rpm
            int value = t == 2 ? 5200 : t == 3 ? (name.equals("CPU") ? 3180 : 3040) : t == 5 ? (int) (Double.parseDouble(name.substring(0, name.length() - 1)) * 100) : 0;
            int unit = t == 2 ? 1 : t == 3 ? 100 : 10;
            u.devs.add(new int[] {t, 0, value, unit, t == 17 ? Integer.parseInt(name) : 0});
            u.names.add(t == 17 ? "Slot " + name : name);
        }
        return u;
    }

    void stop() { timer.shutdownNow(); }

    // ---------------------------------------------------------------- config pages (NVRAM)

    static int key(int page, int sub) { return page << 8 | sub; }

    byte[] page(int page, int sub) { return pages.get(key(page, sub)); }

    /** The NVRAM defaults: every config page and the password. */
    void restoreDefaults() {
        pages.clear();
        password = "";
        byte[] p = newPage(0, 0, 108);
        Bytes.put(p, 14, 2, 370);                                  // hardware id
        Bytes.put(p, 16, 2, 2);
        p[18] = 1;                                                 // not an adapter
        p[20] = 1; p[21] = 43; p[22] = 2;                          // boot record 1.43B
        p[24] = 3; p[25] = 47; p[26] = 6;                          // firmware 3.47F
        p[32] = 2;                                                 // SDRAM
        Bytes.put(p, 36, 2, 256);                                  // cache MB
        p[38] = 1;
        Bytes.put(p, 40, 4, 0xD80C49BAL);                          // clock tick period 1 ms: 1.024 * 2^-10 s
        Bytes.str(p, 44, "PPC750", 16, ' ');
        Bytes.put(p, 60, 4, 0x1002);
        p[64] = 12;                                                // max password length
        p[76] = 7; p[77] = 2; p[78] = 5;                           // baud indexes
        p[88] = 8; p[92] = 32; p[96] = 32; p[97] = 32;
        Bytes.put(p, 100, 2, 128);
        p = newPage(1, 8, 116);
        Bytes.put(p, 14, 2, 16 + 12);
        Bytes.put(p, 16, 2, 16); Bytes.put(p, 20, 2, 36); Bytes.put(p, 22, 2, 12);
        int[][] strings = {{28, 52}, {32, 68}, {36, 84}, {44, 100}};   // logo, vendor, model, unique id: len field, offset
        for (int[] s : strings) { Bytes.put(p, s[0], 2, s[0] == 44 ? 4 : 16); Bytes.put(p, s[0] + 2, 2, s[1]); }
        Bytes.str(p, 12 + 52, "Quadefen GRM-SA", 16, ' ');
        Bytes.str(p, 12 + 68, "QUADEFEN", 16, ' ');
        Bytes.str(p, 12 + 84, model.startsWith("ES") ? model : "SA-2000", 16, ' ');
        Bytes.put(p, 12 + 100, 2, 0x1234);
        p = newPage(3, 1, 96);
        Bytes.put(p, 16, 4, 1);                                    // write-back
        p[20] = 3;                                                 // 4 KB blocks
        Bytes.put(p, 24, 4, 256 * 256);
        p = newPage(4, 1, 96);
        p[20] = 3; p[21] = 0; p[22] = 0; p[23] = 0;                // rebuild priority max/min/default/current
        p = newPage(5, 1, 96);
        Bytes.put(p, 16, 2, 0x0F);
        p = newPage(5, 2, 108);
        Bytes.put(p, 32, 2, 48);                                   // offset to the (empty) redundant-channel part
        p = newPage(6, 1, 96);
        p[20] = 9; p[21] = 1; p[22] = 7; p[23] = 7;                // queued I/O 256, 1, 64, 64
        p[24] = 6; p[25] = 1; p[26] = 4; p[27] = 4;                // LUNs per id 32, 1, 8, 8
        p = newPage(6, 2, 96);
        Bytes.put(p, 16, 4, 0x10001);
        p[20] = 15; p[21] = 0; p[22] = 3; p[23] = 3;               // disk access latency (x5 ms)
        p[24] = 9; p[25] = 1; p[26] = 5; p[27] = 5;                // tag count 256, 1, 16, 16
        for (int i = 0; i < 4; i++) {                              // default/current of the value-list settings
            Bytes.put(p, 32 + 8 * i, 2, VALUES[i][1]);
            Bytes.put(p, 34 + 8 * i, 2, VALUES[i][1]);
        }
        for (int port = 1; port >= 0; port--) {                    // RS-232 ports COM2, COM1 (key 2/1 | port << 16)
            p = newPage(2, 1, 96);
            pages.put(key(2, 1) | port << 16, pages.remove(key(2, 1)));
            p[16] = (byte) (port == 0 ? 1 : 0);                    // terminal emulation on COM1
            p[20] = 7; p[21] = 1; p[22] = 5; p[23] = 5;            // baud index max/min/default/current
        }
        p = newPage(2, 3, 96);
        Bytes.put(p, 30, 2, 32); Bytes.put(p, 32, 2, 16);
        Bytes.put(p, 36, 2, 36); Bytes.put(p, 38, 2, 16); Bytes.put(p, 42, 2, 52);
    }

    private byte[] newPage(int page, int sub, int len) {
        byte[] p = new byte[len];
        p[13] = 1;                                                 // page version 0.1
        pages.put(key(page, sub), p);
        return p;
    }

    /** Value lists of page 6/2 (kinds 4..7): {count, default value, values...}; units as the page fields. */
    static final int[][] VALUES = {
        {10, 700, 50, 100, 150, 200, 300, 500, 700, 1000, 2000, 3000},      // drive I/O timeout (x10 ms)
        {8, 0, 0, 50, 100, 200, 500, 1000, 1500, 3000},                      // drive check period
        {8, 0, 0, 50, 100, 200, 500, 1000, 1500, 3000},                      // SAF-TE polling period
        {6, 0, 0, 500, 1000, 1500, 3000, 6000}};                             // auto swap check period (x10 ms)
    /** Reserved space choices of a disk (rspDiskValidValueList): 64 KB units, the default one in MB. */
    static final int[] RESERVED = {1, 2, 4, 8, 256};
    static final int RESERVED_DEFAULT = 4;

    // ---------------------------------------------------------------- lookups

    Chl chl(int lchl) {
        for (Chl c : chls) if (c.lchl == lchl) return c;
        return null;
    }

    Disk disk(int chl, int id, int lun) {
        for (Disk d : disks) if (d.present && d.chl == chl && d.id == id && d.lun == lun) return d;
        return null;
    }

    List<Disk> disksOf(int ldId) {
        List<Disk> l = new ArrayList<>();
        for (Disk d : disks) if (d.present && d.ldId == ldId) l.add(d);
        return l;
    }

    /** Usable capacity (sectors) of a RAID level on {@code n} disks of {@code min} sectors each. */
    static long capacity(int raid, int n, long min, long sum) {
        switch (raid) {
            case 1: return sum;                           // NRAID
            case 2: return n * min;                       // RAID 0
            case 3: return n < 2 ? -1 : n / 2 * min;      // RAID 1
            case 4: case 6: return n < 3 ? -1 : (n - 1) * min;   // RAID 3, RAID 5
            default: return -1;
        }
    }

    long maxCapacity(Ld ld, List<Disk> extra) {
        List<Disk> all = new ArrayList<>(ld.members);
        all.addAll(extra);
        long min = Long.MAX_VALUE, sum = 0;
        for (Disk d : all) { min = Math.min(min, d.sectors); sum += d.sectors; }
        return capacity(ld.raid, all.size(), min, sum);
    }

    // ---------------------------------------------------------------- logical drives

    /** Creates a logical drive; returns its id, or 0 if the request is not valid. */
    int createLd(int raid, int stripe, int flag, long sectors, List<Disk> members, List<Disk> spares) {
        long min = Long.MAX_VALUE;
        for (Disk d : members) {
            if (d == null || d.status != NEW && d.status != USED || spares.contains(d)) return 0;
            min = Math.min(min, d.sectors);
        }
        for (Disk d : spares) if (d == null || d.status != NEW && d.status != USED) return 0;
        // the size asked for is each member's share (CreateLdPanel's "Drive Size", the smallest drive at most)
        long total = members.isEmpty() || sectors > min ? -1 : capacity(raid, members.size(), sectors, sectors * members.size());
        if (total <= 0 || lds.size() >= 32) return 0;
        Ld ld = new Ld();
        ld.id = nextId++;
        ld.raid = raid;
        ld.stripe = stripe;
        ld.mode = raid | flag & 0xE0;
        ld.sectors = ld.sizeAfter = sectors = total;
        for (Disk d : members) { d.status = ONLINE; d.ldId = ld.id; ld.members.add(d); }
        for (Disk d : spares) { d.status = LOCAL_SPARE; d.ldId = ld.id; }
        List<Ld> l = new ArrayList<>(lds.values());                // in slot order; the lowest free slot, as the library's getFreeNode(4)
        while (ld.slot < l.size() && l.get(ld.slot).slot == ld.slot) ld.slot++;
        l.add(ld.slot, ld);
        lds.clear();
        for (Ld k : l) lds.put(k.id, k);
        parts.put(ld.id, newParts(sectors));
        boolean online = (flag & 0x10) != 0;
        if (online) ld.state |= ST_EXPAND_OR_INIT; else ld.status = LD_CREATING;
        ldEvent(ld.id, 129, 1, online ? 3 : 2, null);
        ld.op = new Op(3, () -> {
            ld.status = LD_GOOD;
            ld.state &= ~ST_EXPAND_OR_INIT;
            ldEvent(ld.id, 130, 1, online ? 3 : 2, null);
        });
        return ld.id;
    }

    static List<long[]> newParts(long sectors) {
        List<long[]> l = new ArrayList<>();
        l.add(new long[] {0, sectors});
        return l;
    }

    void deleteLd(Ld ld) {
        for (Disk d : disks) if (d.ldId == ld.id) { d.status = d.status == BAD ? BAD : USED; d.ldId = 0; }
        cancel(ld.op);
        lds.remove(ld.id);
        dropContainer(ld.id);
    }

    void dropContainer(int id) {
        parts.remove(id);
        maps.values().removeIf(m -> m[0] == id);
        for (List<byte[]> l : filters.values()) l.removeIf(e -> Bytes.i32(e, 4) == id);
    }

    /** added is each member's share, as LdPanel offers the drives' free space */
    int expandLd(Ld ld, long added, boolean online) {
        added = capacity(ld.raid, ld.members.size(), added, added * ld.members.size());
        if (ld.op != null || ld.status != LD_GOOD || added <= 0 || ld.sectors + added > maxCapacity(ld, List.of())) return -1;
        ld.sizeAfter = ld.sectors + added;
        ld.state |= ST_EXPAND_OR_INIT;
        ldEvent(ld.id, 135, 1, online ? 1 : 2, null);
        ld.op = new Op(4, () -> {
            parts.get(ld.id).add(new long[] {ld.sectors, ld.sizeAfter - ld.sectors});   // the added capacity is a new partition
            ld.sectors = ld.sizeAfter;
            ld.state &= ~ST_EXPAND_OR_INIT;
            ldEvent(ld.id, 136, 1, online ? 1 : 2, null);
        });
        return 0;
    }

    int addDrives(Ld ld, List<Disk> add) {
        if (ld.op != null || ld.status != LD_GOOD || add.isEmpty() || ld.raid == 3) return -1;
        for (Disk d : add) if (d == null || d.status != NEW && d.status != USED || ld.members.contains(d)) return -1;
        ld.sizeAfter = ld.sectors + (maxCapacity(ld, add) - maxCapacity(ld, List.of()) >> ld.stripe << ld.stripe);
        for (Disk d : add) { d.saveStatus = d.status; d.status = ADDING; d.ldId = ld.id; }
        ld.state |= ST_ADDING;
        ldEvent(ld.id, 137, 0, 0, null);
        ld.op = new Op(5, () -> {
            for (Disk d : add) { d.status = ONLINE; ld.members.add(d); }
            parts.get(ld.id).add(new long[] {ld.sectors, ld.sizeAfter - ld.sectors});
            ld.sectors = ld.sizeAfter;
            ld.state &= ~ST_ADDING;
            ldEvent(ld.id, 138, 0, 0, null);
        });
        return 0;
    }

    /** Rebuilds a degraded drive onto a local spare, a global spare or a new drive. */
    int rebuild(Ld ld) {
        if (ld.status != LD_DEGRADED || ld.op != null) return -1;
        Disk failed = null;
        for (Disk d : ld.members) if (d.status == BAD) failed = d;
        Disk use = null;
        for (int want : new int[] {LOCAL_SPARE, GLOBAL_SPARE, NEW, USED})
            for (Disk d : disks)
                if (use == null && d.present && d.status == want && (want != LOCAL_SPARE || d.ldId == ld.id)
                        && failed != null && d.sectors >= failed.sectors) use = d;
        if (use == null) return -1;
        Disk target = use, gone = failed;
        target.saveStatus = target.status;
        target.saveLd = target.ldId;
        target.status = REBUILDING;
        target.ldId = ld.id;
        ld.status = LD_REBUILDING;
        ld.state |= ST_REBUILD_OR_PARITY;
        ldEvent(ld.id, 131, 0, 0, null);
        ld.op = new Op(1, () -> {
            ld.members.set(ld.members.indexOf(gone), target);
            gone.ldId = 0;
            target.status = ONLINE;
            ld.status = LD_GOOD;
            ld.state &= ~ST_REBUILD_OR_PARITY;
            ldEvent(ld.id, 132, 0, 0, null);
        });
        ld.op.dst = target;
        return 0;
    }

    int checkParity(Ld ld) {
        if (ld.op != null || ld.status != LD_GOOD || ld.raid != 3 && ld.raid != 4 && ld.raid != 6) return -1;
        ld.state |= ST_REBUILD_OR_PARITY;
        ldEvent(ld.id, 133, 0, 0, null);
        ld.op = new Op(2, () -> {
            ld.state &= ~ST_REBUILD_OR_PARITY;
            ldEvent(ld.id, 134, 0, 0, null);
        });
        return 0;
    }

    /** Aborts kind 0 (rebuild, parity check) or kind 1 (initialisation, expansion, adding drives). */
    int abortLd(Ld ld, int kind) {
        Op op = ld.op;
        if (op == null || (kind == 0) != (op.kind <= 2)) return -1;
        cancel(op);
        ld.op = null;
        if (op.kind == 3 && ld.status == LD_CREATING) {
            ldEvent(ld.id, 2, 0, 0, null);                         // init failed: the drive is gone
            deleteLd(ld);
            return 0;
        }
        if (op.kind == 1) {
            op.dst.status = op.dst.saveStatus;
            op.dst.ldId = op.dst.saveLd;
            ld.status = LD_DEGRADED;
            ldEvent(ld.id, 3, 0, 0, null);
        } else if (op.kind == 5) {
            for (Disk d : disks) if (d.ldId == ld.id && d.status == ADDING) { d.status = d.saveStatus; d.ldId = 0; }
            ldEvent(ld.id, 6, 0, 0, null);
        } else if (op.kind != 3) {
            ldEvent(ld.id, op.kind == 2 ? 4 : 5, 0, 0, null);
        }
        ld.sizeAfter = ld.sectors;
        ld.state = 0;
        if (ld.status == LD_CREATING) ld.status = LD_GOOD;
        return 0;
    }

    /** Drive failure, as a controller sees it: the disk goes bad and its logical drive degrades. */
    boolean failDisk(int chl, int id) {
        Disk d = disk(chl, id, 0);
        if (d == null || d.status == BAD) return false;
        d.status = BAD;
        cancel(d.op);
        Ld ld = lds.get(d.ldId);
        if (ld != null && ld.members.contains(d)) {
            cancel(ld.op);
            ld.op = null;
            ld.state = 0;
            ld.status = ld.raid <= 2 || ld.status != LD_GOOD ? 4 : LD_DEGRADED;   // NRAID, RAID 0 or a second failure: dead
            ldEvent(ld.id, 1, 0, 0, new int[] {chl, id, 0});
        } else {
            driveEvent(d, 0x11);
        }
        beeping = true;
        return true;
    }

    // ---------------------------------------------------------------- drive operations

    /** Clone/copy operations (Disk.OP_*): 0 clone, 1 clone+replace, 3 copy+replace, 0x80 replace, 0x81 abort. */
    int cloneOp(int op, Disk src, Disk dst) {
        if (dst == null) return -1;
        if (op == 0x81) {
            if (dst.status != ON_CLONING && dst.status != CLONED && dst.status != COPYING) return -1;
            cancel(dst.op);
            if (dst.op != null) ldEvent(dst.op.src.ldId, 17, 0, 0, null);   // clone failed: the client reads its drives again
            dst.op = null;
            dst.status = dst.saveStatus;
            dst.ldId = dst.saveLd;
            return 0;
        }
        if (op == 0x80) {
            src = disk(dst.clonedFrom[0], dst.clonedFrom[1], dst.clonedFrom[2]);
            if (dst.status != CLONED || src == null) return -1;
            replace(src, dst);
            return 0;
        }
        boolean spareDst = dst.status == LOCAL_SPARE || dst.status == GLOBAL_SPARE;
        if (src == null || src.status != ONLINE || src.ldId == 0 || dst.op != null
                || (op == 3 ? dst.status != NEW && dst.status != USED : !spareDst) || op == 2 || op > 3
                || dst.sectors < src.sectors) return -1;
        Disk s = src;
        dst.saveStatus = dst.status;
        dst.saveLd = dst.ldId;
        dst.status = op == 3 ? COPYING : ON_CLONING;
        dst.clonedFrom = new int[] {src.chl, src.id, src.lun};
        ldEvent(src.ldId, 161, 0, 0, null);
        dst.op = new Op(0x100 | op, () -> {
            dst.op = null;
            ldEvent(s.ldId, 162, 0, 0, null);
            if (op == 0) dst.status = CLONED; else replace(s, dst);
        });
        dst.op.src = src;
        dst.op.dst = dst;
        return 0;
    }

    private void replace(Disk src, Disk dst) {
        Ld ld = lds.get(src.ldId);
        if (ld != null) ld.members.set(ld.members.indexOf(src), dst);
        dst.status = ONLINE;
        dst.ldId = src.ldId;
        src.status = USED;
        src.ldId = 0;
    }

    /** Media check (0x11 + kind: 0 until aborted, else once, as DrvSettingPanel's "Continuous"/"One-Pass") and its abort (0x91). */
    int mediaCheck(int op, Disk d) {
        if (d == null) return -1;
        if (op == 0x91) {
            if (d.op == null || d.op.kind != 0x11) return -1;
            cancel(d.op);
            d.op = null;
            d.state &= ~1;
            ldEvent(d.ldId, 7, 0, 0, null);                        // media scan failed
            return 0;
        }
        if (op < 0x11 || op > 0x1F || d.status != ONLINE || d.op != null) return -1;
        d.state |= 1;
        startMediaCheck(d, op == 0x11, 1);
        return 0;
    }

    private void startMediaCheck(Disk d, boolean repeat, int iteration) {
        d.op = new Op(0x11, () -> {
            if (repeat) { startMediaCheck(d, true, iteration + 1); return; }
            d.op = null;
            d.state &= ~1;
        });
        d.op.iteration = iteration;
    }

    /** Makes a drive that sits on (chl, id) known, as a bus scan does. */
    boolean scan(int chl, int id) {
        for (Disk d : disks) {
            if (d.chl == chl && d.id == id && d.lun == 0) {
                if (!d.present) { d.present = true; d.status = NEW; driveEvent(d, 0xC1); }
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- long operations

    void cancel(Op op) { if (op != null) ops.remove(op); }

    private synchronized void tick() {
        for (Op op : new ArrayList<>(ops)) {
            if (op.frac() >= 1.0 && ops.remove(op)) {
                for (Ld ld : lds.values()) if (ld.op == op) ld.op = null;
                for (Disk d : disks) if (d.op == op) d.op = null;
                op.end.run();
            }
        }
    }

    // ---------------------------------------------------------------- events

    private byte[] newEvent(int severity, int type) {
        byte[] e = new byte[60];
        e[1] = (byte) severity;
        Bytes.put(e, 4, 4, eventBase + events.size());
        LocalDateTime t = LocalDateTime.ofEpochSecond(now() / 1000 + zone * 900L, 0, ZoneOffset.UTC);
        Bytes.put(e, 16, 2, t.getYear());
        e[18] = (byte) t.getMonthValue(); e[19] = (byte) t.getDayOfMonth();
        e[20] = (byte) t.getHour(); e[21] = (byte) t.getMinute(); e[22] = (byte) t.getSecond();
        e[24] = (byte) type;
        return e;
    }

    /** LD event (type 0x21): code, sub/ext code; code 1 carries the failed drive's chl/id/lun. */
    void ldEvent(int ldId, int code, int sub, int ext, int[] drive) {
        byte[] e = newEvent(code < 128 ? 3 : 1, 0x21);
        Bytes.put(e, 28, 4, ldId);
        e[32] = (byte) code;
        e[33] = (byte) (sub | ext << 6);
        if (drive != null) for (int i = 0; i < 3; i++) e[36 + i] = (byte) drive[i];
        log(e);
    }

    void driveEvent(Disk d, int code) {
        byte[] e = newEvent(code == 0xC1 ? 1 : 3, 0x11);
        Bytes.put(e, 28, 4, d.ldId);
        e[32] = (byte) d.chl; e[33] = (byte) d.id; e[34] = (byte) d.lun;
        e[36] = (byte) code;
        log(e);
    }

    void controllerEvent(int code) {
        byte[] e = newEvent(code < 128 ? 2 : 1, 1);
        e[28] = (byte) code;
        log(e);
    }

    private void log(byte[] e) {
        events.add(e);
        if (events.size() > 1000) { events.remove(0); eventBase++; }
        if (listener != null) listener.eventsLogged(eventBase + events.size());
    }

    int nextEvent() { return eventBase + events.size(); }

    /** GETEVENT payload: count 0 gives the oldest index; an unavailable range gives the prefix alone. */
    synchronized byte[] getEvents(int start, int count) {
        boolean ok = count > 0 && start >= eventBase && start + count <= nextEvent();
        byte[] r = new byte[8 + (ok ? 60 * count : 0)];
        Bytes.put(r, 0, 4, DEVICE_ID);
        Bytes.put(r, 4, 4, count == 0 ? eventBase : start);
        for (int i = 0; ok && i < count; i++) System.arraycopy(events.get(start - eventBase + i), 0, r, 8 + 60 * i, 60);
        return r;
    }

    synchronized void clearLog() {
        eventBase = nextEvent();
        events.clear();
    }

    // ---------------------------------------------------------------- clock, statistics, files

    long now() { return System.currentTimeMillis() + clockOffset; }

    /** Simulated host I/O while statistics are on: {reads, writes, read hits, write hits} since they were enabled. */
    long[] io() {
        long ms = System.currentTimeMillis() - statsStart;
        boolean wb = (Bytes.i32(page(3, 1), 16) & 1) != 0;
        long reads = ms * 3, writes = ms * 2;
        return new long[] {reads, writes, reads * 2 / 5, wb ? writes * 9 / 10 : writes / 10};
    }

    synchronized byte[] readFile(String name, int off, int len) {
        byte[] f = files.get(name);
        if (f == null || off < 0 || off > f.length) return null;
        int n = Math.max(0, Math.min(len, f.length - off));
        byte[] r = new byte[12 + n];
        Bytes.put(r, 0, 4, f.length);
        Bytes.put(r, 4, 4, n);
        Bytes.put(r, 8, 4, 12);
        System.arraycopy(f, off, r, 12, n);
        return r;
    }

    synchronized boolean writeFile(String name, int off, byte[] data) {
        if (name.isEmpty() || off < 0) return false;
        byte[] f = files.getOrDefault(name, new byte[0]);
        if (off + data.length > f.length) f = java.util.Arrays.copyOf(f, off + data.length);
        System.arraycopy(data, 0, f, off, data.length);
        files.put(name, f);
        return true;
    }

    /** The saved configuration (NVRAM): every config page and the password, as (key, length, bytes) records. */
    byte[] nvram() {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        pages.forEach((k, v) -> {
            byte[] h = new byte[8];
            Bytes.put(h, 0, 4, k);
            Bytes.put(h, 4, 4, v.length);
            o.writeBytes(h);
            o.writeBytes(v);
        });
        byte[] h = new byte[8];
        Bytes.put(h, 0, 4, -1);
        Bytes.put(h, 4, 4, password.length());
        o.writeBytes(h);
        o.writeBytes(password.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return o.toByteArray();
    }

    boolean loadNvram(byte[] b) {
        Map<Integer, byte[]> p = new HashMap<>();
        String pw = null;
        for (int i = 0; i + 8 <= b.length; ) {
            int k = Bytes.i32(b, i), n = Bytes.i32(b, i + 4);
            if (n < 0 || i + 8 + n > b.length) return false;
            byte[] v = java.util.Arrays.copyOfRange(b, i + 8, i + 8 + n);
            if (k == -1) pw = new String(v, java.nio.charset.StandardCharsets.ISO_8859_1);
            else if (pages.containsKey(k) && pages.get(k).length == n) p.put(k, v); else return false;
            i += 8 + n;
        }
        if (pw == null || p.size() != pages.size()) return false;
        pages.putAll(p);
        password = pw;
        return true;
    }
}
