// Stand-in for the RAID agent host program, written from the client's code (com.quadefen.raidclass):
// the extSpec commands carried by PASSTHROUGH (op 3) and PASSTHROUGH_NONDESTRUCTIVE (op 4).
// C = command bytes as the client's cmd* classes write them, R = reply bytes as its rsp*/cfg* patterns read them.
package standin.agent;

import java.util.ArrayList;
import java.util.List;

import standin.agent.Controller.Chl;
import standin.agent.Controller.Disk;
import standin.agent.Controller.Ld;
import standin.agent.Controller.Lu;
import standin.agent.Controller.Lv;
import standin.agent.Controller.Op;

final class Passthrough {
    private final Controller c;

    Passthrough(Controller c) { this.c = c; }

    byte[] handle(byte[] cmd) {
        synchronized (c) {
            byte[] r;
            try {
                r = dispatch(cmd.length < 8 ? java.util.Arrays.copyOf(cmd, 8) : cmd);
            } catch (RuntimeException e) {                              // a command too short for its kind
                r = null;
            }
            return r != null ? r : rsp(cmd, 16, -1);
        }
    }

    /** rspGeneral: version and code echoed, R[4] status (negative = failure), body zeroed. */
    private static byte[] rsp(byte[] cmd, int len, int status) {
        byte[] r = new byte[Math.max(len, 8)];
        System.arraycopy(cmd, 0, r, 0, Math.min(4, cmd.length));
        Bytes.put(r, 4, 2, status);
        return r;
    }

    private static byte[] ok(byte[] cmd, int rc) { return rsp(cmd, 16, rc < 0 ? -1 : 0); }

    private byte[] dispatch(byte[] cmd) {
        int code = Bytes.u16(cmd, 2), len = cmd.length;
        switch (code) {
            case 1: return getPage(cmd);
            case 2: return setPage(cmd);
            case 5: return dateTime(cmd);
            case 6:
                if (Bytes.i32(cmd, 8) == 4) c.clockOffset = Bytes.get(cmd, 16, 4) * 1000 - System.currentTimeMillis();
                else if (Bytes.i32(cmd, 8) == 5) c.zone = cmd[16];
                else return null;
                return ok(cmd, 0);
            case 8: return misc(cmd);
            case 17: return getChannel(cmd);
            case 18: return setChannel(cmd);
            case 33: return diskList(cmd);
            case 34: return getDisk(cmd);
            case 35: return setDisk(cmd);
            case 36: return ok(cmd, c.scan(cmd[4], cmd[5]) ? 0 : -1);
            case 41: {
                byte[] r = rsp(cmd, 28, 0);
                r[10] = c.page(5, 2)[36];                           // current redundancy configuration
                r[11] = (byte) (c.partnerFailed ? 0x3F : 0);        // redundancy status: 0x3F the partner failed (PanelCellRenderer1)
                return r;
            }
            case 0x31: {
                byte[] r = rsp(cmd, 12 + 4 * c.lds.size(), 0);
                r[8] = (byte) c.lds.size();
                int i = 12;
                for (int id : c.lds.keySet()) { Bytes.put(r, i, 4, id); i += 4; }
                return r;
            }
            case 0x32: return len >= 24 ? stripeList(cmd) : getLd(c.lds.get(Bytes.i32(cmd, 4)), cmd);
            case 0x33: return Bytes.i32(cmd, 4) == 0 ? createLd(cmd) : setLd(cmd);
            case 0x34: {
                Ld ld = c.lds.get(Bytes.i32(cmd, 4));
                if (ld == null || inLv(ld.id)) return null;
                c.deleteLd(ld);
                return ok(cmd, 0);
            }
            case 0x35: return spare(cmd);
            case 0x37: return ldOperation(cmd);
            case 0x39: return completedStatus(cmd);
            case 0x41: return getPartitions(cmd);
            case 0x42: return createPartitions(cmd);
            case 0x51: case 0x52: case 0x53: return map(cmd, code);
            case 0x59: {                                            // host WWN list: no fibre hosts on SCSI channels
                byte[] r = rsp(cmd, 20, 0);
                Bytes.put(r, 8, 4, Bytes.i32(cmd, 8));
                Bytes.put(r, 16, 4, Bytes.i32(cmd, 16));
                return r;
            }
            case 0x61: {
                byte[] r = rsp(cmd, 12 + 4 * c.lvs.size(), 0);
                r[8] = (byte) c.lvs.size();
                int i = 12;
                for (int id : c.lvs.keySet()) { Bytes.put(r, i, 4, id); i += 4; }
                return r;
            }
            case 0x62: return getLv(c.lvs.get(Bytes.i32(cmd, 4)), cmd);
            case 0x63: return lv(cmd);
            case 0x64: {
                Lv lv = c.lvs.remove(Bytes.i32(cmd, 4));
                if (lv == null) return null;
                c.dropContainer(lv.id);
                return ok(cmd, 0);
            }
            case 0x65: case 0x66: {
                Lv lv = c.lvs.get(Bytes.i32(cmd, 4));
                if (lv == null) return null;
                lv.online = code == 0x65;
                return ok(cmd, 0);
            }
            case 0x89: return statistics(cmd);
            case 0x8A:
                if ((cmd[5] & 0x80) != 0 && !c.statsOn) c.statsStart = System.currentTimeMillis();
                c.statsOn = (cmd[5] & 0x80) != 0;
                return ok(cmd, 0);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- config pages (cmd 1, 2)

    private static byte[] pageReply(byte[] body, int page, int sub) {
        byte[] r = body.clone();
        r[0] = 0; r[1] = 1;
        Bytes.put(r, 2, 2, 1);
        Bytes.put(r, 4, 4, 0);
        r[8] = 0; r[9] = 1; r[10] = (byte) page; r[11] = (byte) sub;
        return r;
    }

    private byte[] getPage(byte[] cmd) {
        int page = cmd[6], sub = cmd[7];
        if (page == 1 && sub == 1) return safte(cmd);
        byte[] p = page == 2 && sub == 1 ? c.pages.get(Controller.key(2, 1) | (cmd.length > 8 ? cmd[8] : 0) << 16) : c.page(page, sub);
        if (p == null) return rsp(cmd, 12, -1);
        byte[] r = pageReply(p, page, sub);
        if (page == 0 && sub == 0) {                                  // live parts of the main page
            Bytes.put(r, 28, 4, c.serial);
            int host = 0, drive = 0, parts = 0, present = 0;
            for (Chl ch : c.chls) if (ch.type != 0x11) { if (ch.host()) host++; else drive++; }
            for (List<long[]> l : c.parts.values()) parts += l.size();
            for (Disk d : c.disks) if (d.present) present++;
            r[33] = (byte) c.chls.size(); r[34] = (byte) host; r[35] = (byte) drive;
            r[90] = (byte) c.lvs.size(); r[94] = (byte) c.lds.size(); r[98] = (byte) parts;
            Bytes.put(r, 104, 2, present);
        } else if (page == 3 && sub == 1) {                          // dirty cache blocks: filled and flushed in cycles
            boolean wb = (Bytes.i32(p, 16) & 1) != 0 && !c.shutDown;
            Bytes.put(r, 28, 4, wb ? (System.currentTimeMillis() / 1000 % 16) * 97 : 0);
        }
        return r;
    }

    /** Datablock index -> {offset in R, size} of a page field; size 0 marks a string that carries data. */
    private static int[] field(int page, int sub, int index) {
        switch (page << 16 | sub << 8 | index) {
            case 0x000001: return new int[] {60, 4};
            case 0x010801: case 0x010809: case 0x020311: case 0x020312: return new int[] {0, 0};
            case 0x030101: case 0x060201: return new int[] {16, 4};
            case 0x040102: case 0x060102: case 0x060202: return new int[] {23, 1};
            case 0x040103: return new int[] {24, 1};
            case 0x060103: case 0x060203: return new int[] {27, 1};
            case 0x050104: return new int[] {18, 2};
            case 0x050105: return new int[] {20, 2};
            case 0x050202: return new int[] {36, 1};
            case 0x050206: return new int[] {40, 2};
            case 0x050209: return new int[] {44, 1};
            case 0x060204: case 0x060205: case 0x060206: case 0x060207: return new int[] {34 + 8 * (index - 4), 2};
            default: return null;
        }
    }

    private byte[] setPage(byte[] cmd) {
        int page = cmd[6], sub = cmd[7];
        if (page == 6 && sub == 2 && cmd.length == 16 && Bytes.u16(cmd, 8) == 0) return valueList(cmd);
        if (page == 2 && sub == 1) return setRs232(cmd);
        byte[] cur = c.page(page, sub);
        if (cur == null) return null;
        byte[] p = cur.clone();
        int end = Math.min(cmd.length, 12 + Bytes.u16(cmd, 8));
        for (int i = 12; i + 12 <= end; ) {
            int index = Bytes.i32(cmd, i), mask = Bytes.i32(cmd, i + 4), value = Bytes.i32(cmd, i + 8);
            int[] f = field(page, sub, index);
            i += 12;
            if (f != null && f[1] == 0) {                              // a string: its bytes follow the block
                if (value < 0 || i + value > cmd.length) return null;
                String s = new String(cmd, i, value, java.nio.charset.StandardCharsets.ISO_8859_1);
                i += value;
                int[] at = page == 1 ? (index == 1 ? new int[] {16, 18, 20} : new int[] {44, -1, 46})
                                     : (index == 17 ? new int[] {32, 34, 36} : new int[] {38, 40, 42});
                int max = Bytes.u16(p, at[0]), off = 12 + Bytes.u16(p, at[2]);
                if (s.length() > max) return rsp(cmd, 12, -1);
                Bytes.str(p, off, s, max, '\0');
                if (at[1] >= 0) Bytes.put(p, at[1], 2, s.length());
                continue;
            }
            if (f == null) continue;                                   // not a setting of this controller: ignored
            if (page == 6 && sub == 2 && index >= 4) {                 // an index into the value list
                int[] list = Controller.VALUES[index - 4];
                if (value < 0 || value >= list[0]) return rsp(cmd, 12, -1);
                value = list[2 + value];
            }
            long old = Bytes.get(p, f[0], f[1]);
            long v = mask != 0 ? old & ~(mask & 0xFFFFFFFFL) | value & mask & 0xFFFFFFFFL : value & 0xFFFFFFFFL;
            if (!valid(p, page, sub, index, v)) return rsp(cmd, 12, -1);
            if (page == 5 && sub == 2 && index == 2 && v >= 0xC0) {  // force failover (0xC3/0xC4): the partner fails, the mode stays
                c.partnerFailed = true;
                continue;
            }
            Bytes.put(p, f[0], f[1], v);
        }
        c.pages.put(Controller.key(page, sub), p);
        if (page == 5 && sub == 2) c.page(5, 1)[14] = p[36];           // the redundancy configuration shows in 5/1 too
        return rsp(cmd, 12, 0);
    }

    /** Limits of the settings that carry them: option[max] and option[min] of the same row; a failover only in a redundant mode. */
    private static boolean valid(byte[] p, int page, int sub, int index, long v) {
        if (page == 4 && index == 2 || page == 6 && (index == 2 || index == 3)) {
            int row = index == 2 ? 20 : 24;
            return v >= (p[row + 1] & 0xFF) && v <= (p[row] & 0xFF);
        }
        return !(page == 5 && sub == 2 && index == 2 && v >= 0xC0 && p[36] == 0);   // no partner controller to fail over to
    }

    private byte[] valueList(byte[] cmd) {
        int kind = Bytes.i32(cmd, 12);
        if (kind < 4 || kind > 7) return rsp(cmd, 12, -1);
        int[] list = Controller.VALUES[kind - 4];
        byte[] r = pageReply(new byte[28 + 2 * list[0]], 6, 2);
        r[17] = 1;
        Bytes.put(r, 20, 2, list[0]);
        r[22] = 2;
        for (int i = 0; i < list[0]; i++) {
            Bytes.put(r, 28 + 2 * i, 2, list[2 + i]);
            if (list[2 + i] == list[1]) r[24] = (byte) i;
        }
        Bytes.put(r, 26, 2, list[1]);
        return r;
    }

    private byte[] setRs232(byte[] cmd) {
        byte[] p = c.pages.get(Controller.key(2, 1) | cmd[8] << 16);
        if (p == null) return rsp(cmd, 12, -1);
        p = p.clone();
        int end = Math.min(cmd.length, 16 + Bytes.u16(cmd, 12));
        for (int i = 16; i + 12 <= end; i += 12) {
            int index = Bytes.i32(cmd, i), mask = Bytes.i32(cmd, i + 4), value = Bytes.i32(cmd, i + 8);
            if (index == 1) p[16] = (byte) (p[16] & ~mask | value & mask);
            else if (index == 2 && value >= p[21] && value <= p[20]) p[23] = (byte) value;
            else return rsp(cmd, 12, -1);
        }
        c.pages.put(Controller.key(2, 1) | cmd[8] << 16, p);
        return rsp(cmd, 12, 0);
    }

    // ---------------------------------------------------------------- SAF-TE, SES and IIC (page 1/1)

    private byte[] safte(byte[] cmd) {
        int code = cmd[11] & 0xFF, desc = Bytes.i32(cmd, 16);
        int lu = (desc >> 8) - 1, dev = (desc & 0xFF) - 1;
        Lu u = lu >= 0 && lu < c.lus.size() ? c.lus.get(lu) : null;
        byte[] r;
        switch (code) {
            case 0x12:
                r = new byte[44];
                r[32] = 1;                                              // SAF-TE supported
                break;
            case 0x21:
                r = new byte[32 + 8 * c.lus.size()];
                Bytes.put(r, 30, 2, c.lus.size());
                for (int i = 0; i < c.lus.size(); i++) { Bytes.put(r, 32 + 8 * i, 4, (i + 1) << 8); Bytes.put(r, 36 + 8 * i, 4, (i + 1) << 8); }
                break;
            case 0x22: {
                if (u == null) return rsp(cmd, 12, -1);
                r = new byte[200];
                Bytes.put(r, 34, 2, u.type);
                int off = 44;
                String[] s = {u.vendor, u.id, u.hw, u.sw};
                for (int i = 0; i < 4; i++) {
                    Bytes.put(r, 56 + 2 * i, 2, off);
                    Bytes.put(r, 20 + off, 2, s[i].length());
                    Bytes.str(r, 22 + off, s[i], s[i].length(), ' ');
                    off += 2 + s[i].length();
                }
                Bytes.put(r, 54, 2, off);                              // unit-dependent info: type, channel, target id
                Bytes.put(r, 20 + off, 2, 8);
                Bytes.put(r, 24 + off, 2, u.type);
                Bytes.put(r, 26 + off, 2, u.chl);
                Bytes.put(r, 28 + off, 2, u.dev);
                break;
            }
            case 0x29:
                if (u == null) return rsp(cmd, 12, -1);
                r = new byte[36 + 8 * u.devs.size()];
                Bytes.put(r, 34, 2, u.devs.size());
                for (int i = 0; i < u.devs.size(); i++) { Bytes.put(r, 36 + 8 * i, 4, desc + i + 1); Bytes.put(r, 40 + 8 * i, 4, desc + i + 1); }
                break;
            case 0x2a: case 0x2c: {
                if (u == null || dev < 0 || dev >= u.devs.size()) return rsp(cmd, 12, -1);
                int[] d = u.devs.get(dev);
                Disk slot = null;
                for (Disk k : c.disks) if (d[0] == 17 && k.present && k.slot == d[4]) slot = k;
                if (code == 0x2c) {
                    r = new byte[48];
                    r[40] = (byte) (d[0] == 17 && slot == null ? 196 : d[1]);   // 196: the slot is empty, as the tree renderers read it
                    Bytes.put(r, 44, 2, d[2]);
                    break;
                }
                String name = u.names.get(dev);
                r = new byte[20 + 38 + name.length() + 14];
                Bytes.put(r, 32, 2, u.type);
                Bytes.put(r, 34, 2, d[0]);
                int index = 1;                                         // numbered within its type: the client shows "Fan 0", "Drive Slot 0"
                for (int k = 0; k < dev; k++) if (u.devs.get(k)[0] == d[0]) index++;
                Bytes.put(r, 44, 2, index);
                Bytes.put(r, 54, 2, 36);
                Bytes.put(r, 56, 2, name.length());
                Bytes.str(r, 58, name, name.length(), ' ');
                int off = 38 + name.length();                          // device-dependent info: value unit, or the slot's drive
                Bytes.put(r, 52, 2, off);
                Bytes.put(r, 20 + off, 2, 8);
                if (d[0] == 17) { Bytes.put(r, 26 + off, 2, slot == null ? 0xFF : slot.chl); Bytes.put(r, 28 + off, 2, slot == null ? 0xFF : slot.id); }
                else Bytes.put(r, 26 + off, 4, d[3]);
                break;
            }
            default: return rsp(cmd, 12, -1);
        }
        byte[] h = pageReply(r, 1, 1);
        System.arraycopy(cmd, 8, h, 12, 2);                            // SAF-TE reply: qualifier, set, code
        h[14] = 1;
        h[15] = (byte) code;
        return h;
    }

    // ---------------------------------------------------------------- date/time (5), miscellaneous (8)

    private byte[] dateTime(byte[] cmd) {
        byte[] r = rsp(cmd, 32, 0);
        Bytes.put(r, 8, 4, (System.currentTimeMillis() - c.bootTime) / 10);
        Bytes.put(r, 16, 4, c.now() / 1000);
        r[20] = (byte) c.zone;
        return r;
    }

    private byte[] misc(byte[] cmd) {
        int op = cmd[4] & 0xFF;
        switch (op) {
            case 1:
                if (cmd.length >= 12 && cmd[8] == 3) {                  // shutdown: cache flushed, done (status 3)
                    c.shutDown = true;
                    c.controllerEvent(146);
                    return rsp(cmd, 8, 3);
                }
                c.shutDown = false;                                     // reset: the controller restarts and answers after it
                try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                c.controllerEvent(1);
                c.controllerEvent(129);
                return ok(cmd, 0);
            case 17: {                                                  // password: check (0) or set (1)
                int n = cmd.length > 11 ? cmd[11] & 0xFF : 0;
                if (12 + n > cmd.length) return null;
                String pw = new String(cmd, 12, n, java.nio.charset.StandardCharsets.ISO_8859_1);
                if (cmd[8] == 0) return ok(cmd, pw.equals(c.password) ? 0 : -1);
                if (cmd[8] != 1 || n > c.page(0, 0)[64]) return null;
                c.password = pw;
                return ok(cmd, 0);
            }
            case 33:
                c.beeping = false;
                return ok(cmd, 0);
            case 129:
                c.restoreDefaults();
                c.controllerEvent(137);
                return ok(cmd, 0);
            case 130: {                                                 // firmware download: lengths, then data records
                if (cmd.length == 24 && Bytes.i32(cmd, 8) == 0) {
                    long total = Bytes.get(cmd, 12, 4) + Bytes.get(cmd, 16, 4) + Bytes.get(cmd, 20, 4);
                    if (total <= 0 || total > 1 << 24) return null;
                    c.fwImage = new byte[(int) total];                  // boot record, firmware and BIOS, in that order
                    return ok(cmd, 0);
                }
                int n = Bytes.i32(cmd, 8), at = Bytes.i32(cmd, 12);
                if (c.fwImage == null || n <= 0 || at < 0 || at + n > c.fwImage.length || 16 + n > cmd.length) return null;
                System.arraycopy(cmd, 16, c.fwImage, at, n);
                return ok(cmd, 0);
            }
            case 132: {                                                 // configuration (NVRAM) upload and download
                int op2 = cmd.length > 8 ? cmd[8] : 0, n = Bytes.u16(cmd, 10), at = Bytes.i32(cmd, 12);
                if (cmd.length == 12) {
                    byte[] r = rsp(cmd, 16, 0);
                    Bytes.put(r, 12, 4, c.nvram().length);
                    return r;
                }
                if (cmd.length == 16 && op2 == 2) {
                    int total = Bytes.i32(cmd, 12);
                    if (total <= 0 || total > 1 << 20) return null;
                    c.cfgIn = new byte[total];
                    return ok(cmd, 0);
                }
                if (op2 == 1) {
                    byte[] nv = c.nvram();
                    int k = Math.max(0, Math.min(n, nv.length - at));
                    byte[] r = rsp(cmd, 16 + k, 0);
                    Bytes.put(r, 10, 2, k);
                    Bytes.put(r, 12, 4, at);                            // the client adds the length to this to ask for the next piece
                    if (k > 0) System.arraycopy(nv, at, r, 16, k);
                    return r;
                }
                if (c.cfgIn == null || at < 0 || at + n > c.cfgIn.length || 16 + n > cmd.length) return null;
                System.arraycopy(cmd, 16, c.cfgIn, at, n);
                if (at + n == c.cfgIn.length) {
                    boolean loaded = c.loadNvram(c.cfgIn);
                    c.cfgIn = null;
                    return ok(cmd, loaded ? 0 : -1);
                }
                return ok(cmd, 0);
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- channels (17, 18)

    private byte[] getChannel(byte[] cmd) {
        int n = cmd[4], sel = cmd[5];
        Chl ch = null;
        for (Chl k : c.chls) {
            boolean kind = sel == 0 ? k.pchl == n : k.type != 0x11 && k.host() == (sel == 2);
            if (kind && (sel == 0 || n-- == 0)) { ch = k; break; }
        }
        if (ch == null) return null;
        byte[] r = rsp(cmd, ch.type == 0x11 ? 88 : 52, 0);
        r[8] = (byte) ch.lchl; r[9] = (byte) ch.pchl; r[10] = (byte) ch.type;
        if (ch.type == 0x11) {                                         // network channel and its IP records
            Bytes.put(r, 12, 2, ch.mode);
            byte[] mac = {0x00, (byte) 0xD0, 0x23, 0x5A, 0x12, 0x34};
            System.arraycopy(mac, 0, r, 16, 6);
            r[24] = 3; r[25] = 3; r[32] = 2; r[40] = 1; r[41] = 2;
            int[][] rec = {{48, 52, 3}, {52, 56, 12}, {56, 68, 12}};   // mechanisms, static address, assigned address
            for (int[] x : rec) { Bytes.put(r, x[0], 2, x[2]); Bytes.put(r, x[0] + 2, 2, x[1]); }
            r[60] = 1; r[61] = 2; r[62] = 3;                           // RARP, BOOTP, DHCP
            boolean dynamic = (ch.mode & 2) != 0;
            for (int i = 0; i < 4; i++) {
                r[64 + i] = ch.ip[i]; r[68 + i] = ch.mask[i]; r[72 + i] = ch.gw[i];
                if (!dynamic) { r[76 + i] = ch.ip[i]; r[80 + i] = ch.mask[i]; r[84 + i] = ch.gw[i]; }
            }
            return r;
        }
        Bytes.put(r, 12, 2, ch.maxId);
        r[14] = (byte) ch.maxLun;
        Bytes.put(r, 16, 2, ch.mode);
        Bytes.put(r, 20, 2, ch.id1);
        Bytes.put(r, 22, 2, ch.id2);
        System.arraycopy(ch.opt2, 0, r, 32, 16);
        return r;
    }

    private byte[] setChannel(byte[] cmd) {
        Chl ch = null;
        for (Chl k : c.chls) if (k.pchl == cmd[4]) ch = k;
        if (ch == null) return null;
        int end = Math.min(cmd.length, 8 + Bytes.u16(cmd, 6)), mode = ch.mode, id1 = ch.id1, id2 = ch.id2, mech = ch.mech;
        byte[] opt2 = ch.opt2.clone(), addr = null;
        for (int i = 8; i + 8 <= end; ) {
            int index = Bytes.i32(cmd, i), mask = Bytes.i32(cmd, i + 4), value = Bytes.i32(cmd, i + 8);
            if (index == 0x15 && mask == 1) {                           // static IP: ip, mask, gateway follow the mask
                addr = java.util.Arrays.copyOfRange(cmd, i + 8, i + 20);
                i += 20;
                continue;
            }
            i += 12;
            switch (index) {
                case 1: mode = mode & ~mask | value & mask; break;
                case 4: id1 = value & 0xFFFF; if (value >>> 16 != 0) id2 = value >>> 16; break;
                case 5: id2 = value; break;
                case 0x0f: opt2[2] = (byte) value; break;               // the default clock and width (ChlSettingPanel's "Def")
                case 0x11: opt2[10] = (byte) value; break;
                case 0x14: case 0x15: mech = value; break;
                case 3: break;                                          // fibre loop id base: no fibre channels here
                default: return null;
            }
        }
        int ids = ch.maxId >= 15 ? 0xFFFF : (1 << ch.maxId + 1) - 1;
        if (ch.type != 0x11 && ((id1 | id2) & ~ids) != 0) return null;
        if (ch.type == 0x11 && addr != null && addr.length == 12) {
            System.arraycopy(addr, 0, ch.ip, 0, 4);
            System.arraycopy(addr, 4, ch.mask, 0, 4);
            System.arraycopy(addr, 8, ch.gw, 0, 4);
        }
        ch.mode = mode; ch.id1 = id1; ch.id2 = id2; ch.mech = mech; ch.opt2 = opt2;
        return ok(cmd, 0);
    }

    // ---------------------------------------------------------------- disks (33..36)

    private byte[] diskList(byte[] cmd) {
        int ldId = Bytes.i32(cmd, 8);
        List<Disk> l = new ArrayList<>();
        for (Disk d : c.disks) if (d.present && (ldId == 0 || d.ldId == ldId)) l.add(d);
        byte[] r = rsp(cmd, 12 + 4 * l.size(), 0);
        Bytes.put(r, 8, 2, l.size());
        for (int i = 0; i < l.size(); i++) {
            Disk d = l.get(i);
            r[12 + 4 * i] = (byte) d.chl; r[13 + 4 * i] = (byte) d.id; r[14 + 4 * i] = (byte) d.lun; r[15 + 4 * i] = (byte) d.status;
        }
        return r;
    }

    private byte[] getDisk(byte[] cmd) {
        Disk d = c.disk(cmd[4], cmd[5], cmd[6]);
        if (d == null) return null;
        Chl ch = c.chl(d.chl);
        byte[] r = rsp(cmd, 96, 0);
        r[8] = (byte) d.chl; r[9] = (byte) ch.pchl; r[10] = (byte) d.id; r[11] = (byte) d.lun;
        Bytes.put(r, 12, 4, d.ldId);
        Bytes.put(r, 16, 4, d.sectors);
        r[20] = 9;
        r[21] = ch.opt2[3]; r[22] = ch.opt2[7]; r[23] = ch.opt2[11];   // negotiated period, offset, width
        r[24] = (byte) d.status; r[25] = (byte) d.state;
        Bytes.put(r, 26, 2, d.slot);
        for (int i = 0; i < 3; i++) r[28 + i] = (byte) d.clonedFrom[i];
        Bytes.put(r, 32, 2, d.resv);
        String[] s = {d.model, d.fw, d.serial};
        int[] at = {44, 68, 72}, max = {24, 4, 16};
        for (int i = 0; i < 3; i++) {
            Bytes.put(r, 36 + 4 * i, 2, i == 2 ? max[i] : Math.min(s[i].length(), max[i]));
            Bytes.put(r, 38 + 4 * i, 2, at[i]);
            Bytes.str(r, 8 + at[i], s[i], max[i], '\0');
        }
        Bytes.put(r, 48, 4, d.sectors);
        return r;
    }

    /** Set disk: with no data, the reserved-space value list; with (18, 0, index) the reserved space itself. */
    private byte[] setDisk(byte[] cmd) {
        int n = Bytes.u16(cmd, 8);
        if (n == 0) {
            byte[] r = rsp(cmd, 22 + 2 * Controller.RESERVED.length, 0);
            r[9] = 1;
            Bytes.put(r, 12, 2, Controller.RESERVED.length);
            r[14] = 2; r[16] = (byte) Controller.RESERVED_DEFAULT; r[17] = (byte) 0xFF;
            for (int i = 0; i < Controller.RESERVED.length; i++) Bytes.put(r, 22 + 2 * i, 2, Controller.RESERVED[i]);
            return r;
        }
        Disk d = c.disk(cmd[4], cmd[5], cmd[6]);
        int size = Bytes.i32(cmd, 20);
        if (d == null || Bytes.i32(cmd, 12) != 18 || d.ldId != 0) return null;
        if (size == 255) d.resv = 0;                                   // unformatted
        else if (size >= 0 && size < Controller.RESERVED.length)
            d.resv = size == Controller.RESERVED_DEFAULT ? (Controller.RESERVED[size] - 1) * 16 : Controller.RESERVED[size];
        else return null;
        return ok(cmd, 0);
    }

    // ---------------------------------------------------------------- logical drives (0x31..0x39)

    private static final int[] STRIPES = {3, 4, 5, 6, 7, 8, 9};           // (1 << v) / 2 KB: 4 KB .. 256 KB
    private static final int[] DEFAULT_STRIPE = {7, 7, 5, 7, 6};          // RAID 0, 1, 3, -, 5

    private byte[] stripeList(byte[] cmd) {
        int level = Bytes.i32(cmd, 20) - 2;
        if (level < 0 || level > 4) return null;
        byte[] r = rsp(cmd, 40, 0);
        Bytes.put(r, 12, 2, STRIPES.length);
        r[15] = 1;
        for (int i = 0; i < STRIPES.length; i++) {
            r[19 + i] = (byte) STRIPES[i];
            if (STRIPES[i] == DEFAULT_STRIPE[level]) r[16] = (byte) (i + 1);
        }
        r[18] = (byte) DEFAULT_STRIPE[level];
        return r;
    }

    private byte[] getLd(Ld ld, byte[] cmd) {
        if (ld == null) return null;
        byte[] r = rsp(cmd, 72, 0);
        int sizeIndex = ld.stripe + 9;                                 // also the capacity unit: 2^index bytes
        Bytes.put(r, 8, 4, ld.id);
        Bytes.put(r, 12, 4, ld.sectors >> ld.stripe);
        r[16] = (byte) sizeIndex;
        r[17] = (byte) ld.mode; r[18] = (byte) ld.status; r[19] = (byte) ld.state;
        int online = 0, failed = 0, spares = 0;
        for (Disk d : ld.members) if (d.status == Controller.ONLINE) online++; else if (d.status == Controller.BAD) failed++;
        for (Disk d : c.disksOf(ld.id)) if (d.status == Controller.LOCAL_SPARE) spares++;
        r[20] = (byte) ld.members.size(); r[21] = (byte) online; r[22] = (byte) spares; r[23] = (byte) failed;
        Bytes.put(r, 24, 4, ld.sizeAfter >> ld.stripe);
        Bytes.put(r, 32, 2, 32);
        Bytes.put(r, 34, 2, ld.name.length());
        Bytes.put(r, 36, 2, 32);
        Bytes.str(r, 40, ld.name, 32, '\0');
        return r;
    }

    private List<Disk> disksAt(byte[] cmd, int off, int n) {
        List<Disk> l = new ArrayList<>();
        for (int i = 0; i < n && off + 4 * i + 3 <= cmd.length; i++) l.add(c.disk(cmd[off + 4 * i], cmd[off + 4 * i + 1], cmd[off + 4 * i + 2]));
        return l;
    }

    private byte[] createLd(byte[] cmd) {
        int raid = cmd[8], n = cmd[16] & 0xFF, s = cmd[17] & 0xFF, level = raid == 6 ? 4 : raid - 2, idx = cmd[9] & 0xFF;
        int stripe = idx == 0 || level < 0 ? DEFAULT_STRIPE[Math.max(level, 0)] : idx - 1 < STRIPES.length ? STRIPES[idx - 1] : -1;
        if (stripe < 0 || cmd.length < 20 + 4 * (n + s)) return null;
        long sectors = Bytes.get(cmd, 12, 4) >> stripe << stripe;
        List<Disk> members = disksAt(cmd, 20, n), spares = disksAt(cmd, 20 + 4 * n, s);
        if ((cmd[10] & 2) != 0 && members.size() > 1) spares.add(members.remove(n - 1));   // "+ Spare" levels: the last drive is the local spare
        int id = c.createLd(raid, stripe, Bytes.u16(cmd, 10), sectors, members, spares);
        if (id == 0) return null;
        byte[] r = rsp(cmd, 16, 0);
        Bytes.put(r, 8, 4, id);
        return r;
    }

    /** LD parameters (datablock at C[12]): index 4 mode bits (0x80 assignment, 0x60 write policy), index 8 name. */
    private byte[] setLd(byte[] cmd) {
        Ld ld = c.lds.get(Bytes.i32(cmd, 4));
        int index = Bytes.i32(cmd, 12), mask = Bytes.i32(cmd, 16), value = Bytes.i32(cmd, 20);
        if (ld == null) return null;
        if (index == 4 && (mask & ~0xE0) == 0) ld.mode = ld.mode & ~mask | value & mask;
        else if (index == 8 && value >= 0 && value <= 32 && 24 + value <= cmd.length)
            ld.name = new String(cmd, 24, value, java.nio.charset.StandardCharsets.ISO_8859_1);
        else return null;
        return ok(cmd, 0);
    }

    /** Spares: LD id 0 = global spare, -1 = no longer a spare, else a local spare of that LD. */
    private byte[] spare(byte[] cmd) {
        Disk d = c.disk(cmd[4], cmd[5], cmd[6]);
        int ldId = Bytes.i32(cmd, 8);
        if (d == null) return null;
        if (ldId == -1) {
            if (d.status != Controller.LOCAL_SPARE && d.status != Controller.GLOBAL_SPARE) return null;
            d.status = Controller.NEW;
            d.ldId = 0;
        } else {
            if (d.status != Controller.NEW && d.status != Controller.USED || ldId != 0 && !c.lds.containsKey(ldId)) return null;
            d.status = ldId == 0 ? Controller.GLOBAL_SPARE : Controller.LOCAL_SPARE;
            d.ldId = ldId;
        }
        return ok(cmd, 0);
    }

    private byte[] ldOperation(byte[] cmd) {
        int id = Bytes.i32(cmd, 4), op = cmd[8] & 0xFF;
        if (id == 0) {                                                 // drive operations
            Disk src = c.disk(cmd[12], cmd[13], cmd[14]), dst = cmd.length < 19 ? null : c.disk(cmd[16], cmd[17], cmd[18]);
            if (op >= 0x11 && op <= 0x1F || op == 0x91) return ok(cmd, c.mediaCheck(op, src));
            return ok(cmd, c.cloneOp(op, src, dst));
        }
        Ld ld = c.lds.get(id);
        if (ld == null) return null;
        switch (op) {
            case 0x10: return ok(cmd, c.expandLd(ld, Bytes.get(cmd, 12, 4) >> ld.stripe << ld.stripe, cmd[10] != 0));
            case 0x11: return ok(cmd, c.addDrives(ld, disksAt(cmd, 12, Bytes.u16(cmd, 10))));
            case 0x00: return ok(cmd, c.rebuild(ld));
            case 0x80: case 0x90: return ok(cmd, c.abortLd(ld, op == 0x80 ? 0 : 1));
            case 0x01: return ok(cmd, c.checkParity(ld));
            default: return null;
        }
    }

    /** Progress of a drive's (LD id 0, address at C[8]) or a logical drive's long operation. */
    private byte[] completedStatus(byte[] cmd) {
        byte[] r = rsp(cmd, 32, 0);
        int id = Bytes.i32(cmd, 4);
        if (id == 0) {
            Disk d = c.disk(cmd[8], cmd[9], cmd[10]);
            if (d == null) return null;
            Op op = d.op;
            for (Disk k : c.disks) if (k.op != null && k.op.src == d) op = k.op;
            if (op == null) return r;
            long total = d.sectors >> 11, done = (long) (total * op.frac());
            if (op.kind == 0x11) {                                     // media check: total, done, iteration
                r[7] = 1;
                Bytes.put(r, 8, 4, total); Bytes.put(r, 12, 4, done); Bytes.put(r, 16, 4, op.iteration);
            } else {                                                   // clone 0x11 / copy 0x13: one counter pair
                r[6] = (byte) ((op.kind & 0xFF) == 3 ? 0x13 : 0x11);
                Bytes.put(r, 8, 4, total); Bytes.put(r, 12, 4, done);
            }
            return r;
        }
        Ld ld = c.lds.get(id);
        if (ld == null) return null;
        r[6] = (byte) ld.status;
        r[7] = (byte) (ld.state & 7);
        long total = Math.max(ld.sizeAfter, ld.sectors) >> 11, done = ld.op == null ? total : (long) (total * ld.op.frac());
        int at = 8;
        int[] pairs = ld.status == Controller.LD_CREATING ? new int[] {1} : new int[] {ld.state & 1, ld.state & 2, ld.state & 4};
        for (int p : pairs) if (p != 0) { Bytes.put(r, at, 4, total); Bytes.put(r, at + 4, 4, done); at += 8; }
        return r;
    }

    // ---------------------------------------------------------------- partitions (0x41, 0x42) and maps (0x51..0x53)

    private long size(int container) {
        Ld ld = c.lds.get(container);
        if (ld != null) return ld.sectors;
        Lv lv = c.lvs.get(container);
        return lv == null ? -1 : lv.sectors;
    }

    private byte[] getPartitions(byte[] cmd) {
        int id = Bytes.i32(cmd, 4), which = cmd.length >= 12 ? cmd[8] & 0xFF : 0;
        List<long[]> l = c.parts.get(id);
        if (l == null || which > l.size()) return rsp(cmd, 16, -1);
        List<long[]> out = which == 0 ? l : List.of(l.get(which - 1));
        byte[] r = rsp(cmd, 16 + 16 * out.size(), 0);
        r[8] = (byte) out.size();
        if (which > 0 && mapped(id, which - 1)) r[12] = 0x10;
        for (int i = 0; i < out.size(); i++) { Bytes.put(r, 16 + 16 * i, 8, out.get(i)[0]); Bytes.put(r, 24 + 16 * i, 8, out.get(i)[1]); }
        return r;
    }

    private boolean mapped(int container, int part) {
        for (int[] m : c.maps.values()) if (m[0] == container && m[1] == part) return true;
        for (List<byte[]> l : c.filters.values())
            for (byte[] e : l) if (e.length == 20 * (e.length / 20) && Bytes.i32(e, 4) == container && e[8] == part) return true;
        return false;
    }

    /** New partition table: n (offset, size) pairs, contiguous from 0; the rest of the drive (1 MB or more) is a partition of its own, else the last one takes it. */
    private byte[] createPartitions(byte[] cmd) {
        int id = Bytes.i32(cmd, 4), n = cmd[8] & 0xFF;
        long total = size(id), next = 0;
        if (total < 0 || n == 0 || cmd.length < 12 + 16 * n) return null;
        List<long[]> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long off = Bytes.get(cmd, 12 + 16 * i, 8), len = Bytes.get(cmd, 20 + 16 * i, 8);
            if (off != next || len <= 0 || off + len > total) return null;
            l.add(new long[] {off, len});
            next = off + len;
        }
        if (total - next >= 2048) l.add(new long[] {next, total - next});
        else l.get(n - 1)[1] = total - l.get(n - 1)[0];
        c.parts.put(id, l);
        c.maps.values().removeIf(m -> m[0] == id && m[1] >= n);
        for (List<byte[]> f : c.filters.values()) f.removeIf(e -> Bytes.i32(e, 4) == id && e[8] >= n);
        return ok(cmd, 0);
    }

    /**
     * Host LUN maps. Version 0.0: one map per channel/id/lun (get, set, delete). Version 0.1: lists of
     * descriptor entries, per channel/id/lun (20-byte records: mode, container, partition, host id, then
     * mask and group-name continuation records) or host-wide at channel 0xFF (12-byte records: host id
     * names); a count of 0xFFFF queries the list (get) or deletes entry C[8] (set).
     */
    private byte[] map(byte[] cmd, int code) {
        int chl = cmd[4] & 0xFF, id = cmd[5] & 0x7F, lun = cmd[6] & 0xFF, key = chl << 16 | id << 8 | lun;
        if (cmd[1] == 0) {
            if (code == 0x51) {
                int[] m = c.maps.get(key);
                byte[] r = rsp(cmd, 16, 0);
                if (m != null) { Bytes.put(r, 8, 4, m[0]); r[12] = (byte) m[1]; }
                return r;
            }
            if (code == 0x53) return ok(cmd, c.maps.remove(key) != null | c.filters.remove(key) != null ? 0 : -1);
            int container = Bytes.i32(cmd, 8), part = cmd[12];
            if (!hostLun(chl, id, lun) || part < 0 || !c.parts.containsKey(container) || part >= c.parts.get(container).size()) return null;
            c.maps.put(key, new int[] {container, part});
            return ok(cmd, 0);
        }
        boolean host = chl == 0xFF;
        int rec = host ? 12 : 20, start = Bytes.u16(cmd, 8), count = Bytes.u16(cmd, 10);
        if (!host && !hostLun(chl, id, lun)) return null;
        List<byte[]> l = c.filters.computeIfAbsent(host ? -1 : key, k -> new ArrayList<>());
        if (code == 0x51) {
            if (count == 0xFFFF) {
                byte[] r = rsp(cmd, 12, 0);
                Bytes.put(r, 8, 2, l.isEmpty() ? 0xFFFF : 0);
                Bytes.put(r, 10, 2, l.size());
                return r;
            }
            List<byte[]> out = start < l.size() ? l.subList(start, Math.min(l.size(), start + count)) : List.of();
            int len = 0;
            for (byte[] e : out) len += e.length;
            byte[] r = rsp(cmd, 12 + len, 0);
            Bytes.put(r, 8, 2, start);
            Bytes.put(r, 10, 2, out.size());
            int at = 12;
            for (byte[] e : out) { System.arraycopy(e, 0, r, at, e.length); at += e.length; }
            return r;
        }
        if (code != 0x52) return null;
        if (count == 0xFFFF || count == 0) {
            if (count == 0) l.clear(); else if (start < l.size()) l.remove(start); else return null;
            return ok(cmd, 0);
        }
        if (cmd.length < 12 + count * rec) return null;
        byte[] e = java.util.Arrays.copyOfRange(cmd, 12, 12 + count * rec);
        if (!host && (!c.parts.containsKey(Bytes.i32(e, 4)) || e[8] < 0 || e[8] >= c.parts.get(Bytes.i32(e, 4)).size())) return null;
        if (start < l.size()) l.set(start, e); else l.add(e);
        return ok(cmd, 0);
    }

    private boolean hostLun(int chl, int id, int lun) {
        Chl ch = c.chl(chl);
        return ch != null && ch.host() && ch.type != 0x11 && ((ch.id1 | ch.id2) >> id & 1) != 0 && lun <= ch.maxLun;
    }

    // ---------------------------------------------------------------- logical volumes (0x61..0x66)

    private boolean inLv(int ldId) {
        for (Lv lv : c.lvs.values()) if (lv.lds.contains(ldId)) return true;
        return false;
    }

    private int lvIndex(Lv lv) {
        int min = 9;
        for (int id : lv.lds) min = min == 9 ? c.lds.get(id).stripe + 9 : Math.min(min, c.lds.get(id).stripe + 9);
        return min;
    }

    /** An LV is striped over its drives, as LvPanel.initFreeSize takes it: the smallest one's size on each. */
    private long striped(List<Integer> lds) {
        long min = Long.MAX_VALUE;
        for (int id : lds) min = Math.min(min, c.lds.get(id).sectors);
        return min * lds.size();
    }

    private byte[] getLv(Lv lv, byte[] cmd) {
        if (lv == null) return null;
        byte[] r = rsp(cmd, 28 + 4 * lv.lds.size(), 0);
        int index = lvIndex(lv);
        Bytes.put(r, 8, 4, lv.id);
        Bytes.put(r, 12, 4, lv.sectors >> (index - 9));
        r[20] = (byte) index;
        r[21] = (byte) lv.mode;
        r[24] = (byte) lv.lds.size();
        for (int i = 0; i < lv.lds.size(); i++) Bytes.put(r, 28 + 4 * i, 4, lv.lds.get(i));
        return r;
    }

    /** 0x63: create (C[8] = n logical drives), set (C[8] = 0xFF, datablock) or expand (C[8] = 0). */
    private byte[] lv(byte[] cmd) {
        int id = Bytes.i32(cmd, 4), n = cmd[8] & 0xFF;
        Lv lv = c.lvs.get(id);
        if (n == 0xFF) {
            int mask = Bytes.i32(cmd, 16);
            if (lv == null || Bytes.i32(cmd, 12) != 8 || (mask & ~0xE0) != 0) return null;
            lv.mode = lv.mode & ~mask | Bytes.i32(cmd, 20) & mask;
            return ok(cmd, 0);
        }
        if (n == 0) {
            if (lv == null) return null;
            long added = Bytes.get(cmd, 12, 4) << (cmd[1] == 1 ? lvIndex(lv) - 9 : 0), room = striped(lv.lds) - lv.sectors;
            if (added <= 0 || added > room) return ok(cmd, -1);
            c.parts.get(lv.id).add(new long[] {lv.sectors, added});
            lv.sectors += added;
            return ok(cmd, 0);
        }
        if (id != 0 || cmd.length < 12 + 4 * n || c.lvs.size() >= 8) return null;
        Lv v = new Lv();
        for (int i = 0; i < n; i++) {
            Ld ld = c.lds.get(Bytes.i32(cmd, 12 + 4 * i));
            if (ld == null || inLv(ld.id) || v.lds.contains(ld.id) || c.parts.get(ld.id).size() > 1 || ld.status != Controller.LD_GOOD || mappedAny(ld.id)) return null;
            v.lds.add(ld.id);
        }
        v.sectors = striped(v.lds);
        v.id = c.nextId++;
        v.mode = cmd[10] & 0xE0;
        c.lvs.put(v.id, v);
        c.parts.put(v.id, Controller.newParts(v.sectors));
        byte[] r = rsp(cmd, 12, 0);
        Bytes.put(r, 8, 4, v.id);
        return r;
    }

    private boolean mappedAny(int container) {
        for (int i = 0; i < c.parts.get(container).size(); i++) if (mapped(container, i)) return true;
        return false;
    }

    // ---------------------------------------------------------------- statistics (0x89)

    private byte[] statistics(byte[] cmd) {
        int page = cmd[4], qualifier = cmd[7];
        if (page == 2 && qualifier == 3) {                             // network: frames this agent really exchanged
            byte[] r = rsp(cmd, 212, 0);
            Bytes.put(r, 36, 4, 1);                                     // link speed code: 0 10, 1 100, 2 1000 Mbit/s
            Bytes.put(r, 52, 4, c.netRx);
            Bytes.put(r, 56, 4, c.netTx);
            return r;
        }
        if (!c.statsOn || qualifier != 1 || page < 2 || page > 4) return rsp(cmd, 52, -1);
        long[] io = c.io();
        byte[] r = rsp(cmd, 52, 0);
        Bytes.put(r, 20, 4, System.currentTimeMillis() - c.statsStart);
        long[] v = page == 4 ? io                                       // cache: requests, then hits
                : page == 2 ? new long[] {io[0], io[1], io[0] * 8, io[1] * 8}   // host: requests, then blocks
                : new long[] {io[0] - io[2], io[1] - io[3] / 2, (io[0] - io[2]) * 8, (io[1] - io[3] / 2) * 8};   // drives: cache misses and flushes
        for (int i = 0; i < 4; i++) Bytes.put(r, 36 + 4 * i, 4, v[i]);
        return r;
    }
}
