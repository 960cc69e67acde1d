/*
 * Tests partitions, host LUN maps, filters, host id names and logical volumes on a Device from
 * lock(). goodLd creates a level 2 drive (RAID0) and waits until both status and state are 0, so
 * partitions and volumes are made on a finished drive. Maps are set, read and removed through the
 * overloads of setPartitionAt, getPartitionAt and deletePartitionAt. relock() then re-reads the
 * controller to check that partitions, maps and volumes were kept.
 */
package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Jobs 27-32 and 41: partitions, host LUN maps and logical volumes. */
class VolumeMapTest extends AgentTestBase {

    LogicalDrive goodLd(Device d, int mb, Disk... members) {
        LogicalDrive ld = d.createLogicalDrive(members, null, 2, mb, (short) 0, 0);
        assertNotNull(ld);
        waitFor("initialisation", () -> ld.getStatus() == 0 && ld.getState() == 0);
        return ld;
    }

    @Test
    void partitionsAndHostLunMaps() {
        Device d = lock();
        LogicalDrive ld = goodLd(d, 10000, disks(d, 1, 0, 1));
        assertEquals(1, ld.getPartition(false).length);
        // Splits the drive into two partitions. The getters report MB × 2048, so 5000 MB reads as
        // 5000 << 11 = 10240000, both as p[0]'s size and as p[1]'s offset.
        assertEquals(0, ld.createPartition(new long[] {0, 5000}, new long[] {5000, 15000}));
        Partition[] p = ld.getPartition(false);
        assertEquals(2, p.length);
        assertEquals(5000L << 11, p[0].getSizeL());
        assertEquals(5000L << 11, p[1].getOffsetL());

        boolean[] mapped = new boolean[1];
        // isPartitionMapped writes its answer into mapped[0] and returns a status code.
        assertEquals(0, d.isPartitionMapped(ld.getLogicalId(), 1, mapped));
        assertFalse(mapped[0]);
        // Maps partition 1 at channel 0, id 0 and a third value of 0. getPartitionAt with the same
        // three values finds it again, with the drive as its container.
        assertEquals(0, d.setPartitionAt(p[1], 0, 0, 0));
        assertEquals(0, d.isPartitionMapped(ld.getLogicalId(), 1, mapped));
        assertTrue(mapped[0]);
        Partition got = d.getPartitionAt(0, 0, 0);
        assertNotNull(got);
        assertEquals(1, got.getIndex());
        assertEquals(ld.getLogicalId(), got.getContainer().getLogicalId());
        assertNotEquals(0, d.setPartitionAt(p[0], 0, 9, 0), "id 9 is not a host id of channel 0");

        byte[] host = {1, 2, 3, 4, 5, 6, 7, 8}, mask = {-1, -1, -1, -1, 0, 0, 0, 0};
        // The long form adds a filter for partition 0 under third value 1, and its group name,
        // host id, id mask and filter type come back unchanged from getPartitionAt(0, 0, 1, 0,
        // -1).
        assertEquals(0, d.setPartitionAt(p[0], 0, 0, 1, "web".getBytes(), host, mask, 1, 0, 0, 2));
        Vector v = d.getPartitionAt(0, 0, 1, 0, -1);
        assertEquals(1, v.size());
        Partition f = (Partition) v.elementAt(0);
        assertArrayEquals(host, f.getHostId());
        assertArrayEquals(mask, f.getIdMask());
        assertEquals("web", f.getGroupNameTotal());
        assertEquals(1, f.getFilterType());
        // Deleting with the same selector leaves an empty Vector, not null.
        assertEquals(0, d.deletePartitionAt(0, 0, 1, 0, -1));
        assertEquals(0, d.getPartitionAt(0, 0, 1, 0, -1).size());

        // The name set for the host id is read back through getWwnNameTotal, and setPartitionAt(0,
        // -1) removes it again.
        assertEquals(0, d.setPartitionAt("server1".getBytes(), host, 0, 1));   // host id names
        v = d.getPartitionAt(0, -1);
        assertEquals(1, v.size());
        assertEquals("server1", ((Partition) v.elementAt(0)).getWwnNameTotal());
        assertEquals(0, d.setPartitionAt(0, -1));
        assertEquals(0, d.getPartitionAt(0, -1).size());

        // Removing the map leaves null at that place. Partition 0 is then mapped there instead,
        // which the read after relock shows as index 0.
        assertEquals(0, d.deletePartitionAt(0, 0, 0));
        assertNull(d.getPartitionAt(0, 0, 0));
        assertEquals(0, d.setPartitionAt(p[0], 0, 0, 0));
        d = relock();                                                    // maps and partitions are kept
        assertEquals(2, ld(d, ld.getLogicalId()).getPartition(false).length);
        assertEquals(0, d.getPartitionAt(0, 0, 0).getIndex());
        assertEquals(0, d.getHostIdList(0).size(), "no fibre hosts");
    }

    @Test
    void logicalVolumes() {
        Device d = lock();
        LogicalDrive a = goodLd(d, 10000, disks(d, 1, 0, 1)), b = goodLd(d, 15000, disks(d, 2, 0, 1));
        // The volume takes both drives, of 20000 MB and 30000 MB, and each drive records the
        // volume's id.
        LogicalVolume lv = d.createLogicalVolume(new LogicalDrive[] {a, b}, 0);
        assertNotNull(lv);
        assertEquals(40000, lv.getCapacity());                          // striped: the smaller drive's 20000 MB on each
        assertEquals(2, lv.getLogicalDriveList().size());
        assertEquals(lv.getLogicalId(), a.getLogicalVolumeId());
        assertEquals(5, d.deleteLogicalDrive(a), "a member of a volume");

        assertEquals(0, lv.setLvWritePolicy(0x60));
        assertEquals(0x60, lv.getWritePolicy());
        assertEquals(0, lv.setAssignment(LogicalVolume.TO_SECONDARY));
        assertEquals(1, lv.getAssignment());
        // The volume cannot grow at first. Once a grows by 2500 MB on each of its two members,
        // from 20000 to 25000 MB, lv.expand(5000) succeeds and gives 40000 + 5000 = 45000 MB.
        assertNotEquals(0, lv.expand(5000), "no room on the drives");
        assertEquals(0, a.expand(2500, false));
        waitFor("drive expansion", () -> a.getCapacity() == 25000 && a.getState() == 0);
        assertEquals(0, lv.expand(5000));
        assertEquals(45000, lv.getCapacity());
        // Switches the volume with 0 and then with 1; both calls return 0.
        assertEquals(0, d.setLogicalVolumeOnOffLine(lv.getLogicalId(), (byte) 0));
        assertEquals(0, d.setLogicalVolumeOnOffLine(lv.getLogicalId(), (byte) 1));

        int id = lv.getLogicalId();
        d = relock();
        assertEquals(2, d.getLogicalDriveList().size());               // as the GUI's tree does before the volumes
        Vector lvs = d.getLogicalVolumeList();
        assertEquals(1, lvs.size());
        lv = (LogicalVolume) lvs.elementAt(0);
        assertEquals(id, lv.getLogicalId());
        assertEquals(45000, lv.getCapacity());
        assertEquals(0x60, lv.getWritePolicy());
        // Deleting the volume leaves both of its logical drives in place.
        assertEquals(0, d.deleteLogicalVolume(lv));
        d = relock();
        assertEquals(0, d.getLogicalVolumeList().size());
        assertEquals(2, d.getLogicalDriveList().size());
    }
}
