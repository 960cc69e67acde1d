/*
 * Describes a controller reached over a serial port, holding its port number and baud rate. Unlike
 * the base class, its controller class is a settable field that starts at 1.
 */
package com.quadefen.raidclass.method;

public class ComMethod extends Method
{
    int portNo;
    int baudrate;
    int controllerClass = 1;
    
    public int getPortNo() { return portNo; }
    public int getBaudrate() { return baudrate; }
    
    public void setPortNo(int PortNo) { portNo=PortNo; }
    public void setBaudrate(int baudrate) { this.baudrate = baudrate; }
    public void setClass( int controllerClass ) { this.controllerClass = controllerClass; }
    
    public int getControllerClass() { return controllerClass; }
    
    public String toString() {return new String("RS-232"); }    

}
