/*
 * Shows the enclosure as two one-row tables. The front row has the controller, six channels, LEDs,
 * two LAN and two battery cells; the rear row has two power supplies and four fans between
 * spacers. initAllPanel builds the panels from GrmFrame.ctlr's channel lists and SAF-TE logical
 * units, and pads empty positions with panels built on a plain Object, before the tables place
 * them. Three threads share run: one samples I/O counters and the dirty cache every six seconds,
 * one repaints both tables every second, and one refreshes redundant controller and SAF-TE status
 * every five seconds. All three stop once the static ancestorRemoved flag is set.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.ReadWriteStatistic;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.extSpec.cfgChannel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *  <p>Title: GRM</p>
 *  <p>Description: View Controller Panel and Status</p>
 */
public class PanelView extends JInternalFrame implements Runnable {
    /**
     * Last value from GrmFrame.ctlr.getDirtyCacheBlock, rewritten on each six-second pass of
     * updatePanelView; stays 0 until the first pass finishes.
     */
    int dirtyCache = 0;
    /**
     * Pair of host statistics samples: index 1 is read first and index 0 a moment later, so index
     * 0 is the newer sample.
     */
    ReadWriteStatistic[] rwSts = new ReadWriteStatistic[2];
    /**
     * Same two-sample pair as rwSts, but filled from the drive-side statistics call.
     */
    ReadWriteStatistic[] rwSts1 = new ReadWriteStatistic[2];
    /**
     * Busy flags written only by the pvThread loop and read through isHostBusy and isDriveBusy;
     * both start false and fall back to false whenever a sample read fails.
     */
    boolean hostBusy = false, drvBusy = false;
    /**
     * Static, so it is shared by every PanelView instance: setting it stops the loops of any older
     * view as well as this one, and it is the only stop signal the three loops check.
     */
    public static boolean ancestorRemoved;
    /**
     * Static so a new PanelView can find and wait for the threads of the previous one; run tells
     * the three apart by comparing the current thread with these fields.
     */
    public static Thread pvThread, pvThread2, pvThread3;
    // controller panel
    public ControllerPanel ctp;
    // channel panel
    public ChannelPanel[] chp = new ChannelPanel[6];
    // LED panel
    public LedPanel lep;
    // LAN panel
    public LanPanel[] lap = new LanPanel[2];
    /**
     * Battery panels: the one matching the controller's slot (0 or other) holds the real device,
     * and the other cell always gets a placeholder.
     */
    public BatteryPanel[] bap = new BatteryPanel[2];
    // power supply panel
    public PowerSupplyPanel[] psp = new PowerSupplyPanel[2];
    // cooling fan panel
    public CoolingFanPanel[] cfp = new CoolingFanPanel[4];

    /**
     * Fixed-width spacer cells at the left and right ends of the rear table.
     */
    public DummyLeftPanel dlp = new DummyLeftPanel();
    public DummyRightPanel drp = new DummyRightPanel();

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Parent frame, used to list open internal frames and to re-enable its Panel View menu item
     * and button on close.
     */
    GrmFrame gf;
    JScrollPane jScrollPane1 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    BevelPanel bevelPanel3 = new BevelPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JTable frontTable = new JTable();
    JLabel jLabel2 = new JLabel();
    JTable rearTable = new JTable();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel8 = new JPanel();
    /**
     * Shared by initColWidth and initColWidth1; after jbInit it holds the rear table's column
     * model.
     */
    TableColumnModel tcm;
    BorderLayout borderLayout4 = new BorderLayout();

    JPanel jPanel9 = new JPanel();
    com.borland.jbcl.layout.BoxLayout2 boxLayout21 = new com.borland.jbcl.layout.BoxLayout2();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    /**
     * Caption and six LED labels that fill the strip under the front table, in the order they are
     * added in jbInit.
     */
    JLabel ledBoard = new JLabel();
    JLabel hostLed = new JLabel();
    JLabel driveLed = new JLabel();
    JLabel dirtyLed = new JLabel();
    JLabel partnerLed = new JLabel();
    JLabel readyLed = new JLabel();
    JLabel ownerLed = new JLabel();

    /**
     * The UI is built first, so the tables already hold their panels before any update thread
     * starts.
     */
    public PanelView(GrmFrame parentFrame) {
        gf = parentFrame;
        try {
            jbInit();
            // Initial thread
            // Before create thread, ensure that the thread instance must be
            // terminated.
            ancestorRemoved = true;
            // Setting ancestorRemoved above makes every loop of a previous view exit; this polls
            // every 100 ms until all three old threads are dead. pvThread's loop checks the flag
            // only after its 6000 ms sleep, so the wait can last about six seconds.
            while (((pvThread != null) && (pvThread.isAlive()))
                    || ((pvThread2 != null) && (pvThread2.isAlive()))
                    || ((pvThread3 != null) && (pvThread3.isAlive())))
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Cleared only after the old threads are gone; clearing it earlier could let them keep
            // running beside the new ones.
            ancestorRemoved = false;
            // All three threads run this same object; run picks their work by thread identity, so
            // these fields must be set before start.
            pvThread = new Thread(this);
            pvThread2 = new Thread(this);
            pvThread3 = new Thread(this);
            pvThread.start();
            pvThread2.start();
            pvThread3.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // thread
    public void run() {
        // Each branch runs an endless loop that returns only after ancestorRemoved is set, so the
        // code below runs once per thread at shutdown.
        try {
            // Host/drive busy sampling and the dirty cache count, every six seconds.
            if (Thread.currentThread() == pvThread) {
                updatePanelView();
                // repaint front and rear tables every second
            } else if (Thread.currentThread() == pvThread2) {
                updatePanelView2();
                // refresh redundant controller and SAF-TE status every 5 seconds
            } else if (Thread.currentThread() == pvThread3) {
                updatePanelView3();
            }

            // Turns statistics collection back off on exit unless a statistics window still needs
            // it; updateHostIOStatus may have switched it on.
            if (!isStatisticsReady())
                GrmFrame.ctlr.setStatistic(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is checked after the refresh calls, so one refresh still runs after close; the
     * thread then exits within one five-second sleep.
     */
    private void updatePanelView3() {
        while (true) {
            GrmFrame.ctlr.refreshRedundantCtlrStatus();
            GrmFrame.ctlr.refreshSafteDeviceStatus(3, 0);

            if (PanelView.ancestorRemoved == true)
                break;

            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Repaints from this thread so cell contents drawn by the panel renderers pick up state
     * changed by the other two loops.
     */
    private void updatePanelView2() {
        while (true) {
            frontTable.revalidate();
            frontTable.repaint();

            rearTable.revalidate();
            rearTable.repaint();

            if (PanelView.ancestorRemoved == true)
                break;

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each pass updates host status, then drive status, then the dirty cache count, so all three
     * busy/dirty values are at most one pass old. The flag is checked after the sleep, so after
     * close this thread takes up to six seconds to end.
     */
    private void updatePanelView() {
        while (true) {
            updateHostIOStatus();
            updateDriveIOStatus();
            dirtyCache = GrmFrame.ctlr.getDirtyCacheBlock();

            try {
                Thread.sleep(6000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ancestorRemoved == true)
                break;
        }
    }

    // check whether a statistics window is open
    private boolean isStatisticsReady() {
        // Scans every internal frame on the parent's desktop; one open StatisticsRw or
        // StatisticsCache is enough to return true.
        JInternalFrame jif[] = gf.desktop.getAllFrames();
        for (int i = 0; i < Array.getLength(jif); i++) {
            if (jif[i] != null)
                if ((jif[i] instanceof StatisticsRw) || (jif[i] instanceof StatisticsCache))
                    return true;
        }
        return false;
    }

    /**
     * Sets hostBusy from two back-to-back samples. If either read returns nonzero, hostBusy
     * becomes false instead of keeping its old value.
     */
    void updateHostIOStatus() {
        // force to get statistics data to prevent statistics data do not
        // update when StatisticsRw and StatisticsCache window is not opened.
        int rc = 0;
        long dRead = 0, dWrite = 0, dReadOfRequest = 0, dWriteOfRequest = 0;

        try {
            // The rc from setStatistic is overwritten by the first sample read below and is never
            // checked.
            if (!isStatisticsReady()) {
                rc = GrmFrame.ctlr.setStatistic(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh object is created for each sample, so each read fills a new holder.
        rwSts[1] = new ReadWriteStatistic();
        rc = GrmFrame.ctlr.getReadWriteStatistic(rwSts[1]);
        if (rc == 0) {
            rwSts[0] = new ReadWriteStatistic();
            rc = GrmFrame.ctlr.getReadWriteStatistic(rwSts[0]);
            if (rc == 0) {
                // The newer sample is compared with the older one for total and request counts of
                // reads and writes.
                dRead = rwSts[0].diffTotalReadNumbers(rwSts[1]);
                dWrite = rwSts[0].diffTotalWriteNumbers(rwSts[1]);
                dReadOfRequest = rwSts[0].diffTotalReadNumbersOfRequests(rwSts[1]);
                dWriteOfRequest = rwSts[0].diffTotalWriteNumbersOfRequests(rwSts[1]);

                // Any one of the four differences above zero marks the host busy; for example,
                // reads only with no writes still count.
                if ((dRead > 0) || (dWrite > 0) || (dReadOfRequest > 0) || (dWriteOfRequest > 0))
                    hostBusy = true;
                else
                    hostBusy = false;

            } else
                hostBusy = false;
        } else
            hostBusy = false;
    }

    /**
     * Same two-sample method as updateHostIOStatus, using drive statistics. It does not switch
     * statistics on itself and relies on the host call made just before it in each pass.
     */
    void updateDriveIOStatus() {
        int rc = 0;
        long dRead = 0, dWrite = 0, dReadOfRequest = 0, dWriteOfRequest = 0;

        rwSts1[1] = new ReadWriteStatistic();
        rc = GrmFrame.ctlr.getDriveReadWriteStatistic(rwSts1[1]);
        if (rc == 0) {
            rwSts1[0] = new ReadWriteStatistic();
            rc = GrmFrame.ctlr.getDriveReadWriteStatistic(rwSts1[0]);
            if (rc == 0) {
                dRead = rwSts1[0].diffTotalReadNumbers(rwSts1[1]);
                dWrite = rwSts1[0].diffTotalWriteNumbers(rwSts1[1]);
                dReadOfRequest = rwSts1[0].diffTotalReadNumbersOfRequests(rwSts1[1]);
                dWriteOfRequest = rwSts1[0].diffTotalWriteNumbersOfRequests(rwSts1[1]);
                if ((dRead > 0) || (dWrite > 0) || (dReadOfRequest > 0) || (dWriteOfRequest > 0))
                    drvBusy = true;
                else
                    drvBusy = false;
            } else
                drvBusy = false;
        } else
            drvBusy = false;

    }

    /**
     * Requires lap to be filled by initAllPanel. The slot 0 controller fills lap[0] then lap[1] in
     * list order; the other slot fills lap[1] then lap[0]. Entries beyond two are ignored, and
     * with fewer entries the remaining panels keep their current channel.
     */
    public void reInitLanPanel() {
        if (GrmFrame.ctlr.getControllerSlot() == 0) {
            int j = 0;
            Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
            Enumeration e = lanVect.elements();
            // The loop ends at whichever comes first, the end of the list or two panels.
            for (; e.hasMoreElements() && (j < 2); j++) {
                lap[j].setNetworkChannel((cfgChannel) e.nextElement());
            }

        } else {
            int j = 1;
            Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
            Enumeration e = lanVect.elements();
            // Counts down from 1, so the first listed channel goes to lap[1].
            for (; e.hasMoreElements() && (j >= 0); j--) {
                lap[j].setNetworkChannel((cfgChannel) e.nextElement());
            }
        }

    }

    /**
     * Fills every panel array the tables need; it must run before initColWidth and initColWidth1,
     * which put these objects into table cells.
     */
    public void initAllPanel() {
        // front panel 1
        ctp = new ControllerPanel(GrmFrame.ctlr);
        // front panel 2
        int i = 0;
        // Up to six fibre channels take chp[0] onward in list order; any more are ignored.
        Vector chlVect = GrmFrame.ctlr.getFibreChannelList();
        Enumeration e = chlVect.elements();
        for (; e.hasMoreElements() && (i < 6); i++)
            chp[i] = new ChannelPanel(e.nextElement(), GrmFrame.ctlr);

        // Pads the rest with placeholder panels; for example, with four channels chp[4] and chp[5]
        // get new Object() panels.
        if (i < 6)
            for (; i < 6; i++)
                chp[i] = new ChannelPanel(new Object(), GrmFrame.ctlr);

        // front panel 3
        lep = new LedPanel(this, GrmFrame.ctlr);

        // front panel 4
        if (GrmFrame.ctlr.getControllerSlot() == 0) {
            // Same LAN ordering as reInitLanPanel, but it creates the panels and pads missing ones
            // with placeholders.
            int j = 0;
            Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
            Enumeration lanElements = lanVect.elements();
            for (; (lanElements.hasMoreElements()) && (j < 2); j++) {
                lap[j] = new LanPanel(lanElements.nextElement(), GrmFrame.ctlr);
            }
            if (j < 2) {
                for (; j < 2; j++) {
                    lap[j] = new LanPanel(new Object(), GrmFrame.ctlr);
                }
            }
        } else {
            // Counts down so lap[1] gets the first network channel; if the list runs out, padding
            // continues downward to lap[0].
            int j = 1;
            Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
            Enumeration lanElements = lanVect.elements();
            for (; (lanElements.hasMoreElements()) && (j >= 0); j--) {
                lap[j] = new LanPanel(lanElements.nextElement(), GrmFrame.ctlr);
            }
            if (j >= 0) {
                for (; j >= 0; j--) {
                    lap[j] = new LanPanel(new Object(), GrmFrame.ctlr);
                }
            }
        }

        // rear panel 1, 2

        SAFTELogicalUnit[] lu = GrmFrame.ctlr.getSafteLogicalUnit();

        // redundant peripherals: power supply and cooling fan panels in device order
        if (GrmFrame.ctlr.getPeripheralRedundantStatus() != 0) {
            // Only the first logical unit with type code 3 is used; the break stops the search
            // after it.
            int psCnt = 0, cfCnt = 0;
            if (lu != null) {
                int k = 0;
                for (; k < Array.getLength(lu); k++) {
                    if (lu[k].getTypeCode() == 3) {
                        SAFTEDevice[] sdev = lu[k].getDevices();
                        for (int m = 0; m < Array.getLength(sdev); m++) {
                            // 1: power supply, 2: cooling fan
                            if (sdev[m].getDeviceTypeCode() == 1) {
                                // Power supplies beyond two and fans beyond four are skipped.
                                if (psCnt < 2)
                                    psp[psCnt++] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr);
                            } else if (sdev[m].getDeviceTypeCode() == 2) {
                                if (cfCnt < 4)
                                    cfp[cfCnt++] = new CoolingFanPanel(sdev[m], GrmFrame.ctlr);
                            }
                        }

                        // Padding right after the device scan; for example, one supply and three
                        // fans leave psp[1] and cfp[3] as placeholders.
                        if (psCnt < 2) {
                            for (; psCnt < 2; psCnt++)
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                        }
                        if (cfCnt < 4) {
                            for (; cfCnt < 4; cfCnt++)
                                cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                        }
                        break;
                    }
                }
                // k reaches the array length only when no type-3 unit was found, because a match
                // leaves through break; then both arrays are all placeholders.
                if (k == Array.getLength(lu)) {
                    if (psCnt < 2) {
                        for (; psCnt < 2; psCnt++)
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                    }
                    if (cfCnt < 4) {
                        for (; cfCnt < 4; cfCnt++)
                            cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                    }
                }
            } else {
                // No logical units reported: every power supply and fan cell is a placeholder.
                if (psCnt < 2) {
                    for (; psCnt < 2; psCnt++)
                        psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                }
                if (cfCnt < 4) {
                    for (; cfCnt < 4; cfCnt++)
                        cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                }
            }
            // controller in slot 0
        } else if (GrmFrame.ctlr.getControllerSlot() == 0) {
            // Same collection and padding as the redundant branch, run when peripherals are not
            // redundant and the controller is in slot 0.
            int psCnt = 0, cfCnt = 0;
            if (lu != null) {
                int k = 0;
                for (; k < Array.getLength(lu); k++) {
                    if (lu[k].getTypeCode() == 3) {
                        SAFTEDevice[] sdev = lu[k].getDevices();
                        for (int m = 0; m < Array.getLength(sdev); m++) {
                            if (sdev[m].getDeviceTypeCode() == 1) {
                                if (psCnt < 2)
                                    psp[psCnt++] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr);
                            } else if (sdev[m].getDeviceTypeCode() == 2) {
                                if (cfCnt < 4)
                                    cfp[cfCnt++] = new CoolingFanPanel(sdev[m], GrmFrame.ctlr);
                            }
                        }

                        if (psCnt < 2) {
                            for (; psCnt < 2; psCnt++)
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                        }
                        if (cfCnt < 4) {
                            for (; cfCnt < 4; cfCnt++)
                                cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                        }
                        break;
                    }
                }
                if (k == Array.getLength(lu)) {
                    if (psCnt < 2) {
                        for (; psCnt < 2; psCnt++)
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                    }
                    if (cfCnt < 4) {
                        for (; cfCnt < 4; cfCnt++)
                            cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                    }
                }
            } else {
                if (psCnt < 2) {
                    for (; psCnt < 2; psCnt++)
                        psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                }
                if (cfCnt < 4) {
                    for (; cfCnt < 4; cfCnt++)
                        cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                }
            }
            // controller in the other slot: cooling fans filled in reverse order
        } else {
            // For the other slot, fans fill from cfp[3] downward. With four fans A, B, C, D the
            // scan gives cfp[3]=A, cfp[2]=B, cfp[1]=C, cfp[0]=D.
            int psCnt = 0, cfCnt = 3;
            if (lu != null) {
                int k = 0;
                for (; k < Array.getLength(lu); k++) {
                    if (lu[k].getTypeCode() == 3) {
                        SAFTEDevice[] sdev = lu[k].getDevices();
                        for (int m = 0; m < Array.getLength(sdev); m++) {
                            if (sdev[m].getDeviceTypeCode() == 1) {
                                if (psCnt < 2)
                                    psp[psCnt++] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr);
                            } else if (sdev[m].getDeviceTypeCode() == 2) {
                                // Stops once cfCnt passes 0, so at most four fans are placed.
                                if (cfCnt >= 0)
                                    cfp[cfCnt--] = new CoolingFanPanel(sdev[m], GrmFrame.ctlr);
                            }
                        }

                        // swap cfp[2] and cfp[3]
                        CoolingFanPanel tmp = cfp[3];
                        // Exchanges the two top slots; in the four-fan example cfp[3] becomes B
                        // and cfp[2] becomes A, while C and D stay at 1 and 0.
                        cfp[3] = cfp[2];
                        cfp[2] = tmp;

                        if (psCnt < 2) {
                            for (; psCnt < 2; psCnt++)
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                        }
                        // Pads downward from the next free index; with two fans, cfCnt ends at 1,
                        // so cfp[1] and cfp[0] become placeholders.
                        if (cfCnt >= 0) {
                            for (; cfCnt >= 0; cfCnt--)
                                cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                        }
                        break;
                    }
                }
                // No type-3 unit was found, so cfCnt is still 3 and all four fan cells plus both
                // supplies are padded.
                if (k == Array.getLength(lu)) {
                    if (psCnt < 2) {
                        for (; psCnt < 2; psCnt++)
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                    }
                    if (cfCnt >= 0) {
                        for (; cfCnt >= 0; cfCnt--)
                            cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                    }
                }
            } else {
                // No logical units: both supplies and all four fans are placeholders.
                if (psCnt < 2) {
                    for (; psCnt < 2; psCnt++)
                        psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr);
                }
                if (cfCnt >= 0) {
                    for (; cfCnt >= 0; cfCnt--)
                        cfp[cfCnt] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                }
            }
        }

        // battery panels, slot 0 controller uses bap[0]
        if (GrmFrame.ctlr.getControllerSlot() == 0) {
            // Searches the first logical unit with type code 2 and takes the first device with
            // type code 11 in it.
            int k = 0;
            for (; lu != null && k < Array.getLength(lu); k++) {
                if (lu[k].getTypeCode() == 2) {
                    SAFTEDevice[] sdev = lu[k].getDevices();
                    int m;
                    for (m = 0; m < Array.getLength(sdev); m++) {
                        // 11: battery
                        if (sdev[m].getDeviceTypeCode() == 11) {
                            bap[0] = new BatteryPanel(sdev[m], GrmFrame.ctlr);
                            break;
                        }
                    }
                    // m reaches the length only when no type-11 device was found in that unit.
                    if (m == Array.getLength(sdev))
                        bap[0] = new BatteryPanel(new Object(), GrmFrame.ctlr);
                    break;
                }
            }
            // Covers both no units at all and no type-2 unit; k equals the length only when the
            // loop ran to the end without a break.
            if (lu == null || k == Array.getLength(lu))
                bap[0] = new BatteryPanel(new Object(), GrmFrame.ctlr);

            // The slot 0 controller always shows the second battery cell as a placeholder.
            bap[1] = new BatteryPanel(new Object(), GrmFrame.ctlr);

            // other slot uses bap[1]
        } else {
            // Mirror of the slot 0 case: bap[0] is always a placeholder and the found battery goes
            // to bap[1].
            bap[0] = new BatteryPanel(new Object(), GrmFrame.ctlr);
            int k = 0;
            for (; lu != null && k < Array.getLength(lu); k++) {
                if (lu[k].getTypeCode() == 2) {
                    SAFTEDevice[] sdev = lu[k].getDevices();
                    int m;
                    for (m = 0; m < Array.getLength(sdev); m++) {
                        if (sdev[m].getDeviceTypeCode() == 11) {
                            bap[1] = new BatteryPanel(sdev[m], GrmFrame.ctlr);
                            break;
                        }
                    }
                    if (m == Array.getLength(sdev))
                        bap[1] = new BatteryPanel(new Object(), GrmFrame.ctlr);
                    break;
                }
            }
            if (lu == null || k == Array.getLength(lu))
                bap[1] = new BatteryPanel(new Object(), GrmFrame.ctlr);
        }
    }

    // create internal frame
    public void jbInit() throws Exception {

        // Panels are created before the tables are set up, because initColWidth and initColWidth1
        // read them.
        initAllPanel();
        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        // loadClass locates the icon relative to the grm package, so the path resolves under
        // grm/gif.
        this.setFrameIcon(new ImageIcon(loadClass("grm.RaidView").getResource("gif/panelView.gif")));
        this.setTitle("Panel View");
        this.getContentPane().setLayout(borderLayout1);
        this.setSize(200, 300);
        this.setVisible(true);
        this.addInternalFrameListener(new PanelView_this_internalFrameAdapter(this));
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        bevelPanel1.setLayout(borderLayout4);
        bevelPanel1.setBackground(Color.white);
        bevelPanel1.setBevelInner(0);
        bevelPanel1.setForeground(Color.white);
        bevelPanel2.setLayout(borderLayout2);
        bevelPanel2.setBevelInner(0);
        bevelPanel3.setBevelInner(0);
        bevelPanel3.setLayout(borderLayout3);
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel1.setForeground(Color.blue);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Front View");
        jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel2.setForeground(Color.blue);
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Rear View");
        jPanel4.setLayout(flowLayout1);
        jPanel5.setLayout(flowLayout2);
        jPanel9.setLayout(boxLayout21);
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jPanel10.setBackground(Color.white);
        jPanel10.setPreferredSize(new Dimension(40, 40));
        jPanel11.setBackground(Color.white);
        jPanel11.setPreferredSize(new Dimension(30, 30));
        jPanel12.setBackground(Color.white);
        jPanel12.setPreferredSize(new Dimension(30, 30));
        jPanel13.setBackground(Color.white);
        jPanel13.setPreferredSize(new Dimension(40, 40));
        jPanel2.setBackground(Color.white);
        jPanel2.setPreferredSize(new Dimension(50, 70));
        jPanel2.setLayout(flowLayout3);
        jPanel8.setBackground(Color.white);
        jPanel4.setBackground(Color.white);
        jPanel5.setBackground(Color.white);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        frontTable.setPreferredSize(new Dimension(750, 75));
        jPanel9.setBackground(Color.white);
        rearTable.setPreferredSize(new Dimension(750, 75));
        ledBoard.setFont(new java.awt.Font("Dialog", 1, 12));
        ledBoard.setMaximumSize(new Dimension(40, 17));
        ledBoard.setPreferredSize(new Dimension(140, 17));
        ledBoard.setText("LED Board Indicators : ");
        hostLed.setFont(new java.awt.Font("Dialog", 1, 12));
        hostLed.setPreferredSize(new Dimension(80, 17));
        hostLed.setDisplayedMnemonic('H');
        hostLed.setText("Host Busy");
        driveLed.setFont(new java.awt.Font("Dialog", 1, 12));
        driveLed.setPreferredSize(new Dimension(85, 17));
        driveLed.setDisplayedMnemonic('D');
        driveLed.setText("Drive Busy");
        dirtyLed.setFont(new java.awt.Font("Dialog", 1, 12));
        dirtyLed.setPreferredSize(new Dimension(90, 17));
        dirtyLed.setDisplayedMnemonic('C');
        dirtyLed.setText("Cache Dirty");
        partnerLed.setFont(new java.awt.Font("Dialog", 1, 12));
        partnerLed.setPreferredSize(new Dimension(90, 17));
        partnerLed.setDisplayedMnemonic('P');
        partnerLed.setText("Partner Fail");
        readyLed.setFont(new java.awt.Font("Dialog", 1, 12));
        readyLed.setPreferredSize(new Dimension(120, 17));
        readyLed.setDisplayedMnemonic('R');
        readyLed.setText("Controller Ready");
        ownerLed.setFont(new java.awt.Font("Dialog", 1, 12));
        ownerLed.setPreferredSize(new Dimension(85, 17));
        ownerLed.setDisplayedMnemonic('O');
        ownerLed.setText("LCD Owner");
        
        // Nesting: a scroll pane holds bevelPanel1, which has white spacer panels on four sides
        // and, in its center, jPanel9 stacking the front block above the rear block.
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(bevelPanel1, null);
        bevelPanel1.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(bevelPanel2, null);
        // The front block has the title at the top, the table in the center and the LED caption
        // strip at the bottom.
        bevelPanel2.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(ledBoard, null);
        jPanel2.add(ownerLed, null);
        jPanel2.add(readyLed, null);
        jPanel2.add(dirtyLed, null);
        jPanel2.add(partnerLed, null);
        jPanel2.add(driveLed, null);
        jPanel2.add(hostLed, null);
        bevelPanel2.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jLabel1, null);
        bevelPanel2.add(frontTable, BorderLayout.CENTER);
        jPanel9.add(bevelPanel3, null);
        bevelPanel3.add(rearTable, BorderLayout.CENTER);
        bevelPanel3.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jLabel2, null);
        bevelPanel3.add(jPanel8, BorderLayout.SOUTH);
        bevelPanel1.add(jPanel10, BorderLayout.SOUTH);
        bevelPanel1.add(jPanel11, BorderLayout.WEST);
        bevelPanel1.add(jPanel12, BorderLayout.EAST);
        bevelPanel1.add(jPanel13, BorderLayout.NORTH);


        // Table setup comes last, after the tables are already in the layout.
        initFrontTable();
        initRearTable();
        initLedButton();
    }

    /**
     * The icons are fixed here by color: green for owner, ready, drive and host, and yellow for
     * partner and dirty cache.
     */
    private void initLedButton() {
        ownerLed.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ledGreen.gif")));
        readyLed.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ledGreen.gif")));
        partnerLed.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ledYellow.gif")));
        dirtyLed.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ledYellow.gif")));
        driveLed.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ledGreen.gif")));
        hostLed.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ledGreen.gif")));

    }

    void initFrontTable() {
        // One row of twelve cells: column 0 controller, 1–6 channels, 7 LED, 8–9 LAN and 10–11
        // batteries.
        frontTable.setModel(new PanelTableModel(1, 12));
        frontTable.setRowSelectionAllowed(false);
        frontTable.setColumnSelectionAllowed(false);
        frontTable.setCellSelectionEnabled(false);
        // With auto-resize off and each column's minimum, maximum and preferred width equal, cells
        // keep exact pixel widths when the frame resizes.
        frontTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        frontTable.setIntercellSpacing(new Dimension(0, 0));
        initColWidth();
        initRowHeight();
    }

    private void initRowHeight() {
        // 74 px rows sit inside the table's preferred height of 75.
        frontTable.setRowHeight(74);
    }

    /**
     * Widths add up to 138 + 6×49 + 49 + 2×53 + 2×68 = 723 px, inside the table's preferred 750.
     */
    public void initColWidth() {
        TableColumn tc = null;
        tcm = (DefaultTableColumnModel) frontTable.getColumnModel();
        tcm.getColumnCount();
        
        // controller panel
        tc = tcm.getColumn(0);
        tc.setPreferredWidth(138);
        tc.setMaxWidth(138);
        tc.setMinWidth(138);
        // Each cell stores the panel object itself, and PanelCellRenderer draws it.
        frontTable.setValueAt(ctp, 0, 0);
        tc.setCellRenderer(new PanelCellRenderer());

        // channel panel
        for (int i = 1; i < 7; i++) {
            tc = tcm.getColumn(i);
            tc.setPreferredWidth(49);
            tc.setMaxWidth(49);
            tc.setMinWidth(49);
            // Column i shows chp[i-1], so channel order matches initAllPanel.
            frontTable.setValueAt(chp[i - 1], 0, i);
            tc.setCellRenderer(new PanelCellRenderer());
        }
        // LED panel
        tc = tcm.getColumn(7);
        tc.setPreferredWidth(49);
        tc.setMaxWidth(49);
        tc.setMinWidth(49);
        frontTable.setValueAt(lep, 0, 7);
        tc.setCellRenderer(new PanelCellRenderer());

        // LAN panel
        for (int i = 8; i < 10; i++) {
            tc = tcm.getColumn(i);
            tc.setPreferredWidth(53);
            tc.setMaxWidth(53);
            tc.setMinWidth(53);
            // Column 8 shows lap[0] and column 9 shows lap[1]; the slot-based ordering was already
            // applied when lap was filled.
            frontTable.setValueAt(lap[i - 8], 0, i);
            tc.setCellRenderer(new PanelCellRenderer());
        }
        
        // Battery panel
        for (int i = 10; i < 12; i++) {
            tc = tcm.getColumn(i);
            tc.setPreferredWidth(68);
            tc.setMaxWidth(68);
            tc.setMinWidth(68);
            frontTable.setValueAt(bap[i - 10], 0, i);
            tc.setCellRenderer(new PanelCellRenderer());
        }        

    }    

    void initRearTable() {
        // One row of eight cells: left spacer, two power supplies, four fans and right spacer.
        rearTable.setModel(new PanelTableModel(1, 8));
        rearTable.setRowSelectionAllowed(false);
        rearTable.setColumnSelectionAllowed(false);
        rearTable.setCellSelectionEnabled(false);
        rearTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rearTable.setIntercellSpacing(new Dimension(0, 0));

        initColWidth1();
        initRowHeight1();
    }

    private void initRowHeight1() {
        rearTable.setRowHeight(74);
    }

    /**
     * Widths add up to 37 + 2×143 + 4×97 + 15 = 726 px.
     */
    public void initColWidth1() {
        TableColumn tc = new TableColumn();
        tcm = (DefaultTableColumnModel) rearTable.getColumnModel();
        tcm.getColumnCount();
        // Dummy left panel

        tc = tcm.getColumn(0);
        tc.setPreferredWidth(37);
        tc.setMaxWidth(37);
        tc.setMinWidth(37);
        rearTable.setValueAt(dlp, 0, 0);
        tc.setCellRenderer(new PanelCellRenderer());

        // Power supply panel
        for (int i = 1, j = 1; i < 3; i++, j--) {
            tc = tcm.getColumn(i);
            tc.setPreferredWidth(143);
            tc.setMaxWidth(143);
            tc.setMinWidth(143);
            rearTable.setValueAt(psp[j], 0, i);
            tc.setCellRenderer(new PanelCellRenderer());
        }

        // Cooling fan panel
        for (int i = 3, j = 3; i < 7; i++, j--) {
            tc = tcm.getColumn(i);
            tc.setPreferredWidth(97);
            tc.setMaxWidth(97);
            tc.setMinWidth(97);
            rearTable.setValueAt(cfp[j], 0, i);
            tc.setCellRenderer(new PanelCellRenderer());
        }

        // Dummy right panel

        tc = tcm.getColumn(7);
        tc.setPreferredWidth(15);
        tc.setMaxWidth(15);
        tc.setMinWidth(15);
        rearTable.setValueAt(drp, 0, 7);
        tc.setCellRenderer(new PanelCellRenderer());
    }

    /**
     * Besides re-enabling the menu item and button that open this view, setting the flag makes all
     * three update threads leave their loops.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        gf.menuOpenPanelView.setEnabled(true);
        gf.butPanelView.setEnabled(true);
        ancestorRemoved = true;
    }

    /**
     * Returns the value from the last six-second pass; it is false before the first pass and after
     * any failed read.
     */
    boolean isHostBusy() {
        return hostBusy;
    }

    boolean isDriveBusy() {
        return drvBusy;
    }

    /**
     * Returns the count from the last six-second pass, 0 until then.
     */
    int getDirtyCacheBlock() {
        return dirtyCache;
    }

    /**
     * Refreshes SAF-TE status on the caller's thread, then repaints the rear table at once instead
     * of waiting for the one-second repaint loop.
     */
    public void updateData() {
        GrmFrame.ctlr.refreshSafteDeviceStatus(3, 1);
        rearTable.revalidate();
        rearTable.repaint();
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
     * building icons need no try block.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every cell is read-only, so clicking a panel never starts an editor; only the row and column
     * constructor is used here.
     */
    class PanelTableModel extends DefaultTableModel {
        public PanelTableModel(Object[][] data, Object[] header) {
            super(data, header);
        }

        public PanelTableModel(int row, int col) {
            super(row, col);
        }

        public PanelTableModel() {
        }

        public boolean isCellEditable(int r, int c) {
            return false;
        }
    }
}
