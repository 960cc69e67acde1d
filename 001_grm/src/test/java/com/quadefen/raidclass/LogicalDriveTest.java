/*
 * Tests logical-drive jobs on a Device from lock(): creating and deleting drives, settings,
 * expansion, adding drives, parity checks, aborts, spares and rebuild. Each test makes a drive
 * with create(), which fails the test on a null return, and usually waits with awaitGood. It then
 * starts a job and reads the job's progress into an rspCompletedStatus, whose getState bits mark
 * the job that is running: 1 for a parity check, 2 for expansion, 4 for added drives. Settings are
 * read again after relock() to show that the controller kept them.
 */
package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

/** Jobs 17-26: create, delete and set logical drives; expand, add drives, parity, rebuild, spares, abort. */
class LogicalDriveTest extends AgentTestBase {
    /**
     * Codes passed as the RAID level to createLogicalDrive and returned by getRaidLevel.
     */
    static final int NRAID = 1, RAID0 = 2, RAID1 = 3, RAID5 = 6;

    LogicalDrive create(Device d, int raid, int mb, Disk... members) {
        LogicalDrive ld = d.createLogicalDrive(members, null, raid, mb, (short) 0, 0);
        assertNotNull(ld);
        return ld;
    }

    /**
     * Both values must reach 0: status covers initialisation and degradation, state the bits of a
     * running job, so either one alone could pass while work remains.
     */
    void awaitGood(LogicalDrive ld) {
        waitFor("operation end", () -> ld.getStatus() == 0 && ld.getState() == 0);
    }

    @Test
    void createFindInitialiseAndDelete() {
        Device d = lock();
        int first = d.getEventlog().getCount();
        LogicalDrive ld = create(d, RAID5, 25000, disks(d, 1, 0, 1, 2));   // 25000 MB of each drive
        assertEquals(RAID5, ld.getRaidLevel());
        // RAID5 over three members of 25000 MB keeps one member's share for parity: (3 − 1) ×
        // 25000 = 50000 MB.
        assertEquals(50000, ld.getCapacity());
        assertEquals(3, ld.getDriveCount());
        assertEquals(Disk.STS_ONLINE, disk(d, 1, 1).getStatus());
        assertEquals(ld.getLogicalId(), disk(d, 1, 1).getLogicalDriveId());
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, ld.getCompletedStatus(st));
        assertEquals(2, st.getLdStatus());                               // initialising
        assertTrue(st.getTotalInitializingCount() > 0);
        awaitGood(ld);                                                   // seen through the 0x34 notifier and GETEVENT
        assertTrue(hasEvent(events(d, 0), 129) && hasEvent(events(d, 0), 130));
        // The log must have grown past the count taken before the drive was created.
        assertTrue(d.getEventlog().getCount() > first);

        int id = ld.getLogicalId();
        // Finding the drive again by id after relock checks that its capacity, level and single
        // partition come from the controller, not from the created object.
        d = relock();
        ld = ld(d, id);
        assertNotNull(ld, "the new drive is in the next read");
        assertEquals(50000, ld.getCapacity());
        assertEquals(RAID5, ld.getRaidLevel());
        assertEquals(1, ld.getPartition(false).length);

        // Deleting frees the members as used drives at once, and the next read holds no logical
        // drives.
        assertEquals(0, d.deleteLogicalDrive(ld));
        assertEquals(Disk.STS_USEDDRIVE, disk(d, 1, 1).getStatus());
        d = relock();
        assertNull(ld(d, id));
        assertEquals(0, d.getLogicalDriveList().size());
    }

    @Test
    void invalidCreateIsRefused() {
        Device d = lock();
        assertNull(d.createLogicalDrive(disks(d, 1, 0, 1), null, RAID1, 40000, (short) 0, 0), "over capacity");
        awaitGood(create(d, NRAID, 1000, disks(d, 1, 0)));     // its events are read before the test unlocks
        // Channel 1 ID 0 already belongs to the NRAID drive made above, so a second drive on it is
        // refused with null.
        assertNull(d.createLogicalDrive(disks(d, 1, 0), null, NRAID, 1000, (short) 0, 0), "disk in use");
    }

    @Test
    void writePolicyAssignmentAndName() {
        Device d = lock();
        LogicalDrive ld = create(d, RAID0, 20000, disks(d, 2, 0, 1));
        awaitGood(ld);                      // Device.sendSetLogicalDriveName is not synchronized against event processing
        // Each setter returns 0 and changes its getter at once; the relock below checks that the
        // controller kept the value.
        assertEquals(0, ld.setLdWritePolicy(0x40));
        assertEquals(0x40, ld.getWritePolicy());
        // TO_SECONDARY reads back as assignment 1.
        assertEquals(0, ld.setAssignment(LogicalDrive.TO_SECONDARY));
        assertEquals(1, ld.getAssignment());
        assertEquals(0, ld.setLdName("archive"));
        assertEquals("archive", ld.getName());
        int id = ld.getLogicalId();
        ld = ld(relock(), id);
        assertEquals(0x40, ld.getWritePolicy());
        assertEquals(1, ld.getAssignment());
        assertEquals("archive", ld.getName());
    }

    @Test
    void expandAndAddDrives() {
        Device d = lock();
        LogicalDrive ld = create(d, RAID5, 20000, disks(d, 1, 0, 1, 2));
        awaitGood(ld);
        // expand(5000, true) adds 5000 MB on each member, so the size after the job is 40000 + (3
        // − 1) × 5000 = 50000 MB. getSizeAfterAction reports this before the capacity changes.
        assertEquals(0, ld.expand(5000, true));
        assertEquals(50000, ld.getSizeAfterAction());
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, ld.getCompletedStatus(st));
        assertEquals(2, st.getState() & 2);
        assertTrue(st.getTotalExpandCount() > 0);
        waitFor("expansion", () -> ld.getCapacity() == 50000 && ld.getState() == 0);
        assertEquals(2, ld.getPartition(false).length, "the added capacity is a new partition");

        // Bit 4 of the state marks the adding job. The drive count reaches 4 and the capacity
        // 86000 MB only after the job ends, and the disk's own status turns online later still, so
        // each is awaited.
        assertEquals(0, ld.addScsiDrives(disks(d, 1, 3)));
        assertEquals(Disk.STS_ONADDINGDRIVE, disk(d, 1, 3).getStatus(), "the added drive is read again");
        assertEquals(0, ld.getCompletedStatus(st));
        assertEquals(4, st.getState() & 4);
        waitFor("adding drives", () -> ld.getState() == 0 && ld.getDriveCount() == 4);
        assertEquals(86000, ld.getCapacity());
        waitFor("disk refresh", () -> disk(d, 1, 3).getStatus() == Disk.STS_ONLINE);
    }

    @Test
    void parityCheckAndAbort() {
        Device d = lock();
        LogicalDrive ld = create(d, RAID5, 30000, disks(d, 1, 0, 1, 2));
        awaitGood(ld);
        // The check started with third argument 0 is aborted; the one started with 1 below is left
        // to run, and its end is awaited through event 134.
        assertEquals(0, d.checkGenerateParity(ld.getLogicalId(), 0, 0));
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, ld.getCompletedStatus(st));
        assertEquals(1, st.getState() & 1);
        // A parity check reports its progress in the rebuild counter.
        assertTrue(st.getTotalRebuildCount() > 0);
        assertEquals(0, d.abortLogicalDrive(0, ld));
        assertEquals(0, ld.getCompletedStatus(st));
        // After the abort the whole state word is 0, not only bit 1.
        assertEquals(0, st.getState());
        assertEquals(0, d.checkGenerateParity(ld.getLogicalId(), 0, 1));
        waitFor("parity check end", () -> hasEvent(events(d, 0), 134));
        assertTrue(hasEvent(events(d, 0), 4), "the aborted check was logged");
    }

    @Test
    void abortInitialisationRemovesTheDrive() {
        Device d = lock();
        LogicalDrive ld = create(d, RAID1, 20000, disks(d, 2, 0, 1));
        // Aborting with 1 during initialisation removes the drive: its members become used drives,
        // and the next read no longer holds the logical id.
        assertEquals(0, d.abortLogicalDrive(1, ld));
        assertEquals(Disk.STS_USEDDRIVE, disk(d, 2, 0).getStatus());
        assertNull(ld(relock(), ld.getLogicalId()));
    }

    @Test
    void sparesAndRebuildAfterADriveFailure() {
        Device d = lock();
        LogicalDrive ld = create(d, RAID1, 30000, disks(d, 2, 0, 1));
        awaitGood(ld);
        // A local spare is tied to ld and counted by getSpareCount; addSpareDiskTo(null) returns
        // it to a new drive.
        assertEquals(0, disk(d, 1, 0).addSpareDiskTo(ld));
        assertEquals(Disk.STS_SPAREDRIVE, disk(d, 1, 0).getStatus());
        assertEquals(1, ld.getSpareCount());
        assertEquals(0, disk(d, 1, 0).addSpareDiskTo(null));             // "Delete Spare"
        assertEquals(Disk.STS_NEWDRIVE, disk(d, 1, 0).getStatus());
        assertEquals(0, disk(d, 2, 2).addSpareDiskTo());
        assertEquals(Disk.STS_GLOBALSPARE, disk(d, 2, 2).getStatus());
        // A healthy drive has nothing to rebuild, so rebuild returns non-zero.
        assertNotEquals(0, d.rebuild(ld), "nothing to rebuild");

        // failDisk on the test server fails member channel 2 ID 0; the test then waits for the
        // drive's status to become 3, with one failed drive.
        assertTrue(server.failDisk(2, 0));
        waitFor("degraded drive", () -> ld.getStatus() == 3);
        assertEquals(1, ld.getFailedDriveCount());
        assertEquals(0, d.rebuild(ld));
        // The spare is refreshed before its status is read, so the rebuild's effect on it is read
        // from the controller.
        assertEquals(0, disk(d, 2, 2).refresh());
        assertEquals(5, disk(d, 2, 2).getStatus());                      // rebuilding onto the global spare
        rspCompletedStatus st = new rspCompletedStatus();
        assertEquals(0, ld.getCompletedStatus(st));
        assertEquals(1, st.getLdStatus());
        assertTrue(st.getTotalRebuildCount() > 0);
        waitFor("rebuild", () -> ld.getStatus() == 0);
        // The disk's own status turns online after the logical drive is good, so it is awaited
        // separately; the spare then belongs to ld.
        waitFor("disk refresh", () -> disk(d, 2, 2).getStatus() == Disk.STS_ONLINE);
        assertEquals(ld.getLogicalId(), disk(d, 2, 2).getLogicalDriveId());
        assertTrue(hasEvent(events(d, 0), 1) && hasEvent(events(d, 0), 132));
    }
}
