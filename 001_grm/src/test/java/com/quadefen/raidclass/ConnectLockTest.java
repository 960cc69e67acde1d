package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import standin.agent.RaidAgent;

/** Jobs 2-5 and the lock error paths: connect, list controllers, lock and load, unlock, disconnect. */
class ConnectLockTest extends AgentTestBase {

    @Test
    void connectAndListControllers() {
        Agent4 a = connect(MY_IP);
        assertTrue(a.getpversionmajor() >= 3);
        Vector v = a.getAllComm();
        assertEquals(1, v.size());
        Device d = firstDevice(a);
        assertEquals("Ethernet", method(d).toString());
        assertEquals(1, d.getControllerClass());
        assertEquals(0x5A1234, d.getMyId());
        assertTrue(d.getSetModel().startsWith("SA-2000"));
        assertTrue(d.getSetVender().startsWith("QUADEFEN"));
        assertTrue(d.getSetLogo().startsWith("Quadefen"));
        assertEquals("3.47F", d.getSetFwVersion());
        // Disconnect must succeed, and the agent is then dropped from clients so teardown leaves
        // the closed connection alone.
        assertEquals(0, a.disconnect());
        clients.remove(a);
    }

    @Test
    void lockAndReadConfiguration() {
        // lock() connects, reads the controller strings and locks with an empty password, and
        // every configuration getter below reads what that lock loaded.
        Device d = lock();
        assertEquals(0x5A1234, d.getSerialNo());
        assertEquals(3, d.getScsiChannelList().size());
        assertEquals(1, d.getNetworkChannelList().size());
        assertEquals(7, disks(d).size());
        // disk(d, 1, 2) selects logical channel 1, SCSI id 2. Its slot is 3, which differs from
        // the id, so slot and id are separate values.
        Disk k = disk(d, 1, 2);
        assertEquals("SEAGATE ST336753LW", k.getModelString());
        assertEquals(36000, k.getSize());
        assertEquals(Disk.STS_NEWDRIVE, k.getStatus());
        assertEquals(3, k.getSlot());
        assertEquals(73000, disk(d, 2, 0).getSize());
        assertEquals(0, d.getLogicalDriveList().size());
        assertTrue(d.isWriteBackCache());
        assertEquals(4096, d.getCacheBlockSize());
        assertEquals(10, d.getAvailableValueList(Device.VL_SCSI_IO_TIMEOUT).length);
        assertEquals(5, d.getDiskAvailableValueList().length);
        assertNotNull(d.getStripeSizeValidValueList((byte) 4));
        assertEquals(4, d.getSafteLogicalUnit().length);
        assertEquals(0, d.unlock());
    }

    @Test
    void legacyAgent3ConnectsAndLocks() {
        Agent3 a = new Agent3("127.0.0.1", port, MY_IP);
        a.enableSendMyIpWhenLogon(true);
        assertEquals(0, a.connect());
        // This client was built directly rather than through connect(), so it is added to clients
        // by hand for teardown to unlock and disconnect it.
        clients.add(a);
        Device d = firstDevice(a);
        assertEquals(0, d.lock(method(d), 0, new byte[4]));
        assertEquals(7, disks(d).size());
        assertEquals(0, d.unlock());
    }

    @Test
    void wrongPasswordIsRefused() {
        Device d = lock();
        assertEquals(0, d.checkSetPassword(Device.DIR_SET_PASSWORD, "secret"));
        assertEquals(0, d.checkSetPassword(Device.DIR_CHECK_PASSWORD, "secret"));
        assertNotEquals(0, d.checkSetPassword(Device.DIR_CHECK_PASSWORD, "wrong"));
        assertEquals(0, d.unlock());

        // A second client from another address shows that the controller kept the password after
        // the first client unlocked. The wrong password gives 16, and the right one locks.
        Device other = firstDevice(connect("127.0.0.2"));
        other.setPassword("wrong");
        assertEquals(16, other.lock(method(other), 0, new byte[4]));
        other.setPassword("secret");
        assertEquals(0, other.lock(method(other), 0, new byte[4]));
        assertEquals(0, other.unlock());
    }

    @Test
    void lockHeldByAnotherClientAndForceLock() {
        lock();
        Device other = firstDevice(connect("127.0.0.2"));
        other.setPassword("");
        byte[] holder = new byte[4];
        assertEquals(11, other.lock(method(other), 0, holder));
        assertArrayEquals(new byte[] {127, 0, 0, 1}, holder);
        // forceLock takes the lock anyway and still reports the previous holder in the same array.
        assertEquals(0, other.forceLock(method(other), 0, holder));
        assertArrayEquals(new byte[] {127, 0, 0, 1}, holder);
        // the old holder is told (0x3B); GRM's own watcher (GrmFrame.run), if a GUI test left one running, takes it first
        boolean guiWatcher = Thread.getAllStackTraces().values().stream().anyMatch(st -> java.util.Arrays.stream(st)
                .anyMatch(f -> f.getClassName().equals("grm.GrmFrame") && f.getMethodName().equals("run")));
        if (!guiWatcher) {
            // The notice is queued for the displaced holder and must name this client's address as
            // the new holder.
            LockChangeNotification n = LockChangeNotification.getLockChangeNotification(10000);
            assertNotNull(n, "the old holder is told");
            assertEquals("127.0.0.2", n.getNewLockHolder());
        }
        Device third = firstDevice(connect("127.0.0.3"));
        third.setPassword("");
        assertEquals(11, third.lock(method(third), 0, holder));
        assertArrayEquals(new byte[] {127, 0, 0, 2}, holder, "the lock moved");
        assertEquals(7, disks(other).size());
        assertEquals(0, other.unlock());
    }

    @Test
    void gremWatchesEventsWithoutTheLock() {
        Device grm = lock();
        Agent4 a = connect("127.0.0.2");
        Device grem = firstDevice(a);
        assertEquals(0, grem.readOnlyLock(method(grem)));                 // grem.EWCtlr.connect
        int before = grem.getEventlog().getCount();
        // grm holds the full lock and makes the change, while grem, which holds only the read-only
        // lock, must learn of it through its event log.
        assertNotNull(grm.createLogicalDrive(disks(grm, 1, 0), null, 1, 1000, (short) 0, 0));
        // Polls every 100 ms, for at most 60 s, until at least two new events have reached the
        // watcher.
        waitFor("events at the watcher", () -> grem.getEventlog().getCount() >= before + 2);
        Vector past = events(grem, 0);                                    // grem.EWPolling: the past events
        assertEquals(129, ((com.quadefen.raidclass.event.RaidEvent) past.elementAt(0)).getCode());
        for (int id = 1; id <= 2; id++) {                                 // the watcher lists its drives after the first event, then before the next
            int seen = grem.getEventlog().getCount();
            assertNotNull(grm.createLogicalDrive(disks(grm, 1, id), null, 1, 1000, (short) 0, 0));
            waitFor("events at the watcher", () -> grem.getEventlog().getCount() >= seen + 2);
            // The first drive was created before the loop, so after id 1 the watcher must list 2
            // drives and after id 2 it must list 3.
            assertEquals(id + 1, grem.getLogicalDriveList().size());
        }
        assertEquals(0, grem.unlock());
        assertEquals(0, grm.unlock());
    }

    @Test
    void agentThatIsNotThere() throws Exception {
        RaidAgent gone = new RaidAgent(0);
        // Starting and then stopping an agent gives a port where nothing listens now, so connect
        // must fail with both protocol versions.
        int p = gone.start();
        gone.stop();
        assertNotEquals(0, new Agent4("127.0.0.1", p, MY_IP, 1).connect());
        assertNotEquals(0, new Agent3("127.0.0.1", p, MY_IP).connect());
    }

    @Test
    void unlockAndDisconnect() {
        Device d = lock();
        // unlockCheck is called while the lock is still held, and it must succeed before the real
        // unlock.
        assertEquals(0, d.unlockCheck());
        assertEquals(0, d.unlock());
        assertEquals(0, agent.disconnect());
        clients.remove(agent);
        assertNotEquals(0, agent.disconnect(), "already disconnected");
        lock();                                   // the lock was given back
    }
}
