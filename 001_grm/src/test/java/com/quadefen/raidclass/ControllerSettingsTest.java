/*
 * Checks that each controller setting written through a locked Device shows at once in its
 * getters. Where a test calls relock, it also checks that the setting survives an unlock,
 * disconnect and new lock, so the value is reread rather than kept in memory. The tests cover name
 * and id, cache, host, drive and RAID parameters, redundancy, serial line and PPP, network and
 * channels, clock, maintenance commands, firmware and configuration transfer, statistics,
 * enclosure units, controller files and the event log. Each test gets a new agent, so nothing
 * written carries over to the next test.
 */
package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.quadefen.raidclass.extSpec.cfgChannel;

/** Jobs 6, 9-13, 40, 42-59: controller settings, clock, maintenance, statistics, enclosure devices, files, event log. */
class ControllerSettingsTest extends AgentTestBase {
    /**
     * Short names used as arguments: ON and OFF are the tristate enable and disable values, and
     * CUR asks the getters for the current value.
     */
    static final int CUR = Device.CURRENT, ON = Device.TRISTATE_ENABLE, OFF = Device.TRISTATE_DISABLE;

    @Test
    void nameAndUniqueId() {
        Device d = lock();
        // The unique id is passed as decimal text, so '4660' reads back as the int 4660.
        assertEquals(0, d.setControllerString("ctl-east", "4660"));
        assertEquals("ctl-east", d.getName());
        assertEquals(4660, d.getUniqueId());
        // 'a-name-far-too-long' has 19 characters and must be refused, while the 8-character
        // 'ctl-east' was accepted.
        assertNotEquals(0, d.setControllerString("a-name-far-too-long", null));
        d = relock();
        assertEquals("ctl-east", d.getName());
        assertEquals(4660, d.getUniqueId());
    }

    @Test
    void cachingAndControllerParameters() {
        Device d = lock();
        // Passing (OFF, ON) turns write-back off and sequential optimisation on, as the getters
        // right after it show.
        assertEquals(0, d.setCacheParameter(OFF, ON));
        assertFalse(d.isWriteBackCache());
        assertTrue(d.isSequentialOptimized());
        int[] dirty = new int[2];
        assertEquals(0, d.getDirtyCache(dirty));
        assertEquals(65536, dirty[0]);
        assertEquals(0, dirty[1], "write-through keeps no dirty blocks");
        assertEquals(0, d.getDirtyCacheBlock());
        assertEquals(0, d.setControllerParameter(ON, OFF, ON));
        // After relock the write-through setting is still there, so the controller stored it and
        // not only the Device object.
        assertFalse(relock().isWriteBackCache());
    }

    @Test
    void hostDriveAndRaidParameters() {
        Device d = lock();
        // The arguments 32 and 16 come back as the queued I/O count and the LUN count. The first
        // argument, 2, is not read back.
        assertEquals(0, d.setHostParameter(2, 32, 16));
        assertEquals(32, d.getQueuedIoCount(CUR));
        assertEquals(16, d.getLunCount(CUR));
        assertNotEquals(0, d.setHostParameter(1024), "over the maximum");

        // DriveMode(ON, OFF, 1, ON) reads back as motor spin-up on, power-up reset off, SMART mode
        // 1 and auto global spare on. The values 15 and 32 come back as access latency and tag
        // count.
        assertEquals(0, d.setDriveParameter(new DriveMode(ON, OFF, 1, ON), 15, 32, 3, 2, -1, -1));
        assertTrue(d.getScsiMotorSpinUp());
        assertFalse(d.getPowerUpReset());
        assertEquals(1, d.getSMARTMode());
        assertTrue(d.getAutoAssignGlobalSpare());
        assertEquals(15, d.getDiskAccessLatency(CUR));
        assertEquals(32, d.getTagCount(CUR));
        // Timeout and check period are set by index into the value lists (3 and 2). Each reads
        // back as the list entry times 10, so an entry of 3 would read as 30.
        assertEquals(d.getAvailableValueList(Device.VL_SCSI_IO_TIMEOUT)[3] * 10, d.getScsiIoTimeout(CUR));
        assertEquals(d.getAvailableValueList(Device.VL_DRIVE_CHECK_PERIOD)[2] * 10, d.getDriveCheckPeriod(CUR));

        // The array sets write verify for normal, initialization and rebuild writes in that order,
        // and 2 is the rebuild priority.
        assertEquals(0, d.setRaidParameter(2, new int[] {ON, OFF, ON}));
        assertEquals(2, d.getRebuildPriority(CUR));
        assertTrue(d.isWriteVerifyOnNormalWrite());
        assertFalse(d.isWriteVerifyOnInitializationWrite());
        assertTrue(d.isWriteVerifyOnRebuildWrite());
        d = relock();
        assertEquals(16, d.getLunCount(CUR));
        assertEquals(32, d.getTagCount(CUR));
        assertEquals(2, d.getRebuildPriority(CUR));
    }

    @Test
    void redundancyAndFaultBus() {
        Device d = lock();
        assertEquals(0, d.setFaultBusParameter(5, 3));
        assertEquals(5, d.getFaultBusStatus());
        assertEquals(3, d.getFaultBusPolarity());
        // Forcing the partner to fail is refused until setRedundantParameter puts the controller
        // in mode 1, and then it succeeds.
        assertNotEquals(0, d.forceControllerFailed(true), "no redundant mode, no partner controller");
        assertEquals(0, d.setRedundantParameter(1, -1));
        assertEquals(0, d.forceControllerFailed(true));
        assertEquals(1, d.getRedundantCfg(), "the mode stays");
        // The peripheral getters are read after refreshRedundantCtlrStatus, so they show the
        // status as it stands after the forced failure.
        assertEquals(0, d.refreshRedundantCtlrStatus());
        assertEquals(1, d.getPeripheralRedundantCfg());
        assertEquals(0x3F, d.getPeripheralRedundantStatus(), "the partner failed");
    }

    @Test
    void rs232AndPpp() {
        Device d = lock();
        // The data block from setRS232ConfigDataBlock(1, 1, 6) reads back as terminal emulation 1
        // and PPP 1.
        assertEquals(0, d.setRS232ConfigData((byte) 1, d.setRS232ConfigDataBlock(1, 1, 6)));
        assertEquals(19200, d.getRS232Baudrate());                        // baud index 6
        assertEquals(1, d.getRS232TerEmuStatus());
        assertEquals(1, d.getRS232PPPStatus());
        // Selecting page 0 changes what the same getters report (9600 baud, PPP 0), so they follow
        // the selected page.
        assertEquals(0, d.setRS232ConfigPage((byte) 0));
        assertEquals(9600, d.getRS232Baudrate());
        assertEquals(0, d.getRS232PPPStatus());
        assertEquals(0, d.setPPPParameter("dialin", "pw1"));
        assertEquals("dialin", d.getPPPName());
        assertEquals("pw1", d.getPPPPassword());
    }

    @Test
    void networkAndChannelSettings() {
        Device d = lock();
        cfgChannel lan = (cfgChannel) d.getNetworkChannelList().elementAt(0);
        // Java bytes are signed, so 255 must be cast: (byte) 255 is stored as -1.
        byte[] ip = {10, 1, 2, 3}, mask = {(byte) 255, (byte) 255, 0, 0}, gw = {10, 1, 0, 1};
        assertEquals(0, d.setNetworkChannel(ip, mask, gw, lan.getLogicalChannelNo(), lan));
        // setNetworkChannel updates the cfgChannel object passed to it, so lan shows the new
        // address without being read again.
        assertArrayEquals(ip, lan.getIp());
        assertArrayEquals(gw, lan.getAssGateway());
        // With dynamic mechanism 3 and null addresses, bit 1 of the mode must be set. A mode of 6,
        // for example, gives 6 & 2 = 2.
        lan.setDynamicIpMech(3);
        assertEquals(0, d.setNetworkChannel(null, null, null, lan.getLogicalChannelNo(), lan));
        assertEquals(2, lan.getMode() & 2, "DHCP");

        Channel host = channel(d, 0), drive = channel(d, 1);
        assertEquals(Channel.MODE_HOST, host.getMode());
        // For the host channel, the two id arrays {0, 3} and {1} come back from getAllId(true) and
        // getAllId(false) after relock.
        assertEquals(0, host.updateChannel(new ChannelMode(-1, 0, -1), new int[][] {{0, 3}, {1}}, -1, -1));
        // For the drive channel, the arguments 10 and 0 come back as clock and wide under
        // Channel.DEFAULT after relock.
        assertEquals(0, drive.updateChannel(new ChannelMode(-1, -1, -1), new int[][] {{7}, null}, 10, 0));
        d = relock();
        host = channel(d, 0);
        drive = channel(d, 1);
        assertArrayEquals(new int[] {0, 3}, host.getAllId(true));
        assertArrayEquals(new int[] {1}, host.getAllId(false));
        assertFalse(host.getTerminator());
        assertEquals(10, drive.getClock(Channel.DEFAULT));
        assertEquals(0, drive.getWide(Channel.DEFAULT));
        // The network address also survives relock, read from the fresh channel list.
        assertArrayEquals(ip, ((cfgChannel) d.getNetworkChannelList().elementAt(0)).getIp());
    }

    @Test
    void dateTimeAndZone() {
        Device d = lock();
        // getDateTime returns only a status code and leaves the clock in the public fields time
        // and zone.
        assertEquals(0, d.getDateTime());
        int t = d.time - 3600;
        assertEquals(0, d.setDateTime(t));
        assertEquals(0, d.setTimeZone(20));
        assertEquals(0, d.getDateTime());
        // A difference of up to 2 is allowed, because the controller clock keeps running between
        // the set and the reread.
        assertTrue(Math.abs(d.time - t) <= 2);
        assertEquals(20, d.zone);
    }

    @Test
    void beeperResetShutdownAndDefaults() {
        Device d = lock();
        assertEquals(0, d.muteBeep());
        assertEquals(0, d.reset());
        assertEquals(0, d.shutdown());
        assertEquals(0, d.setControllerString("before", null));
        assertEquals(0, d.setCacheParameter(OFF, 0));
        assertEquals(0, d.restoreDefault(0));
        // The whole log is read from index 0, and codes 1, 129, 146 and 137 must each appear
        // somewhere in it.
        Vector ev = events(d, 0);
        assertTrue(hasEvent(ev, 1) && hasEvent(ev, 129) && hasEvent(ev, 146) && hasEvent(ev, 137));
        // restoreDefault undoes the two changes made just before it: the name is null again and
        // write-back is back on.
        d = relock();
        assertNull(d.getName());
        assertTrue(d.isWriteBackCache());
    }

    @Test
    void firmwareAndConfigurationTransfer(@TempDir File dir) throws Exception {
        Device d = lock();
        File fw = new File(dir, "fw.bin");
        // A 3000-byte file of zeros is downloaded as firmware, and only the result code is
        // checked.
        Files.write(fw.toPath(), new byte[3000]);
        assertEquals(0, d.download(null, fw.getPath(), null));

        assertEquals(0, d.setControllerString("saved", null));
        File cfg = new File(dir, "nvram.cfg");
        assertEquals(0, d.uploadConfiguration(cfg.getPath()));
        assertTrue(cfg.length() > 1024, "read in several pieces");
        // The name is changed after the save, so the relock proves that downloading the saved file
        // brought back 'saved'.
        assertEquals(0, d.setControllerString("changed", null));
        assertEquals(0, d.downloadConfiguration(cfg.getPath()));
        assertEquals("saved", relock().getName());
    }

    @Test
    void statistics() throws Exception {
        Device d = lock();
        CacheStatistic cache = new CacheStatistic();
        // The first read fails while statistics are off. After they are enabled, 200 ms of agent
        // activity must give nonzero counters.
        assertNotEquals(0, d.getCacheStatistic(cache), "statistics are off");
        assertEquals(0, d.setStatistic(true));
        Thread.sleep(200);
        assertEquals(0, d.getCacheStatistic(cache));
        assertTrue(cache.getReadRequestCount() > 0 && cache.getWriteHitCount() > 0);
        ReadWriteStatistic host = new ReadWriteStatistic(), drive = new ReadWriteStatistic();
        assertEquals(0, d.getReadWriteStatistic(host));
        assertTrue(host.getTotalReadNumbersOfRequests() > 0);
        assertEquals(0, d.getDriveReadWriteStatistic(drive));
        assertTrue(drive.getTotalWriteNumbers() > 0);
        NetworkStatistics net = new NetworkStatistics();
        assertEquals(0, d.getNetworkStatistics(net));
        assertTrue(net.getTotalPacketsReceived() > 10 && net.getTotalPacketsTransmitted() > 10);
        assertEquals(1, net.getTransmissionSpeed());                        // 100 Mbit/s
        assertEquals(0, d.setStatistic(false));
    }

    @Test
    void enclosureDevices() {
        Device d = lock();
        SAFTELogicalUnit[] lu = d.getSafteLogicalUnit();
        assertEquals(4, lu.length);
        assertEquals(1, lu[0].getTypeCode());
        assertEquals("SAF-TE Enclosure", lu[0].getLogicalUnitId());
        SAFTEDevice[] dev = lu[0].getDevices();
        assertEquals(9, dev.length);
        assertEquals("PSU 1", dev[0].getDeviceString());
        assertEquals(0, dev[0].getStatus());
        assertEquals(5200f, dev[2].getValue());                           // fan, rpm
        assertEquals(31f, dev[4].getValue(), 0.01);                      // temperature, degrees C
        assertEquals("Device Slot 1 : CHL=1 , ID=0", dev[5].toString());
        assertEquals(12f, lu[1].getDevices()[4].getValue(), 0.01);       // +12V on the board
        assertEquals(0, d.refreshSafteDeviceStatus());
        assertEquals(0, d.refreshSafteDeviceStatus(2, 1));
        // slot8 stays the same object through every refresh. It reads 'not Installed' until
        // channel 2 scans id 3, and the next refreshSafteDeviceStatus changes it to CHL=2, ID=3.
        SAFTEDevice slot8 = lu[3].getDevices()[7];
        assertTrue(slot8.toString().endsWith("not Installed"));
        assertEquals(0, channel(d, 2).scanDisk(3));
        assertEquals(0, d.refreshSafteDeviceStatus());
        assertEquals("Device Slot 4 : CHL=2 , ID=3", slot8.toString());
    }

    @Test
    void enclosureFiles() {
        Device d = lock();
        byte[] data = "row1col2".getBytes(), back = new byte[8];
        int[] size = new int[1];
        assertNotEquals(0, d.readFile("s5a1234.dat", 0, 4, back, size), "no such file yet");
        assertEquals(0, d.writeFile("s5a1234.dat", 0, 8, data));
        assertEquals(0, d.readFile("s5a1234.dat", 0, 8, back, size));
        assertEquals(8, size[0]);
        assertArrayEquals(data, back);
        // Writing 4 bytes at offset 4 replaces only 'col2', so the full 8-byte read gives
        // 'row1COL9'.
        assertEquals(0, d.writeFile("s5a1234.dat", 4, 4, "COL9".getBytes()));
        assertEquals(0, d.readFile("s5a1234.dat", 0, 8, back, size));
        assertEquals("row1COL9", new String(back));
    }

    @Test
    void eventLogAndClear() {
        Device d = lock();
        // reset is called first so that the log has events to read from index 0.
        assertEquals(0, d.reset());
        int[] first = new int[1];
        assertEquals(0, d.getFirstEventIndex(first));
        assertEquals(0, first[0]);
        Vector two = new Vector();
        assertEquals(0, d.getEvent(0, 2, two));
        assertEquals(2, two.size());
        // clearLog(0) moves the first index past the cleared entries: first becomes 2, and reading
        // from 0 then returns nothing.
        assertEquals(0, d.clearLog(0));
        assertEquals(0, d.getFirstEventIndex(first));
        assertEquals(2, first[0]);
        two.clear();
        assertEquals(0, d.getEvent(0, 2, two));
        assertEquals(0, two.size(), "cleared");
    }
}
