/*
 * Holds four drive-mode settings (spin-up, power-up reset, SMART and auto-spare) as plain
 * integers. They are set only by the constructors, and the three-argument one leaves autoSpare at
 * 0.
 */
package com.quadefen.raidclass;

public class DriveMode {
    int spinUp=0;
    int powerUpReset=0;
    int smart=0;
    int autoSpare=0;

    public DriveMode(int spinUp, int powerUpReset, int smart) {
        this.spinUp = spinUp;
        this.powerUpReset = powerUpReset;
        this.smart = smart;
    }
    public DriveMode(int spinUp, int powerUpReset, int smart, int autoSpare) {
        this.spinUp = spinUp;
        this.powerUpReset = powerUpReset;
        this.smart = smart;
        this.autoSpare = autoSpare;
    }
    public int getSpinUp() {
        return this.spinUp;
    }
    public int getPowerUpReset() {
        return this.powerUpReset;
    }
    public int getSmart() {
        return this.smart;
    }
    public int getAutoSpare() {
        return this.autoSpare;
    }
    
}
