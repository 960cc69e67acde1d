// Stand-in for Borland JBuilder's com.borland.jb.util.FastStringBuffer (not served by any registry):
// only the members that grm.GrmResource calls.
package com.borland.jb.util;

public class FastStringBuffer {
    private final char[] value;

    public FastStringBuffer(char[] value) {
        this.value = value.clone();
    }

    /** the Java source escape of c: a backslash, 'u' and four lower-case hex digits */
    public String charToUnicodeEscape(char c) {
        return String.format("\\u%04x", (int) c);
    }

    public String toString() {
        return new String(value);
    }
}
