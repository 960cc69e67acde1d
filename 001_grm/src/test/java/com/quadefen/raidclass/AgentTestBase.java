package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.quadefen.raidclass.method.Method;

import standin.agent.RaidAgent;

/**
 * Shared setup of the library's job tests: a fresh stand-in agent on a free loopback port for each
 * test, and clients connected and locked the way GRM does it (grm.GrmInit.setupConTree, GrmFrame.butConnect).
 */
abstract class AgentTestBase {
    static final String MY_IP = "127.0.0.1";
    RaidAgent server;
    int port;
    final List<Agent> clients = new ArrayList<>();
    Agent4 agent;
    Device dev;

    @BeforeEach
    void startAgent() throws Exception {
        // This is set before RaidAgent is built, so anything reading the property at construction
        // sees 1500.
        System.setProperty("opMillis", "1500");
        // Port 0 lets start() pick a free port; the port it returns is what connect uses.
        server = new RaidAgent(0);
        port = server.start();
    }

    /**
     * Unlocks (no more notifiers come; the event processor drops those that came too late for the
     * unregistered device), disconnects, stops the agent.
     */
    @AfterEach
    void stopAgent() throws Exception {
        for (Agent a : clients) {
            Vector v = a.getAllComm();
            // A null list counts as empty, and only devices that have a working method are
            // unlocked.
            for (Object d : v == null ? new Vector() : v) if (((Device) d).getWorkingMethod() != null) ((Device) d).unlock();
            a.disconnect();
        }
        server.stop();
    }

    /** Agent4 plain socket, protocol major >= 3, then getAllComm and the controller strings. */
    Agent4 connect(String myIp) {
        Agent4 a = new Agent4("127.0.0.1", port, myIp, 1);
        a.enableSendMyIpWhenLogon(true);
        assertEquals(0, a.connect());
        clients.add(a);
        return a;
    }

    static Device firstDevice(Agent a) {
        Vector v = a.getAllComm();
        assertNotNull(v);
        Device d = (Device) v.elementAt(0);
        assertEquals(0, d.getControllerCfg(d.getMethod()[0]));
        return d;
    }

    /** Connects and locks the controller with the given password ("" = none), as GrmFrame.butConnect does. */
    Device lock(String myIp, String password) {
        agent = connect(myIp);
        dev = firstDevice(agent);
        dev.setPassword(password);
        assertEquals(0, dev.lock(method(dev), 0, new byte[4]));
        return dev;
    }

    Device lock() { return lock(MY_IP, ""); }

    static Method method(Device d) { return d.getMethod()[0]; }

    /** Unlocks, disconnects and locks again on a new connection: everything read comes from the agent anew. */
    Device relock() {
        assertEquals(0, dev.unlock());
        assertEquals(0, agent.disconnect());
        // The client is dropped from the list so stopAgent does not disconnect it a second time.
        clients.remove(agent);
        return lock();
    }

    static Channel channel(Device d, int logicalId) {
        // This returns null when no channel has that logical id.
        for (Object c : d.getScsiChannelList()) if (((Channel) c).getLogicalChannelId() == logicalId) return (Channel) c;
        return null;
    }

    List<Disk> disks(Device d) {
        List<Disk> l = new ArrayList<>();
        for (Object c : d.getScsiChannelList()) l.addAll(((Channel) c).getScsiDiskList());
        return l;
    }

    Disk disk(Device d, int chl, int id) {
        for (Disk k : disks(d)) if (k.getChannel().getLogicalChannelId() == chl && k.getScsiId() == id) return k;
        return null;
    }

    Disk[] disks(Device d, int chl, int... ids) {
        Disk[] r = new Disk[ids.length];
        for (int i = 0; i < ids.length; i++) r[i] = disk(d, chl, ids[i]);
        return r;
    }

    LogicalDrive ld(Device d, int id) {
        for (Object o : d.getLogicalDriveList()) if (((LogicalDrive) o).getLogicalId() == id) return (LogicalDrive) o;
        return null;
    }

    /**
     * Events of the controller's log from index {@code from} on, read with GETEVENT. Under the Device's
     * lock, as the library's own synchronized methods: its event processor may be sending requests, and
     * the library does not build two messages at once safely (one IftMessageManager per Agent).
     */
    static Vector events(Device d, int from) {
        synchronized (d) {
            int[] first = new int[1];
            assertEquals(0, d.getFirstEventIndex(first));
            Vector v = new Vector();
            // Reading begins at the later of from and the log's first index, and stops at the
            // first empty read.
            for (int i = Math.max(from, first[0]); ; i++) {
                Vector one = new Vector();
                assertEquals(0, d.getEvent(i, 1, one));
                if (one.isEmpty()) return v;
                v.addAll(one);
            }
        }
    }

    static boolean hasEvent(Vector events, int code) {
        for (Object e : events) if (((com.quadefen.raidclass.event.RaidEvent) e).getCode() == code) return true;
        return false;
    }

    static void waitFor(String what, BooleanSupplier cond) {
        // The deadline is 60 s, polled every 100 ms; the test fails once it passes.
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
