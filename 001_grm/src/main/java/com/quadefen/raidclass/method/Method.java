/*
 * Base record for how a controller is reached: a type code, a four-part IP address, a device id
 * and a serial number. Subclasses override getControllerClass and toString.
 */
package com.quadefen.raidclass.method;

public class Method
{
    private int 	type;
    private int 	ipAddress[]	= new int[4];
    private int 	deviceId;
    private int 	serialNo;

    public int getType() 		{ return type; }
    public void setType(int type) 	{ this.type = type; }
    
    /**
     * Returns the stored array itself, and setIpAddress keeps the caller's array, so changes on
     * either side are shared.
     */
    public int[] getIpAddress() { return ipAddress; }
    public void setIpAddress(int[] ip) { ipAddress = ip; }

    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int id) { deviceId = id; }
    
    public int getSerialNo() { return serialNo; }
    public void setSerialNo(int serialNo) { this.serialNo = serialNo; }

    public int getControllerClass() { return 0; }
    
    /**
     * Joins the first four elements with dots in index order. Returns null when the array was set
     * to null, and throws ArrayIndexOutOfBoundsException for an array shorter than four.
     */
    public String getIp() 
    {
        String rc = null;
        if(ipAddress != null)
        {
            rc = Integer.toString(ipAddress[0]);
            for(int i=1; i<4; i++) 
            	rc = new String(rc) + "." + new String(Integer.toString(ipAddress[i]));    
        }
        return rc;
    }
        
}
