/*
 * Holds a PCI host adapter's base port, interrupt, bus, device and host bus type as plain settable
 * values. It labels itself "PCI Bus" and reports controller class 0.
 */
package com.quadefen.raidclass.method;

public class HbaMethod extends Method
{
    /**
     * All five start at 0 because no constructor sets them.
     */
    int basePort, irq, busNo, devNo, hostBusType;
    
    public int getBasePort() { return basePort; }
    public void setBasePort( int baseport ) { basePort=baseport; }
    public int getIrq() { return irq; } 
    public void setIrq( int irq ) { this.irq = irq; }
    public int getBusNo() { return busNo; }
    public void setBusNo( int busNo )  { this.busNo = busNo; }
    public int getDevNo() {	return devNo; }
    public void setDevNo( int devNo )  { this.devNo = devNo; }
    public int getHostBusType() { return hostBusType; }
    public void setHostBusType( int hostBusType ) { this.hostBusType = hostBusType; }
    
    public int getControllerClass() { return 0; }
    
    public String toString() {return new String("PCI Bus"); }

}
