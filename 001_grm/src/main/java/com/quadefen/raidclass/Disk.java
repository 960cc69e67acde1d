/*
 * Represents one physical disk of a Device and turns requests on it into calls on that Device,
 * with the disk identified by its configuration index. The status, address and capacity getters
 * fetch the device's per-disk response record on each call, so refresh() changes what they return.
 * Clone, copy, replace, abort and media-check operations first check this disk's status, and for
 * copy or clone also the source disk's. They return 4 or 5 when a check fails, and otherwise pack
 * index, logical channel, SCSI id and LUN into four-int arrays for the device call. A successful
 * clone-only operation records its source so replaceTheCloned can name it later.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Disk {
    public final static int ASG_NULL=0;
    public final static int ASG_GLOBALSPARE=1;
    public final static int ASG_LOCAlSPARE=2;
    public final static int ASG_LOGICALDRIVE=3;
    /**
     * Status codes compared against getStatus(); each operation below accepts or rejects a request
     * by these values.
     */
    public final static int STS_NEWDRIVE=0;
    public final static int STS_ONLINE=1;
    public final static int STS_USEDDRIVE=2;
    public final static int STS_SPAREDRIVE=3;
    public final static int STS_ONADDINGDRIVE=6;
    public final static int STS_GLOBALSPARE=9;
    public final static int STS_ONCLONING=17;
    public final static int STS_CLONING=18;
    public final static int STS_ONCOPYING=19;
        
    /**
     * Values for the type field; a Disk built with the three-argument constructor keeps type 0,
     * which equals TYPE_SCSI.
     */
    public final static int TYPE_SCSI=0;
    public final static int TYPE_FIBER=2;
    public final static int TYPE_IDE=3;
    
    /**
     * Operation codes passed to Device.cloneOperation or Device.drvMediaCheckOperation;
     * drvMediaCheck adds the caller's opType to OP_DRIVE_MEDIA_CHECK.
     */
    private final static int OP_CLONEONLY=0; 
    private final static int OP_CLONEANDREPLACE=1;
    private final static int OP_COPYANDREPLACE=3;
    private final static int OP_DRIVE_MEDIA_CHECK=0x11;
    private final static int OP_REPLACE=0x80; 
    private final static int OP_ABORT=0x81;
    private final static int OP_ABORT_DRIVE_MEDIA_CHECKING=0x91; 
    
    /**
     * Configuration disk index; it is the key for the device's response record and the first
     * element of every address array sent to the device.
     */
    int index;
    int type;
    Channel channel;
    Device device;
    
    /**
     * Source disk of the last successful cloneFrom; replaceTheCloned and abortCloning clear it
     * when they succeed.
     */
    Disk cloned = null;

    /**
     * Looked up anew on every call rather than cached, so each getter reflects the device's
     * current record for this index.
     */
    private rspDisk getRspDisk() {
        return device.getRspDisk(index);
    }

    public Disk(int index, Channel channel, Device device) {
        this.index = index;
        this.channel = channel;
        this.device = device;
    }

    public Disk(int idx, Channel c, Device d, int type) {
        this.type = type;
        this.index = idx;
        this.channel = c;
        this.device = d;
    }
    
    public int getCfgDiskIdx() {
        return this.index;
    }

    public int getClonedLogicalChannelId() {
        return getRspDisk().getClonedLogicalChannelId();
    }
    
    public int getClonedScsiId() {
        return getRspDisk().getClonedScsiId();
    }
    
    public int getClonedScsiLun() {
        return getRspDisk().getClonedScsiLun();
    }

    public int getSlot() {
        return getRspDisk().getSlotNo(); 
    }

    public Channel getChannel() {
        return this.channel;
    }

    public int getScsiId() {
        return getRspDisk().getScsiId();
    }
    
    public int getScsiLun() {
        return getRspDisk().getScsiLun();
    }

    public long getSize() {
        return getRspDisk().getCapacity();
    }
    
    public int getSpeed() {
        return getRspDisk().getSpeed();
    }
    
    public int getDataWidth() {
        return getRspDisk().getDataWidth();
    }
    
    /**
     * Taken from the channel's type, not from the type field, so the two can differ.
     */
    public int getDiskType() {
        return getChannel().getChannelType();
    }
    
    /**
     * Builds a rate from the period string: the number before the first space is scaled by 2 to
     * the power dataWidth, then one unit letter after the space and "B" are appended. For "20 MHz"
     * with dataWidth 1, 20 becomes 40.0 and the result is "40.0MB".
     */
    public String getXferRateString() {
        String speed = Channel.convertValue2Period(getDiskType(), getSpeed());
        int index = speed.indexOf(' ');
        float value = 0;
        String rc;
        try {
            if (index != -1) {
                value = new Float(speed.substring(0, index)).floatValue();
                // dataWidth is used as a shift count, so width 0 keeps the value, 1 doubles it and
                // 2 quadruples it.
                value *= (float) (1 << getDataWidth());                    
                rc = new String(Float.toString(value) +
                                speed.substring(index + 1, index + 2) +
                                "B");
            } else {
                // A string without a space yields "ASYNC" only when it reads ASYNC in any case;
                // any other such string, or an unparsable number, yields an empty string.
                if (speed.toUpperCase().equals("ASYNC")) {
                    rc = new String("ASYNC");
                } else {
                    rc = new String("");
                }            
            }
        } catch (NumberFormatException e) {
            rc = new String("");
        }
        
        return rc;
    }

    public int getLogicalDriveId() {
        return getRspDisk().getLogicalDriveId();
    }
    
    /**
     * Returns null when the device has no container for this disk's logical drive id; a non-null
     * container is cast, so it must be a LogicalDrive.
     */
    public LogicalDrive getMyLogicalDrive() {
        LogicalDrive ld = null;
        PartitionContainer pc =
            device.getPartitionContainer(getLogicalDriveId());
        if (pc != null) {
            ld = (LogicalDrive) pc;
        }
        return ld;
    }

    public int getPhysicalChannelId() {
        return getRspDisk().getPhysicalChannelId();
    }

    public int getStatus() {
        return getRspDisk().getStatus();
    }

    public int getState() {
        return getRspDisk().getState();
    }

    public String getVendorString() {
        return getRspDisk().getVendorString();
    }
  
    public String getModelString() {
        return getRspDisk().getModelString();
    }
        
    public int getType() {
        return this.type;
    }
    
    public String getFwString() {
        return getRspDisk().getFwString();
    }
    
    public int getDrvResvSpace() {
        return getRspDisk().getDrvResvSpace();
    }

    public String getSerialNumString() {
        return getRspDisk().getSerialNumString();
    }
    
    public String toString() {
        return new String("HDD ");
    }
    
    /**
     * Serialises the disk's address as four values: logical channel id, SCSI id and LUN, each
     * masked to its low 8 bits, then a zero.
     */
    public byte[] toByteArray() 
        throws IOException
    {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        OutputCdataStream bcs = new OutputCdataStream(bs);

        bcs.writeCChar((byte) (channel.getLogicalChannelId() & 0xff));
        bcs.writeCChar((byte) (getScsiId() & 0xff));
        bcs.writeCChar((byte) (getScsiLun() & 0xff));
        bcs.writeCChar((byte) 0);

        return bs.toByteArray();
    }

    /**
     * A null logical drive sends -1 for both its logical id and its configuration index; otherwise
     * both come from the drive.
     */
    public int addSpareDiskTo(LogicalDrive ld) {
        Channel chlobj = getChannel();
        int ldindex, logicalId;
        if (ld == null) {
            ldindex = -1;
            logicalId = -1;
        } else {
            logicalId = ld.getLogicalId();
            ldindex = ld.getCfgIndex();
        }
        int rc = device.addSpareDiskTo(chlobj.getLogicalChannelId(), 
                                       getScsiId(), getScsiLun(),
                                       logicalId, this.index, ldindex);
        return rc;
    }
    /**
     * Passes logical id 0 and drive index -1, which differs from the null-drive case of the
     * overload above.
     */
    public int addSpareDiskTo() {
        Channel chlobj = getChannel();
        int rc = device.addSpareDiskTo(chlobj.getLogicalChannelId(), 
                                       getScsiId(), getScsiLun(),
                                       0, this.index, -1);
        return rc;
    }

    /**
     * Returns 4 unless the disk is online; otherwise the device's result.
     */
    public int drvMediaCheck(int opType, int priority) {
        int status = getStatus();
        if (status != Disk.STS_ONLINE) {
            return 4;
        }
        int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
        
        srcArray[ 0 ] = this.index;
        srcArray[ 1 ] = this.channel.getLogicalChannelId();
        srcArray[ 2 ] = this.getScsiId();
        srcArray[ 3 ] = this.getScsiLun();
        // opType is added to the base code, so opType 0 sends 0x11 and opType 1 sends 0x12.
        int taskop = Disk.OP_DRIVE_MEDIA_CHECK + opType;
        return device.drvMediaCheckOperation(taskop, srcArray, priority);         
    }

    /**
     * Return code 4 means this disk is in the wrong status, and 5 means the source is null, not
     * online, or has logical drive id 0. Otherwise the device's result is returned.
     */
    public int copyAndReplaceFrom(Disk src) {
        int status = getStatus();
        // The target of a copy must be a new or used drive.
        if (status != Disk.STS_NEWDRIVE && status != Disk.STS_USEDDRIVE) {
            return 4;
        }

        // The source must be an online member of a logical drive; id 0 is refused.
        if (src != null &&
            src.getStatus() == Disk.STS_ONLINE &&
            src.getLogicalDriveId() != 0) {

          int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
          int  [] destArray = new int  [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;

          // Each address array holds, in order, configuration index, logical channel id, SCSI id
          // and LUN.
          srcArray[ 0 ] = src.index;
          srcArray[ 1 ] = src.channel.getLogicalChannelId();
          srcArray[ 2 ] = src.getScsiId();
          srcArray[ 3 ] = src.getScsiLun();
          destArray[ 0 ] = this.index;
          destArray[ 1 ] = this.channel.getLogicalChannelId();
          destArray[ 2 ] = this.getScsiId();
          destArray[ 3 ] = this.getScsiLun();
          return device.cloneOperation(Disk.OP_COPYANDREPLACE,
                                       srcArray,
                                       destArray);
        }
        return 5;
    }

    /**
     * Same checks and arrays as copyAndReplaceFrom(Disk), with the priority forwarded to the
     * device.
     */
    public int copyAndReplaceFrom(Disk src, int priority) {
        int status = getStatus();
        if (status != Disk.STS_NEWDRIVE && status != Disk.STS_USEDDRIVE) {
            return 4;
        }

        if (src != null &&
            src.getStatus() == Disk.STS_ONLINE &&
            src.getLogicalDriveId() != 0) {

          int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
          int  [] destArray = new int [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;
          srcArray[ 0 ] = src.index;
          srcArray[ 1 ] = src.channel.getLogicalChannelId();
          srcArray[ 2 ] = src.getScsiId();
          srcArray[ 3 ] = src.getScsiLun();
          destArray[ 0 ] = this.index;
          destArray[ 1 ] = this.channel.getLogicalChannelId();
          destArray[ 2 ] = this.getScsiId();
          destArray[ 3 ] = this.getScsiLun();
         return device.cloneOperation(Disk.OP_COPYANDREPLACE,
                                       srcArray,
                                       destArray, priority);
        }
        return 5;
    }

    /**
     * Same return codes as copyAndReplaceFrom, but the target must be a local or global spare and
     * the code sent is OP_CLONEANDREPLACE.
     */
    public int cloneAndReplaceFrom(Disk src) {
        int status = getStatus();
        if (status != Disk.STS_SPAREDRIVE && status != Disk.STS_GLOBALSPARE) {
            return 4;
        }

        if (src != null &&
            src.getStatus() == Disk.STS_ONLINE &&
            src.getLogicalDriveId() != 0) {

          int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
          int  [] destArray = new int  [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;

          srcArray[ 0 ] = src.index;
          srcArray[ 1 ] = src.channel.getLogicalChannelId();
          srcArray[ 2 ] = src.getScsiId();
          srcArray[ 3 ] = src.getScsiLun();

          destArray[ 0 ] = this.index;
          destArray[ 1 ] = this.channel.getLogicalChannelId();          
          destArray[ 2 ] = this.getScsiId();
          destArray[ 3 ] = this.getScsiLun();
          return device.cloneOperation(Disk.OP_CLONEANDREPLACE,
                                       srcArray,
                                       destArray);
        }
        return 5;
    }

    /**
     * Priority variant of cloneAndReplaceFrom(Disk), with identical checks.
     */
    public int cloneAndReplaceFrom(Disk src, int priority) {
        int status = getStatus();
        if (status!=Disk.STS_SPAREDRIVE && status!=Disk.STS_GLOBALSPARE) {
            return 4;
        }

        if (src!=null &&
            src.getStatus()== Disk.STS_ONLINE &&
            src.getLogicalDriveId()!=0) {

          int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
          int  [] destArray = new int [ 0x04 ];destArray[0] = 0; destArray[1] = 0; destArray[2] = 0;destArray[3] = 0;
          srcArray[ 0 ] = src.index;
          srcArray[ 1 ] = src.channel.getLogicalChannelId();
          srcArray[ 2 ] = src.getScsiId();
          srcArray[ 3 ] = src.getScsiLun();
          destArray[ 0 ] = this.index;
          destArray[ 1 ] = this.channel.getLogicalChannelId();
          destArray[ 2 ] = this.getScsiId();
          destArray[ 3 ] = this.getScsiLun();
            return device.cloneOperation(Disk.OP_CLONEANDREPLACE,
                                       srcArray,
                                       destArray, priority);
        }
        return 5;
    }

    /**
     * Clones without replacing; the target must be a spare and the source an online logical-drive
     * member, as in cloneAndReplaceFrom.
     */
    public int cloneFrom(Disk src) {
        int status = getStatus();
        if (status != Disk.STS_SPAREDRIVE && status != Disk.STS_GLOBALSPARE) {
            return 4;
        }

        if (src != null &&
            src.getStatus() == Disk.STS_ONLINE && 
            src.getLogicalDriveId() != 0) {

          int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
          int  [] destArray = new int [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;
          srcArray[ 0 ] = src.index;
          srcArray[ 1 ] = src.channel.getLogicalChannelId();
          srcArray[ 2 ] = src.getScsiId();
          srcArray[ 3 ] = src.getScsiLun();
          destArray[ 0 ] = this.index;
          destArray[ 1 ] = this.channel.getLogicalChannelId();
          destArray[ 2 ] = this.getScsiId();
          destArray[ 3 ] = this.getScsiLun();
         int rc = device.cloneOperation(Disk.OP_CLONEONLY,
                                       srcArray,
                                       destArray);
        // Only a zero result records the source, so a failed request leaves any earlier recorded
        // source in place.
        if (rc == 0) {
            this.cloned = src;
        }
        return rc;
        }
        return 5;
    }

    /**
     * Priority variant of cloneFrom(Disk); it also records the source only on a zero result.
     */
    public int cloneFrom(Disk src, int priority) {
        int status = getStatus();
        if (status != Disk.STS_SPAREDRIVE && status != Disk.STS_GLOBALSPARE) {
            return 4;
        }

        if (src != null &&
            src.getStatus() == Disk.STS_ONLINE &&
            src.getLogicalDriveId() != 0) {

          int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
          int  [] destArray = new int [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;

          srcArray[ 0 ] = src.index;
          srcArray[ 1 ] = src.channel.getLogicalChannelId();
          srcArray[ 2 ] = src.getScsiId();
          srcArray[ 3 ] = src.getScsiLun();
          destArray[ 0 ] = this.index;
          destArray[ 1 ] = this.channel.getLogicalChannelId();
          destArray[ 2 ] = this.getScsiId();
          destArray[ 3 ] = this.getScsiLun();
          int rc = device.cloneOperation(Disk.OP_CLONEONLY,
                                        srcArray,
                                        destArray, priority);
          if (rc == 0) {
            this.cloned = src;
          }
          return rc;
        }
        return 5;
    }
    
    /**
     * Completes a clone by replacing its source with this disk; it requires STS_CLONING and
     * otherwise returns 4.
     */
    public int replaceTheCloned() {
        if (getStatus() != Disk.STS_CLONING) {
            return 4;
        }        
        int  [] srcArray =  new int [ 0x04 ];srcArray[0] = 0;srcArray[1] = 0;srcArray[2] = 0;srcArray[3] = 0;
        int  [] destArray = new int [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;
        int rspDiskIndex;
        int rc;
        // Without a source recorded by cloneFrom, such as after this object was recreated, the
        // source index is found from the cloned address the device reports for this disk.
        if (this.cloned == null) {
           rspDiskIndex = 
               device.getRspDiskIndexByAddress(this.getClonedLogicalChannelId(),
                                               this.getClonedScsiId(),
                                               this.getClonedScsiLun());
        } else {
           rspDiskIndex = this.cloned.index;
        }
        // A disk with index -1 has no configuration entry, so the request is refused with 4.
        if (this.index == -1) {
            rc = 4;
        } else {
            // Only the source index is sent; the other three source slots stay 0.
            srcArray[0] = rspDiskIndex;
            destArray[0] = this.index;
            destArray[1] = this.channel.getLogicalChannelId();
            destArray[2] = this.getScsiId();
            destArray[3] = this.getScsiLun();
            rc = device.cloneOperation(Disk.OP_REPLACE,
                                       srcArray,
                                       destArray);
            if (rc == 0) {
                this.cloned = null;
            }
        }
        return rc;
    }
    
    /**
     * Allowed only while this disk is cloning, or in the ONCLONING or ONCOPYING status; otherwise
     * returns 4.
     */
    public int abortCloning() {
        int status = getStatus();
        if (status != Disk.STS_CLONING &&
            status != Disk.STS_ONCLONING &&
            status != Disk.STS_ONCOPYING) {
            return 4;
        }        
        int  [] destArray = new int [ 0x04 ];destArray[0] = 0;destArray[1] = 0;destArray[2] = 0;destArray[3] = 0;
        destArray[0] = this.index;
        destArray[1] = this.channel.getLogicalChannelId();
        destArray[2] = this.getScsiId();
        destArray[3] = this.getScsiLun();
        // The abort names only the target, so the source array is null.
        int rc = device.cloneOperation(Disk.OP_ABORT,
                                       null,
                                       destArray);
        if (rc == 0) {
            this.cloned = null;
        }
        return rc;
    }

    /**
     * Bit 0 of the state word must be set on an online disk; any other case returns 4 without
     * calling the device.
     */
    public int abortDrvMediaChecking() {
        int status = getStatus();
        int state = getState();
        if (status == Disk.STS_ONLINE && (state&0x01)==0x01) {
            int  [] srcArray =  new int [ 0x04 ];
            srcArray[0] = 0;
            srcArray[1] = 0;
            srcArray[2] = 0;
            srcArray[3] = 0;            
            srcArray[0] = this.index;
            srcArray[1] = this.channel.getLogicalChannelId();
            srcArray[2] = this.getScsiId();
            srcArray[3] = this.getScsiLun();            
            // The abort is sent with priority 0.
            return device.drvMediaCheckOperation(Disk.OP_ABORT_DRIVE_MEDIA_CHECKING,
                                                 srcArray,0);                        
        }
        return 4;
    }
        
    /**
     * Asks the device for the completion status of a clone or copy targeting this disk, filling
     * rsp. The address bytes are the low 8 bits of logical channel, SCSI id and LUN, with the
     * fourth byte 0, and logical id 0 is set on rsp first.
     */
    public int getCompletedStatusForCloneOrCopy(rspCompletedStatus rsp) {
        getStatus();
        byte[] scsiAddress = new byte[4];
        scsiAddress[0] = 0;
        scsiAddress[1] = 0;
        scsiAddress[2] = 0;
        scsiAddress[3] = 0;

        rsp.setlogicalid(0);
        scsiAddress[0] = (byte)this.channel.getLogicalChannelId();
        scsiAddress[1] = (byte)this.getScsiId();
        scsiAddress[2] = (byte)this.getScsiLun();
        
        int rc = device.getCompletedStatus(0, scsiAddress, rsp);
        return rc;
    } 

    /**
     * Reloads this disk's response record in the device, which the getters read on their next
     * call.
     */
    public int refresh() {
        return device.refreshRspDisk(this.index);
    }

    int getCfgIndex() {
        return this.index;
    }

}
