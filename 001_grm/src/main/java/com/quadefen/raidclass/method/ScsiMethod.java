/*
 * Describes a controller reached through a SCSI host path: SCSI index, I/O address, interrupt,
 * adapter index, SCSI id and driver name. Each value stays -1 or null until it is set. It reports
 * controller class 1 and picks its label from the inherited type.
 */
package com.quadefen.raidclass.method;

public class ScsiMethod extends Method
{
    private int scsiIndex, ioAddress, irq, hbaIndex, scsiId;
    private String driverName;

    /**
     * -1 marks a value that has not been set yet.
     */
    public ScsiMethod() 
    { 
    	scsiIndex = -1;
    	ioAddress = -1;
    	irq = -1;
    	hbaIndex = -1;
    	scsiId = -1;
    	driverName = null;
    }
    
    public int getScsiIndex() 			{ return scsiIndex; }
    public void setScsiIndex(int scsiIndex) 	{ this.scsiIndex = scsiIndex; }
    
    public int getIoAddress() 			{ return ioAddress; }
    public void setIoAddress(int IOAddress) 	{ ioAddress = IOAddress; }
    
    public int getIrq() 			{ return irq; }
    public void setIrq(int irq) 		{ this.irq = irq; }
    
    public int getHbaIndex() 			{ return hbaIndex; }
    public void setHbaIndex(int hbaIndex) 	{ this.hbaIndex = hbaIndex; }
    
    public int getScsiId() 			{ return scsiId; }
    public void setScsiId(int scsiId) 		{ this.scsiId = scsiId; }
    
    public String getDriverName() 
    { 
        return driverName; 
    }

    /**
     * Copying through new String throws NullPointerException on a null name.
     */
    public void setDriverName(String driverName)
    {
        this.driverName = new String(driverName);    
    }
    
    /**
     * Builds the name from the bytes with the platform default charset.
     */
    public void setDriverName(byte[] driverName)
    {
        this.driverName = new String(driverName);    
    }
    
    public int getControllerClass() { return 1; }
    
    public String toString() 
    {
        // Type 2 reads "Ethernet"; type 1 and every other type read "In-Band SCSI".
        if(getType() == 1) 
        	return new String("In-Band SCSI");
        else if(getType() == 2) 
        	return new String("Ethernet");
        else return new String("In-Band SCSI");
    }   

}
