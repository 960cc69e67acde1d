// Stand-in for the RAID agent host program, written from the client's code (com.quadefen.raidclass):
// little-endian field access used by every message layout.
package standin.agent;

import java.nio.charset.StandardCharsets;

final class Bytes {
    private Bytes() {}

    /** Writes the low {@code size} bytes of {@code v} at {@code off}, little-endian. */
    static void put(byte[] b, int off, int size, long v) {
        for (int i = 0; i < size; i++) b[off + i] = (byte) (v >>> (8 * i));
    }

    /** Reads {@code size} bytes at {@code off} as an unsigned little-endian number; bytes past the end read as 0. */
    static long get(byte[] b, int off, int size) {
        long v = 0;
        for (int i = 0; i < size; i++) if (off + i < b.length) v |= (b[off + i] & 0xFFL) << (8 * i);
        return v;
    }

    static int u8(byte[] b, int off) { return (int) get(b, off, 1); }
    static int u16(byte[] b, int off) { return (int) get(b, off, 2); }
    static int i32(byte[] b, int off) { return (int) get(b, off, 4); }

    /** Writes {@code s} into a field of {@code len} bytes, padded with {@code pad}. */
    static void str(byte[] b, int off, String s, int len, char pad) {
        byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < len; i++) b[off + i] = i < t.length ? t[i] : (byte) pad;
    }

    static String str(byte[] b, int off, int len) {
        int n = 0;
        while (n < len && off + n < b.length && b[off + n] != 0) n++;
        return new String(b, off, n, StandardCharsets.ISO_8859_1);
    }
}
