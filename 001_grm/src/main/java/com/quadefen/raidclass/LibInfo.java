/*
 * Reports the library version, prefixed through getVersion and printed bare by main.
 */
package com.quadefen.raidclass;

public class LibInfo {
    static String ver = "1.21K";
    public static String getVersion() {
        return "Raidclass Version ".concat(String.valueOf(ver));
    }    

    public static void main(String[] arg) {
        System.out.println(ver);
    }
}
