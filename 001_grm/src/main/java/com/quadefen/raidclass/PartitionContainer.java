/*
 * Base for logical drives and volumes that own a partition table. It keeps the container's
 * logicalId, its Device, the last partition array loaded, and a state flag that destroy sets.
 * getPartition asks the Device to load the table and then reads the result from static accessors
 * on cfgPartition right after that call. Subclasses override capacity, index and expand; the base
 * versions return 0.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgPartition;

import java.util.Vector;

public class PartitionContainer {
    int logicalId = 0;
    Device device = null;
    Partition[] partition = null;
    /**
     * Set by the subclasses after super() returns.
     */
    protected int cfgIndex;

    static final int STS_OK = 0;
    static final int STS_DESTROYED = 1;

    /**
     * Changed only by destroy, to STS_DESTROYED; subclass setters test it before calling the
     * device.
     */
    int state = STS_OK;

    public PartitionContainer(boolean noPartBit, int logicalId, Device device) {
        this.logicalId = logicalId;
        this.device = device;
        if (!noPartBit) {
            // Runs during construction, before any subclass field is assigned.
            partition = getPartition(false);
        }
    }

    /**
     * The hash depends only on cfgIndex, which the subclasses set in their constructors.
     */
    public int hashCode() {
        return cfgIndex;
    }

    public int getPartitionCount() {
        return partition == null? 0: partition.length;
    }

    public Partition[] getPartition(boolean fromCache) {
        Partition[] p = null;
        int count = getPartitionCount();
        int rc = 0;
        // With fromCache true, a non-empty cached array is returned as is; an empty or null cache
        // forces a device read.
        if (fromCache == false || count == 0) {
            // The third character of the firmware version picks the call: for a version such as
            // "1.35", '3' > '2' selects the two-argument form. A string shorter than three
            // characters throws StringIndexOutOfBoundsException.
            if(device.getFwVersion().charAt(2) > '2') {
                rc = device.getPartition(logicalId, 0);
            }
            else {
        	rc = device.getPartition(logicalId);
            }
            count = cfgPartition.getPartitionCount();
            // On a failed call or a count of 0, the field keeps its previous array, so an older
            // table or null is returned.
            if (rc == 0) {
            	if (count != 0) {
            		p = new Partition[count];
            		cfgPartition[] cp = cfgPartition.getPartition();
            		for (int i = 0; i < count; i++) {
            			p[i] = new Partition(i, cp[i].getOffsetL(),
            					cp[i].getSizeL(), cp[i].getName(),
            					cp[i].getsizeunit(), this);
            		}
            		partition = p;
            	}
            }
        }
        return partition;
    }

    public long getCapacity() {
        return (0);
    }

    public int getCfgIndex() {
        return (0);
    }

    public int expand(long addedSize) {
        return (0);
    }

    public int getLogicalId() {
        return logicalId;
    }

    public int createPartition(long[] offsetArray, long[] sizeArray) {
        int offsetCount = offsetArray.length;
        int sizeCount = sizeArray.length;
        // Returns 5 unless both arrays have the same length; each offset pairs with the size at
        // the same index.
        int rc = 5;
        if (offsetCount == sizeCount) {
            rc = device.createPartitions(offsetArray, sizeArray, logicalId);
            if (rc == 0) {
                Partition[] p = getPartition(false);
                if (p != null) {
                    rc = 0;
                } else {
                    // Returns 2 when the device accepted the create but the reload gives no
                    // partitions.
                    rc = 2;
                }
            }
        }
        return rc;
    }


    // Note: this method can be called after we get configuration of the device 
    public boolean isMapped() {
        // Scans only channels whose getMode() is 1. For each, it checks both id lists, from
        // getAllId(true) and getAllId(false), at LUNs 0 to 7.
        Vector chlList = device.getScsiChannelList();
        int size = chlList.size();
        Channel chl;
        boolean rc = false;
        for (int i = 0; i < size; i++) {
            chl = (Channel) chlList.elementAt(i);
            if (chl.getMode() == 1) {
                int[][] idList = new int[2][];
                idList[0] = chl.getAllId(true);
                idList[1] = chl.getAllId(false);
                for (int j = 0; j < 2; j++) {
                    if (idList[j] != null) {
                        int count = idList[j].length;
                        Partition p;
                        PartitionContainer container;
                        for (int k = 0; k < count; k++) {
                            for (int l = 0; l < 8; l++) {
                                p = device.getPartitionAt(chl.getLogicalChannelId(),
                                        idList[j][k], l);
                                if (p != null) {
                                    container = p.getContainer();
                                    // Matches by logicalId, not by object identity, and returns on
                                    // the first hit.
                                    if (container != null &&
                                            container.logicalId == logicalId) {
                                        rc = true;
                                        return rc;
                                    }
                                } 
                            }
                        }

                    }
                }
            }
        }
        return (rc);
    }

    public void destroy() {
        state = STS_DESTROYED;
    }
}
