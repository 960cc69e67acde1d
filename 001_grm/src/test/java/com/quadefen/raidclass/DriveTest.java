/*
 * Tests single-disk jobs on a Device from lock(): cloning, copy and replace, media checks,
 * scanning for a new drive and reserved space. Most tests first build a two-member logical drive
 * with mirror() so that the disks have a drive to belong to. Jobs are started on a Disk or a
 * Channel, and their progress is read through getCompletedStatusForCloneOrCopy into an
 * rspCompletedStatus. The tests then poll with waitFor until refresh() shows the end state, and
 * check event codes with hasEvent on events(d, 0).
 */
package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

/** Jobs 33-39: clone a failing drive, copy and replace, media check, scan a new drive, reserved space. */
class DriveTest extends AgentTestBase {

    /**
     * Builds a 30000 MB drive of level 3, the code LogicalDriveTest names RAID1, on channel 1 IDs
     * 0 and 1. It waits only for status 0, so later jobs run on an initialised pair.
     */
    LogicalDrive mirror(Device d) {
        LogicalDrive ld = d.createLogicalDrive(disks(d, 1, 0, 1), null, 3, 30000, (short) 0, 0);
        assertNotNull(ld);
        waitFor("initialisation", () -> ld.getStatus() == 0);
        return ld;
    }

    @Test
    void cloneAFailingDriveThenReplaceIt() {
        Device d = lock();
        LogicalDrive ld = mirror(d);
        // The target is made a global spare before cloneFrom, unlike the copy test below, which
        // copies onto a drive left new.
        Disk src = disk(d, 1, 0), dst = disk(d, 2, 2);
        assertEquals(0, dst.addSpareDiskTo());
        assertEquals(0, dst.cloneFrom(src));
        assertEquals(Disk.STS_ONCLONING, dst.getStatus());
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, dst.getCompletedStatusForCloneOrCopy(st));
        assertEquals(0x11, st.getLdStatus());
        assertTrue(st.getTotalCopyOrCloneCount() > 0);
        waitFor("clone", () -> dst.refresh() == 0 && dst.getStatus() == Disk.STS_CLONING);
        // The clone records its source's place: channel 1, ID 0 is where src was taken from.
        assertEquals(0, dst.getClonedScsiId());
        assertEquals(1, dst.getClonedLogicalChannelId());
        // Replacing swaps the roles: the clone joins the mirror online and its source is left as a
        // used drive.
        assertEquals(0, dst.replaceTheCloned());
        assertEquals(Disk.STS_ONLINE, dst.getStatus());
        assertEquals(ld.getLogicalId(), dst.getLogicalDriveId());
        assertEquals(Disk.STS_USEDDRIVE, src.getStatus());
    }

    @Test
    void copyAndReplaceAndAbort() {
        Device d = lock();
        LogicalDrive ld = mirror(d);
        Disk src = disk(d, 1, 1), dst = disk(d, 2, 3 - 1);
        assertEquals(0, dst.copyAndReplaceFrom(src));
        assertEquals(Disk.STS_ONCOPYING, dst.getStatus());
        // abortCloning also stops a copy and returns the target to a new drive, so the same copy
        // can be started again.
        assertEquals(0, dst.abortCloning());
        assertEquals(Disk.STS_NEWDRIVE, dst.getStatus());
        assertEquals(0, dst.copyAndReplaceFrom(src));
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, dst.getCompletedStatusForCloneOrCopy(st));
        assertEquals(0x13, st.getLdStatus());
        waitFor("copy", () -> dst.refresh() == 0 && dst.getStatus() == Disk.STS_ONLINE);
        assertEquals(ld.getLogicalId(), dst.getLogicalDriveId());
        // src is refreshed first, so its status is read from the controller after the copy has
        // ended rather than taken from the object's old value.
        assertEquals(0, src.refresh());
        assertEquals(Disk.STS_USEDDRIVE, src.getStatus());
        assertTrue(hasEvent(events(d, 0), 161) && hasEvent(events(d, 0), 162) && hasEvent(events(d, 0), 17), "started, completed, aborted");
    }

    @Test
    void mediaCheckAndAbort() {
        Device d = lock();
        mirror(d);
        Disk k = disk(d, 1, 0);
        assertEquals(0, k.drvMediaCheck(0, 0));                           // repeated until aborted
        // Bit 0 of getState() is set while the check runs and is cleared again by the abort.
        assertEquals(1, k.getState() & 1);
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, k.getCompletedStatusForCloneOrCopy(st));
        assertEquals(1, st.getState() & 1);
        assertTrue(st.getTotalMediCheckCountL() > 0);
        assertTrue(st.getIterationCount() >= 1);
        assertEquals(0, k.abortDrvMediaChecking());
        assertEquals(0, k.getState() & 1);
        assertTrue(hasEvent(events(d, 0), 7), "the aborted check was logged");
        assertEquals(4, disk(d, 2, 0).drvMediaCheck(0, 0), "not a member drive");
    }

    @Test
    void scanANewDrive() {
        Device d = lock();
        Channel ch2 = channel(d, 2);
        assertNull(disk(d, 2, 3));
        // scanDisk puts the drive at ID 3 into the Device's list at once, before any relock; an ID
        // with nothing there returns non-zero.
        assertEquals(0, ch2.scanDisk(3));
        assertNotNull(disk(d, 2, 3));
        assertEquals(Disk.STS_NEWDRIVE, disk(d, 2, 3).getStatus());
        assertNotEquals(0, ch2.scanDisk(9), "nothing there");
        assertTrue(hasEvent(events(d, 0), 0xC1));
        // After relock the controller reports 8 disks.
        assertEquals(8, disks(relock()).size());
    }

    @Test
    void reservedSpace() {
        Device d = lock();
        Disk k = disk(d, 1, 3);
        // setDiskReservedSpace takes channel 1 and ID 3, where k sits, then a size index, and k's
        // getter reads back in the units traced below.
        int idx = d.getReservedSpaceDefaultIndex();
        assertEquals(0, d.setDiskReservedSpace(1, 3, 0, idx, k.getCfgDiskIdx()));
        // The default index gives a value v with v / 16 + 1 == 256, so in integer division v lies
        // between 4080 and 4095.
        assertEquals(256, k.getDrvResvSpace() / 16 + 1);                // shown in MB
        assertEquals(0, d.setDiskReservedSpace(1, 3, 0, 1, k.getCfgDiskIdx()));
        // Index 1 reads back as 2, and 2 × 64 gives 128, the "128 KB" that DrivePanelTest expects
        // for the same index.
        assertEquals(2 * 64, k.getDrvResvSpace() * 64);                 // shown in KB
        // Index 255 clears the reservation to 0.
        assertEquals(0, d.setDiskReservedSpace(1, 3, 0, 255, k.getCfgDiskIdx()));
        assertEquals(0, k.getDrvResvSpace());
        // Once channel 1 ID 0 belongs to the mirror, its reserved space can no longer be set.
        mirror(d);
        assertNotEquals(0, d.setDiskReservedSpace(1, 0, 0, 1, disk(d, 1, 0).getCfgDiskIdx()), "a member drive");
    }
}
