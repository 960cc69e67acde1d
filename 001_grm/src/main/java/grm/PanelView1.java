/*
 * Builds a desktop internal frame that shows the rear view as a non-editable table. Each cell of
 * the table holds a channel, LED, LAN, power supply, cooling fan or placeholder panel. During
 * construction, jbInit first fills the panel arrays from the controller's fibre channel, network
 * channel and SAFTE logical unit lists, then lays those panels into one of three grids chosen by
 * GrmFrame.ift5251fr. Three background threads keep the view current. One derives host and drive
 * busy flags and the dirty cache count from back-to-back statistic snapshots, one repaints the
 * table every second, and one refreshes controller and device status every five seconds. All three
 * share the static ancestorRemoved flag, which both the constructor and frame closing use to stop
 * them.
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
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements Runnable so that one run method can serve all three polling threads; the threads are
 * told apart by comparing the current thread with the static thread fields.
 */
public class PanelView1 extends JInternalFrame implements Runnable {

    /**
     * Dirty cache block count copied from the controller on each pass of the main polling loop and
     * returned by getDirtyCacheBlock; it stays zero until the first pass has run.
     */
    int dirtyCache = 0;

    /**
     * Host statistic snapshots: index 1 is filled first and index 0 right after it, and index 0 is
     * then compared against index 1. Both are replaced with new objects on every pass.
     */
    ReadWriteStatistic[] rwSts = new ReadWriteStatistic[2];
    /**
     * The same pair of snapshots for drive-side statistics, used only by updateDriveIOStatus.
     */
    ReadWriteStatistic[] rwSts1 = new ReadWriteStatistic[2];

    /**
     * Written by the main polling thread and read through isHostBusy and isDriveBusy; each flag is
     * false whenever either snapshot call returns a nonzero code.
     */
    boolean hostBusy = false;
    boolean drvBusy = false;

    /**
     * Stop signal shared by every instance and all three polling threads because it is static.
     * Each loop tests it once per pass, so setting it only takes effect after that loop's current
     * sleep ends.
     */
    public static boolean ancestorRemoved = false;

    /**
     * Threads of the most recently built view. A new view waits until these have ended before
     * replacing them, and run picks its job by identity against these fields.
     */
    public static Thread pvThread = null;
    public static Thread pvThread2 = null;
    public static Thread pvThread3 = null;


    /**
     * Index 0 of chp and chp1 goes in the table row that also holds lep[0], and index 1 in the row
     * holding lep[1]. chp2 and chp3 take the third and fourth channels, and their cells depend on
     * the grid layout chosen.
     */
    public ChannelPanel[] chp = new ChannelPanel[2];
    public ChannelPanel[] chp1 = new ChannelPanel[2];
    public ChannelPanel[] chp2 = new ChannelPanel[2];
    public ChannelPanel[] chp3 = new ChannelPanel[2];
    /**
     * LED panels are built with positions 1 and 2. LAN panels are bound to network channels or
     * placeholders. Both are always built for both positions, even when the layout shows
     * placeholder panels in one row instead.
     */
    public LedPanel[] lep = new LedPanel[2];
    public LanPanel[] lap = new LanPanel[2];

    /**
     * psp and psp1 wrap the same power supply device with position arguments 1 and 2 and sit in
     * adjacent cells of the power supply row. A slot with no device gets a panel built around a
     * bare Object.
     */
    public PowerSupplyPanel[] psp = new PowerSupplyPanel[2];
    public PowerSupplyPanel[] psp1 = new PowerSupplyPanel[2];
    /**
     * Four fan panels, placed in index order into the two outer columns on each side of the fan
     * row.
     */
    public CoolingFanPanel[] cfp = new CoolingFanPanel[4];
    /**
     * Filler panels for the outer columns of the top row in the three-row layout; each instance
     * fills two cells.
     */
    public DummyLeftPanel dlp = new DummyLeftPanel();
    public DummyRightPanel drp = new DummyRightPanel();
    /**
     * Placeholder controller panels that replace the LED, LAN and channel cells of a row whose
     * controller is absent. The three-row layout builds four of them, and the two-row layouts
     * build five.
     */
    public DummyControllerPanel[] dcp = new DummyControllerPanel[5];

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Owning frame passed to the constructor. Its desktop is scanned for statistics windows, and
     * its Panel View menu item and button are re-enabled when this frame closes.
     */
    GrmFrame gf;
    JScrollPane jScrollPane1 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    JTable rearTable = new JTable();
    JPanel jPanel2 = new JPanel();
    TableColumnModel tcm;
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel ledBoard = new JLabel();
    JLabel hostLed = new JLabel();
    JLabel driveLed = new JLabel();
    JLabel dirtyLed = new JLabel();
    JLabel partnerLed = new JLabel();
    JLabel readyLed = new JLabel();
    JLabel bbuLed = new JLabel();

    /**
     * Builds the whole frame before touching the threads, so an exception from jbInit is printed
     * and no polling threads are started for this view.
     */
    public PanelView1( GrmFrame rvf) {
        gf = rvf;
        try {
            jbInit();

            // stop the threads of a previous panel view before starting new ones
            this.ancestorRemoved = true;
            // Polls every 100 ms until all three threads of an earlier view have ended. The
            // slowest loop sleeps six seconds before testing the flag, so this can block the
            // calling thread for several seconds.
            while ((pvThread != null && pvThread.isAlive())
                    || (pvThread2 != null && pvThread2.isAlive())
                    || (pvThread3 != null && pvThread3.isAlive())) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The flag must be cleared before the new threads start; otherwise each loop would
            // return after its first pass.
            this.ancestorRemoved = false;
            // All three threads run this instance's run method. The static fields are assigned
            // before any thread starts, so run can match every one of them by identity.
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

    /**
     * Dispatches on which static thread field equals the current thread; a thread matching none of
     * them goes straight to the final check. Once a loop returns after ancestorRemoved is set,
     * statistics collection is switched off, unless a StatisticsRw or StatisticsCache frame is
     * still open. This matters because updateHostIOStatus switches collection on whenever no such
     * frame exists.
     */
    public void run() {
        try {
            if (Thread.currentThread() == pvThread) {
                updatePanelView();
            } else if (Thread.currentThread() == pvThread2) {
                updatePanelView2();
            } else if (Thread.currentThread() == pvThread3) {
                updatePanelView3();
            }

            // Each of the three threads makes this check as it finishes, so setStatistic(false)
            // can be sent up to three times after the view closes.
            if (isStatisticsReady() == false) {
                GrmFrame.ctlr.setStatistic(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes redundant-controller status and SAFTE device status every five seconds. The flag
     * is tested after the refresh, so closing during the sleep still allows one more refresh
     * before the thread returns. An exception during the sleep is printed and simply starts the
     * next pass early.
     */
    private void updatePanelView3() {
        do {
            GrmFrame.ctlr.refreshRedundantCtlrStatus();
            GrmFrame.ctlr.refreshSafteDeviceStatus(3, 0);

            if (ancestorRemoved) return;

            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);

    }

    /**
     * Revalidates and repaints the rear table once per second, so changes inside the panels held
     * by its cells get redrawn. The loop ends at the first test after the flag is set.
     */
    private void updatePanelView2() {
        do {
            rearTable.revalidate();
            rearTable.repaint();
            if (ancestorRemoved) return;

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);

    }

    /**
     * Each pass samples host and drive statistics and the dirty cache count, then sleeps six
     * seconds. The flag is tested only at the end of a pass, so at least one full pass always
     * runs. Stopping can take up to six seconds plus the time the controller calls need.
     */
    private void updatePanelView() {

        do {
            // update host i/o status
            updateHostIOStatus();
            // update drive i/o  status
            updateDriveIOStatus();

            // update dirty cache
    		 dirtyCache = GrmFrame.ctlr.getDirtyCacheBlock();

            try {
                Thread.sleep(6000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (!this.ancestorRemoved);
    }




    /**
     * Returns true as soon as any internal frame on the owner's desktop is a StatisticsRw or
     * StatisticsCache window. Null entries are skipped, and a desktop with no frames yields false.
     */
    private boolean isStatisticsReady() {
        JInternalFrame[] allframes = gf.desktop.getAllFrames();
        for (int i = 0; i < Array.getLength(allframes); i++) {
            if (allframes[i] != null) {
                if (allframes[i] instanceof StatisticsRw ||
                        allframes[i] instanceof StatisticsCache)
                    return true;
            }
        }
        return false;
    }

    /**
     * Takes two host read/write snapshots back to back and sets hostBusy if any of the four
     * differences the later snapshot reports against the earlier one is above zero. Collection is
     * switched on first whenever no statistics window is open; an exception there is printed and
     * sampling still goes ahead. For example, if the read difference comes out as 3 and the other
     * three as 0, the host counts as busy.
     */
    void updateHostIOStatus() {
        int rc = 0;
        long dRead = 0, dWrite = 0, dReadOfRequest = 0, dWriteOfRequest = 0;
        try {
            if (isStatisticsReady() == false) {
                // rc from this call is not examined; it is overwritten by the first snapshot's
                // return code.
                rc = GrmFrame.ctlr.setStatistic(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The earlier snapshot is taken first into index 1. The later one is requested only when
        // that call returned 0, so a failing controller costs a single call per pass.
        rwSts[1] = new ReadWriteStatistic();
        rc = GrmFrame.ctlr.getReadWriteStatistic(rwSts[1]);

       if (rc == 0) {
            rwSts[0] = new ReadWriteStatistic();
            rc = GrmFrame.ctlr.getReadWriteStatistic(rwSts[0]);
           if (rc == 0) {
                // Reads, writes, read requests and write requests are compared separately. All
                // four must be zero or below for the host to count as idle.
                dRead = rwSts[0].diffTotalReadNumbers(rwSts[1]);
                dWrite = rwSts[0].diffTotalWriteNumbers(rwSts[1]);
                dReadOfRequest = rwSts[0].diffTotalReadNumbersOfRequests(rwSts[1]);
                dWriteOfRequest = rwSts[0].diffTotalWriteNumbersOfRequests(rwSts[1]);
                if (dRead > 0 || dWrite > 0 ||
                    dReadOfRequest > 0 ||
                    dWriteOfRequest > 0) {
                    this.hostBusy = true;
                } else {
                    this.hostBusy = false;
                }
            } else {
                 this.hostBusy = false;
            }
        } else {
            this.hostBusy = false;
        }
    }

   /**
    * Applies the same two-snapshot test to drive-side statistics and sets drvBusy. It does not
    * switch collection on itself; in the main loop it always runs directly after
    * updateHostIOStatus, which does.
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
                // As on the host side, any single difference above zero is enough. A nonzero
                // return code from either snapshot call leaves drvBusy false.
                dRead = rwSts1[0].diffTotalReadNumbers(rwSts1[1]);
                dWrite = rwSts1[0].diffTotalWriteNumbers(rwSts1[1]);
                dReadOfRequest = rwSts1[0].diffTotalReadNumbersOfRequests(rwSts1[1]);
                dWriteOfRequest = rwSts1[0].diffTotalWriteNumbersOfRequests(rwSts1[1]);
                if (dRead > 0 || dWrite > 0 ||
                    dReadOfRequest > 0 ||
                    dWriteOfRequest > 0) {
                    this.drvBusy = true;
                } else {
                    this.drvBusy = false;
                }
            } else {
                this.drvBusy = false;
            }
        } else {
            this.drvBusy = false;
        }

    }

    /**
     * Rebinds the existing LAN panels to the current network channel list without creating new
     * ones, so initAllPanel must have filled lap beforehand. A controller in slot 0 assigns
     * channels to lap[0] and then lap[1]; any other slot assigns lap[1] first and then lap[0]. At
     * most two channels are read, and with fewer channels the remaining panel keeps its earlier
     * channel.
     */
    public void reInitLanPanel(){
       if( GrmFrame.ctlr.getControllerSlot() == 0) //LEFT
       {
	   int j = 0;
	   Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
	   for ( Enumeration  e = lanVect.elements(); e.hasMoreElements() && (j<2); j++) {
		lap[j].setNetworkChannel((cfgChannel)e.nextElement());
	   }
      }
	else  //right
	{
		int j = 1;
		Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
	   	for ( Enumeration  e = lanVect.elements(); e.hasMoreElements() && (j>=0); j--) {
			lap[j].setNetworkChannel((cfgChannel)e.nextElement());
		}
	}
    }

    /**
     * Creates every panel that the table layouts place. It reads the controller's fibre channel
     * list, network channel list and SAFTE logical units once each. Slots without matching
     * hardware get placeholder panels built around a bare Object, so each array entry the layout
     * methods read for these parts holds a panel. This must run before initRearTable, which copies
     * these arrays into the table.
     */
    public void initAllPanel(){

        int i=0;

        // With an empty channel list, every channel array gets panels built on null, using the
        // same position arguments that the loop below uses for real channels.
        Vector chlVect = GrmFrame.ctlr.getFibreChannelList();
		// without any channel, dummy channel panels are required
		if(chlVect.size() == 0) {
			chp1[0] = new ChannelPanel( null, GrmFrame.ctlr,2);
			chp1[1] = new ChannelPanel( null, GrmFrame.ctlr,6);
			chp[0] = new ChannelPanel( null, GrmFrame.ctlr,1);
			chp[1] = new ChannelPanel( null, GrmFrame.ctlr,5);
			chp2[0] = new ChannelPanel( null, GrmFrame.ctlr,3);
			chp2[1] = new ChannelPanel( null, GrmFrame.ctlr,4);
			chp3[0] = new ChannelPanel( null, GrmFrame.ctlr,3);
			chp3[1] = new ChannelPanel( null, GrmFrame.ctlr,4);
		}


        // This initial object is replaced by the first nextElement before it is ever used.
        Object tmpchlVect = new Object();
        // Only the first four channels are used, in list order. The first feeds chp1 (positions 2
        // and 6), the second chp (1 and 5), the third chp2[0] and chp3[0] (3 and 4), and the
        // fourth chp2[1] and chp3[1]. Each pair of panels shares the same channel object. With one
        // to three channels, the entries for later positions are not assigned here.
        for ( Enumeration  e = chlVect.elements(); e.hasMoreElements() && (i<4); i++) {
            tmpchlVect =e.nextElement();

            if (i==0){
                chp1[0] = new ChannelPanel( tmpchlVect, GrmFrame.ctlr,2);
                chp1[1] = new ChannelPanel( tmpchlVect, GrmFrame.ctlr,6);
            }
            if (i==1) {
                chp[0] = new ChannelPanel( tmpchlVect,GrmFrame.ctlr,1);
                chp[1] = new ChannelPanel( tmpchlVect,GrmFrame.ctlr,5);
            }
            if (i==2) {
                chp2[0] = new ChannelPanel( tmpchlVect,GrmFrame.ctlr,3);
                chp3[0] = new ChannelPanel( tmpchlVect,GrmFrame.ctlr,4);
            }
            if (i==3) {
                chp2[1] = new ChannelPanel( tmpchlVect,GrmFrame.ctlr,3);
                chp3[1] = new ChannelPanel( tmpchlVect,GrmFrame.ctlr,4);
            }

        }
        // LED panels for positions 1 and 2 are always created, whatever the controller slot or
        // redundancy status.
        for (int j=1;j<=2; j++){
            lep[j-1] = new LedPanel(this,GrmFrame.ctlr, j);
        }
        // In slot 0, network channels fill lap[0] and then lap[1]; in any other slot they fill
        // lap[1] and then lap[0]. The position argument is always the array index plus one.
        // Entries not reached get placeholders. For example, a non-zero-slot controller with one
        // network channel gets that channel in lap[1] (position 2) and a placeholder in lap[0]
        // (position 1).
        if(GrmFrame.ctlr.getControllerSlot() == 0) {
             int j = 0;
	   Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
	   for ( Enumeration  e = lanVect.elements(); e.hasMoreElements() && (j<2); j++) {
	            lap[j] = new LanPanel(e.nextElement(),GrmFrame.ctlr, j+1);
            }
            if(j<2) {
                for(;j<2; j++) {
                    lap[j] = new LanPanel(new Object(),GrmFrame.ctlr, j+1);
                }
            }
        } else {
            int j = 1;
            Vector lanVect = GrmFrame.ctlr.getNetworkChannelList();
            for ( Enumeration  e = lanVect.elements(); e.hasMoreElements() &&(j>=0); j--) {
                lap[j] = new LanPanel(e.nextElement(),GrmFrame.ctlr, j+1);
            }
            if(j>=0) {
                for(;j>=0; j--) {
                    lap[j] = new LanPanel(new Object(),GrmFrame.ctlr, j+1);
                }
            }



        }

        // power supplies and cooling fans
        SAFTELogicalUnit [] lu = GrmFrame.ctlr.getSafteLogicalUnit();
        // When redundancy status is nonzero, the first logical unit with type code 3 supplies the
        // devices. Its type 1 devices become power supply pairs, at most two of them, and its type
        // 2 devices become fan panels, at most four. Any further devices are ignored, and the
        // unfilled slots are padded with placeholders.
        if ( GrmFrame.ctlr.getPeripheralRedundantStatus() != 0) {//redundant
            int psCnt = 0, cfCnt = 0;
            // With lu null the else branch below pads every power supply and fan slot with
            // placeholders.
            if (lu != null) {
                int k = 0;
                for ( ; k < Array.getLength(lu); k++) {
                    // Units with any other type code are skipped here; the battery search below
                    // looks for type code 2 separately.
                    if (lu[k].getTypeCode() != 3) continue;
                    SAFTEDevice [] sdev = lu[k].getDevices();
                    for (int m = 0; m < Array.getLength(sdev); m++) {
                        if (sdev[m].getDeviceTypeCode() == 1) {
                            if (psCnt < psp.length) {
                                psp[psCnt] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr, 1);
                                psp1[psCnt] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr, 2);
                                psCnt++;
                            }
                        } else if (sdev[m].getDeviceTypeCode() == 2) {
                            if (cfCnt < cfp.length) {
                                // cfCnt is used and then advanced in one step, so fans fill cfp[0]
                                // upward in device order.
                                cfp[cfCnt++] = new CoolingFanPanel(sdev[m], GrmFrame.ctlr);
                            }
                        }
                    }
                    // Padding happens inside the loop because the break below stops the scan after
                    // this first matching unit.
                    if (psCnt < psp.length) {
                        //not enough
                        for (; psCnt < psp.length; psCnt++) {
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                            psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                        }
                    }
                    if (cfCnt < cfp.length) {
                            //not enough
                        for (; cfCnt< cfp.length; cfCnt++) {
                            cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                        }

                    }
                    break;
                }
                // k reaches the array length only when no unit had type code 3, or the array is
                // empty. Nothing has been filled in that case, so every slot gets a placeholder.
                if (k == Array.getLength(lu)) {
                    //get no ps, cf devices
                    if (psCnt < psp.length) {
                        //not enough
                        for (; psCnt < psp.length; psCnt++) {
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                            psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                        }
                    }

                    if (cfCnt < cfp.length) {
                            //not enough
                        for (; cfCnt< cfp.length; cfCnt++) {
                            cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                        }

                    }
                }
            } else  { //no device
                if (psCnt < psp.length) {
                    //not enough
                    for (; psCnt < psp.length; psCnt++) {
                        psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                        psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                    }
                }

                if (cfCnt < cfp.length) {
                        //not enough
                    for (; cfCnt< cfp.length; cfCnt++) {
                        cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                    }

                }
            }
        } else { //single, |br,br|  |br, nil|  |nil, br|
            // A non-redundant controller in slot 0 fills power supplies and fans exactly as the
            // redundant branch above does.
            if ( GrmFrame.ctlr.getControllerSlot() == 0 ) { //left single, |br,br|
                int psCnt = 0, cfCnt = 0;
                if (lu != null) {
                    int k = 0;
                    for ( ; k < Array.getLength(lu); k++) {
                        if (lu[k].getTypeCode() != 3) continue;
                        SAFTEDevice [] sdev = lu[k].getDevices();
                        for (int m = 0; m < Array.getLength(sdev); m++) {
                            if (sdev[m].getDeviceTypeCode() == 1) {
                                if (psCnt < psp.length) {
                                    psp[psCnt] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr, 1);
                                    psp1[psCnt] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr, 2);
                                    psCnt++;
                                }
                            } else if (sdev[m].getDeviceTypeCode() == 2) {
                                if (cfCnt < cfp.length) {
                                    cfp[cfCnt++] = new CoolingFanPanel(sdev[m], GrmFrame.ctlr);
                                }
                            }
                        }
                        if (psCnt < psp.length) {
                            //not enough
                            for (; psCnt < psp.length; psCnt++) {
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                                psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                            }
                        }
                        if (cfCnt < cfp.length) {
                            //not enough
                            for (; cfCnt< cfp.length; cfCnt++) {
                                cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                            }

                        }
                        break;
                    }
                    if (k == Array.getLength(lu)) {
                    //get no ps, cf devices
                        if (psCnt < psp.length) {
                            //not enough
                            for (; psCnt < psp.length; psCnt++) {
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                                psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                            }
                        }

                        if (cfCnt < cfp.length) {
                            //not enough
                            for (; cfCnt< cfp.length; cfCnt++) {
                                cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                            }

                        }
                    }
                } else  { //no device
                    if (psCnt < psp.length) {
                        //not enough
                        for (; psCnt < psp.length; psCnt++) {
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                            psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                        }
                    }

                    if (cfCnt < cfp.length) {
                        //not enough
                        for (; cfCnt< cfp.length; cfCnt++) {
                            cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                        }

                    }
                }
            } else { //bottom single,  |br, nil|,  |nil, br|
                // For a non-redundant controller in any other slot, fans are stored from cfp[3]
                // downward and padding continues down to cfp[0]. With two fans A and B, A lands in
                // cfp[3] and B in cfp[2], with placeholders in cfp[1] and cfp[0]. The swap below
                // then leaves A in cfp[2] and B in cfp[3]. A fifth or later fan is dropped once
                // cfCnt passes below zero.
                int psCnt = 0, cfCnt = 3;
                if (lu != null) {
                    int k = 0;
                    for ( ; k < Array.getLength(lu); k++) {
                        if (lu[k].getTypeCode() != 3) continue;
                        SAFTEDevice[] sdev = lu[k].getDevices();
                        for (int m = 0; m < Array.getLength(sdev); m++) {
                            if (sdev[m].getDeviceTypeCode() == 1) {
                                if (psCnt < psp.length) {
                                    psp[psCnt] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr, 1);
                                    psp1[psCnt] = new PowerSupplyPanel(sdev[m], GrmFrame.ctlr, 2);
                                    psCnt++;
                                }
                            } else if (sdev[m].getDeviceTypeCode() == 2) {
                                if (cfCnt >= 0) {
                                    cfp[cfCnt--] = new CoolingFanPanel(sdev[m], GrmFrame.ctlr);
                                }
                            }
                        }
                        if (psCnt < psp.length) {
                            //not enough
                            for (; psCnt < psp.length; psCnt++) {
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                                psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                            }
                        }
                        if (cfCnt >= 0) {
                            //not enough
                            for ( ; cfCnt >= 0; cfCnt--) {
                                cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                            }

                        }
                        // The swap runs only when a unit with type code 3 was found. In the other
                        // two branches every fan slot holds a placeholder, so their order has no
                        // visible effect.
                        CoolingFanPanel ttt = cfp[3];
                        cfp[3] = cfp[2];  // order in the cfp for graph table
                        cfp[2] = ttt;
                        break;
                    }
                    if (k == Array.getLength(lu)) {
                    //get no ps, cf devices
                        if (psCnt < psp.length) {
                            //not enough
                            for (; psCnt < psp.length; psCnt++) {
                                psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                                psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                            }
                        }

                        if (cfCnt >= 0) {
                            //not enough
                            for ( ; cfCnt >= 0; cfCnt--) {
                                cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                            }

                        }
                    }
                } else  { //no device
                    if (psCnt < psp.length) {
                        //not enough
                        for (; psCnt  < psp.length; psCnt++) {
                            psp[psCnt] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                            psp1[psCnt] = new PowerSupplyPanel( new Object(), GrmFrame.ctlr, 2);
                        }
                    }

                    if (cfCnt >= 0) {
                        //not enough
                        for (; cfCnt >= 0; cfCnt--) {
                            cfp[cfCnt] = new CoolingFanPanel( new Object(), GrmFrame.ctlr);
                        }

                    }
                }
            }

        }

        //battery
        if (GrmFrame.ctlr.getControllerSlot()  == 0) { //left single, top
            // For slot 0 the battery goes to lep[0]. Only the first logical unit with type code 2
            // is examined, and its first device with type code 11 is handed over. If lu is null or
            // no unit has type code 2, setBattery is not called at all.
            if (lu != null) {
                for (int k = 0; k < Array.getLength(lu); k++) {
                    if (lu[k].getTypeCode() == 2) {
                        SAFTEDevice [] sdev = lu[k].getDevices();
                        int m = 0;
                        for (; m < Array.getLength(sdev); m++) {
                             if (sdev[m].getDeviceTypeCode() == 11) {
                                 //show the status of the first battery device
                                 lep[0].setBattery(sdev[m]);
                                 break;
                             }
                        }
                        // m equals the device count only when the loop ran out without finding a
                        // type 11 device, so the panel is told there is no battery.
                        if (m == Array.getLength(sdev)) {
                            lep[0].setBattery(null);
                        }
                        break;
                    }

                }
            }
        } else {// bottom single
            // This is the same search as above, but the result goes to lep[1].
            if (lu != null) {
                for (int k = 0; k < Array.getLength(lu); k++) {
                    if (lu[k].getTypeCode() == 2) {
                        SAFTEDevice [] sdev = lu[k].getDevices();
                        int m = 0;
                        for (; m < Array.getLength(sdev); m++) {
                             if (sdev[m].getDeviceTypeCode() == 11) {
                                 //show the status of the first battery device
                                 lep[1].setBattery(sdev[m]);
                                 break;
                             }
                        }
                        if (m == Array.getLength(sdev)) {
                            lep[1].setBattery(null);
                        }
                        break;
                    }

                }
            }
        }
    }

    /**
     * initAllPanel has to come first because initRearTable copies the panel arrays into table
     * cells. The frame is made visible before its contents are added. The icons and table are set
     * up at the very end, after the component tree is assembled. Font style 1 in the label fonts
     * is Font.BOLD.
     */
    public void jbInit() throws Exception {
        initAllPanel();

        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        // The frame icon is loaded as a class-path resource relative to RaidView, so the gif must
        // sit in a gif folder beside that class.
        this.setFrameIcon(new ImageIcon( grm.RaidView.class.getResource("gif/panelView.gif")));
        this.setTitle("Panel View");
        this.getContentPane().setLayout(borderLayout1);
        this.setSize(200, 300);
        this.setVisible(true);
        // The listener is registered once per view, and the frame's close handling lives in
        // this_internalFrameClosed.
        this.addInternalFrameListener(new PanelView1_this_internalFrameAdapter(this));
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        bevelPanel1.setLayout(borderLayout4);
        bevelPanel1.setBackground(Color.white);
        bevelPanel1.setBevelInner(BevelBorder.RAISED);
        bevelPanel1.setForeground(Color.white);
        bevelPanel2.setLayout(borderLayout2);
        bevelPanel2.setBackground(Color.white);
        bevelPanel2.setBevelInner(BevelBorder.RAISED);
        jLabel2.setBackground(Color.white);
        jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel2.setForeground(Color.blue);
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Rear View");
        jPanel9.setLayout(boxLayout21);
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        jPanel10.setBackground(Color.white);
        jPanel10.setPreferredSize(new Dimension(40, 40));
        jPanel11.setBackground(Color.white);
        jPanel11.setPreferredSize(new Dimension(30, 30));
        jPanel12.setBackground(Color.white);
        jPanel12.setPreferredSize(new Dimension(30, 30));
        jPanel2.setBackground(Color.white);
        jPanel2.setPreferredSize(new Dimension(50, 70));
        jPanel2.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        jPanel9.setBackground(Color.white);
        // Preferred size is fixed whatever grid is chosen; the actual column widths are set
        // individually by initColWidth1 to initColWidth3.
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
        readyLed.setText("Ready Controller");
        bbuLed.setFont(new java.awt.Font("Dialog", 1, 12));
        bbuLed.setPreferredSize(new Dimension(140, 17));
        bbuLed.setDisplayedMnemonic('B');
        bbuLed.setText("Battery Backup Unit");
        // The scroll pane shows bevelPanel1. Its center is jPanel9, which stacks bevelPanel2
        // vertically: the title above, the rear table in the middle and the LED legend row below.
        // Small white panels pad bevelPanel1 on the south, west and east.
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(bevelPanel1, null);
        bevelPanel1.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(bevelPanel2, null);
        bevelPanel2.add(jPanel2, BorderLayout.SOUTH);
        // The legend labels are added left to right in this order, and the flow layout with zero
        // gaps packs them against each other.
        jPanel2.add(ledBoard, null);
        jPanel2.add(readyLed, null);
        jPanel2.add(hostLed, null);
        jPanel2.add(driveLed, null);
        jPanel2.add(dirtyLed, null);
        jPanel2.add(partnerLed, null);
        jPanel2.add(bbuLed, null);
        bevelPanel2.add(jLabel2, BorderLayout.NORTH);
        bevelPanel2.add(rearTable, BorderLayout.CENTER);
        bevelPanel1.add(jPanel10, BorderLayout.SOUTH);
        bevelPanel1.add(jPanel11, BorderLayout.WEST);
        bevelPanel1.add(jPanel12, BorderLayout.EAST);
        initRearTable();
        initLedButton();

    }

    /**
     * Sets fixed LED icons: green for Ready, Drive Busy and Host Busy, and yellow for the other
     * three. Nothing in this class changes them afterwards, even when the busy flags change.
     */
    private void initLedButton() {
        bbuLed.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ledYellow.gif")));
        readyLed.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ledGreen.gif")));
        partnerLed.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ledYellow.gif")));
        dirtyLed.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ledYellow.gif")));
        driveLed.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ledGreen.gif")));
        hostLed.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ledGreen.gif")));
    }

    /**
     * The grid size is chosen from GrmFrame.ift5251fr. A value of 1001 gives 3 rows by 8 columns,
     * 1002 gives 2 by 8, and 1003 gives 2 by 9, each paired with its own column setup. For any
     * other value, no model is set and no columns are laid out. Every row is 94 pixels high, and
     * zero intercell spacing lets the cell panels touch.
     */
    void initRearTable() {

        if (GrmFrame.ift5251fr == 1001)
            rearTable.setModel(new PanelTableModel(3, 8));
        if (GrmFrame.ift5251fr == 1002)
            rearTable.setModel(new PanelTableModel(2, 8));
        if (GrmFrame.ift5251fr == 1003)
            rearTable.setModel(new PanelTableModel(2, 9));
        rearTable.setRowSelectionAllowed(false);
        rearTable.setColumnSelectionAllowed(false);
        rearTable.setCellSelectionEnabled(false);
        // Auto-resize must be off so the fixed per-column widths set later are kept rather than
        // stretched to the table width.
        rearTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rearTable.setIntercellSpacing(new Dimension(0, 0));
        if (GrmFrame.ift5251fr == 1001)
            initColWidth1();
        if (GrmFrame.ift5251fr == 1002)
            initColWidth2();
        if (GrmFrame.ift5251fr == 1003)
            initColWidth3();


        initRowHeight1();
    }


    private void initRowHeight1() {
        rearTable.setRowHeight(94);
    }

    /**
     * Fills the 3 by 8 grid. Columns 0, 1, 6 and 7 are 110 pixels wide and hold, from top to
     * bottom, filler panels, fans and power supplies. Columns 2 to 5 are 78 pixels wide. In row 0
     * they hold chp2 and chp3 panels; in rows 1 and 2 each row holds one controller's LED, LAN and
     * two channel panels, or four placeholder panels where that controller is absent. Setting the
     * minimum, maximum and preferred widths to one value fixes each column's width.
     */
    public void initColWidth1() {
        TableColumn tc = new TableColumn();
        tcm = (DefaultTableColumnModel) rearTable.getColumnModel();
        tcm.getColumnCount();
        //dummy left and right panels
        for (int i = 1; i <= 8; i++) {
            // Loop values 3 to 6 (indices 2 to 5) are skipped here; those columns are sized at 78
            // pixels below.
            if (i >= 3 && i <= 6) continue;
            tc = tcm.getColumn(i - 1);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            // dlp and drp are single instances, so each fills two cells of row 0, indices 0 and 6
            // for the left filler and 1 and 7 for the right.
            if (i == 1 || i == 7) {
                rearTable.setValueAt((DummyLeftPanel) dlp, 0, i - 1);
            }
            if (i == 2 || i == 8) {
                rearTable.setValueAt((DummyRightPanel) drp, 0, i - 1);
            }
            tc.setCellRenderer(new PanelCellRenderer1());
        }
        //channels
        for (int i = 1; i <= 2; i++) {
            // i of 1 fills indices 2 and 3 and i of 2 fills 4 and 5, giving chp2[0], chp3[0],
            // chp2[1], chp3[1] from left to right.
            tc = tcm.getColumn(i * 2);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((ChannelPanel) chp2[i - 1], 0, i * 2);
            tc.setCellRenderer(new PanelCellRenderer1());
            tc = tcm.getColumn(i * 2 + 1);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((ChannelPanel) chp3[i - 1], 0, i * 2 + 1);
            tc.setCellRenderer(new PanelCellRenderer1());

        }

        //install fans
        for (int i = 1, j = 1; i <= 8; i++, j++) {
            if (i >= 3 && i <= 6) {
                j--;
                continue;
            }
            tc = tcm.getColumn(i - 1);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            rearTable.setValueAt((CoolingFanPanel) cfp[j - 1], 1, i - 1);
            tc.setCellRenderer(new PanelCellRenderer1());
        }
        // Row 1 gets real panels for the first controller unless the controller sits in a non-zero
        // slot without redundancy. Row 2's test further down uses the opposite rule. So with
        // nonzero redundancy status both rows are real, and otherwise exactly one row gets
        // placeholders.
        if (GrmFrame.ctlr.getControllerSlot() == 0
                || GrmFrame.ctlr.getPeripheralRedundantStatus() != 0) {   //left
            tc = tcm.getColumn(2);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((LedPanel) lep[0], 1, 2);
            tc.setCellRenderer(new PanelCellRenderer1());

            tc = tcm.getColumn(3);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((LanPanel) lap[0], 1, 3);
            tc.setCellRenderer(new PanelCellRenderer1());

            for (int i = 1; i <= 2; i++) {

                tc = tcm.getColumn(i + 3);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                if (i == 1) rearTable.setValueAt((ChannelPanel) chp[0], 1, i + 3);
                else rearTable.setValueAt((ChannelPanel) chp1[0], 1, i + 3);
                tc.setCellRenderer(new PanelCellRenderer1());
            }

        } else {
            // Placeholders numbered 1 to 4 go into indices 2 to 5 in order; this layout does not
            // use dcp[4].
            for (int k = 1; k <= 4; k++) { //dummy controller
                dcp[k - 1] = new DummyControllerPanel(k);
            }
            for (int i = 3; i <= 6; i++) {
                tc = tcm.getColumn(i - 1);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt((DummyControllerPanel) dcp[i - 3], 1, i - 1);
                tc.setCellRenderer(new PanelCellRenderer1());
            }
        }

        // For i of 1 the pair goes to indices 0 and 1, and for i of 2 to indices 6 and 7 (i+4 and
        // i+5). So psp[n] and psp1[n] always sit side by side in the bottom row.
        for (int i = 1; i <= 2; i++) { //ps

            if (i == 1)
                tc = tcm.getColumn(i - 1);
            else
                tc = tcm.getColumn(i + 4);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            if (i == 1)
                rearTable.setValueAt((PowerSupplyPanel) psp[i - 1], 2, i - 1);
            else
                rearTable.setValueAt((PowerSupplyPanel) psp[i - 1], 2, i + 4);
            tc.setCellRenderer(new PanelCellRenderer1());
            if (i == 1)
                tc = tcm.getColumn(i);
            else
                tc = tcm.getColumn(i + 5);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            if (i == 1)
                rearTable.setValueAt((PowerSupplyPanel) psp1[i - 1], 2, i);
            else
                rearTable.setValueAt((PowerSupplyPanel) psp1[i - 1], 2, i + 5);
            tc.setCellRenderer(new PanelCellRenderer1());

        }

        // The bottom row gets placeholders only for a non-redundant controller in slot 0. That
        // case never overlaps the one that built dcp for row 1 above.
        if (GrmFrame.ctlr.getControllerSlot() == 0 &&
                GrmFrame.ctlr.getPeripheralRedundantStatus() == 0) {
            for (int k = 1; k <= 4; k++) { //dummy controller
                dcp[k - 1] = new DummyControllerPanel(k);
            }
            for (int i = 3; i <= 6; i++) {
                tc = tcm.getColumn(i - 1);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt((DummyControllerPanel) dcp[i - 3], 2, i - 1);
                tc.setCellRenderer(new PanelCellRenderer1());
            }

        } else {
            tc = tcm.getColumn(2);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            // In the real-controller case the bottom row mirrors row 1 using index 1 of each
            // array: lep[1], lap[1], chp[1] and chp1[1].
            rearTable.setValueAt((LedPanel) lep[1], 2, 2);
            tc.setCellRenderer(new PanelCellRenderer1());


            tc = tcm.getColumn(3);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((LanPanel) lap[1], 2, 3);
            tc.setCellRenderer(new PanelCellRenderer1());
            for (int i = 1; i <= 2; i++) {

                tc = tcm.getColumn(i + 3);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                if (i == 1) rearTable.setValueAt((ChannelPanel) chp[1], 2, i + 3);
                else rearTable.setValueAt((ChannelPanel) chp1[1], 2, i + 3);
                tc.setCellRenderer(new PanelCellRenderer1());
            }

        }
    }

    /**
     * Fills the 2 by 8 grid, drawing every cell with a PanelCellRenderer2 built from
     * GrmFrame.ift5251fr. Row 0 holds fans in the outer columns 0, 1, 6 and 7, and row 1 holds the
     * power supplies there. The middle columns are 78, 47, 62 and 125 pixels wide and hold chp,
     * chp1, lep and lap for that row's controller. The same slot and redundancy tests as in
     * initColWidth1 decide which row, if any, shows placeholders.
     */
    public void initColWidth2() {
        TableColumn tc = new TableColumn();
        tcm = (DefaultTableColumnModel) rearTable.getColumnModel();
        tcm.getColumnCount();

        // The j counter works as in initColWidth1: loop values 1, 2, 7 and 8 read cfp[0] to cfp[3]
        // into row 0.
        for (int i = 1, j = 1; i <= 8; i++, j++) {
            if (i >= 3 && i <= 6) {
                j--;
                continue;
            }
            tc = tcm.getColumn(i - 1);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            rearTable.setValueAt((CoolingFanPanel) cfp[j - 1], 0, i - 1);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
        }


        if (GrmFrame.ctlr.getControllerSlot() == 0
                || GrmFrame.ctlr.getPeripheralRedundantStatus() != 0) {   //left
            tc = tcm.getColumn(2);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((ChannelPanel) chp[0], 0, 2);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(3);
            tc.setPreferredWidth(47);
            tc.setMaxWidth(47);
            tc.setMinWidth(47);
            rearTable.setValueAt((ChannelPanel) chp1[0], 0, 3);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(4);
            tc.setPreferredWidth(62);
            tc.setMaxWidth(62);
            tc.setMinWidth(62);
            rearTable.setValueAt((LedPanel) lep[0], 0, 4);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(5);
            tc.setPreferredWidth(125);
            tc.setMaxWidth(125);
            tc.setMinWidth(125);
            rearTable.setValueAt((LanPanel) lap[0], 0, 5);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));


        } else {
            // Placeholders are numbered in reverse, so dcp[0] is built with 5 and dcp[4] with 1.
            // The loop below puts dcp[0] and dcp[1] into indices 2 and 3. For i of 5 and above it
            // uses dcp[i-2], putting dcp[3] and dcp[4] into indices 4 and 5, so dcp[2], numbered
            // 3, is not shown.
            for (int k = 1; k <= 5; k++) { //dummy controller
                dcp[k - 1] = new DummyControllerPanel(6 - k);
            }
            // length carries each middle column's fixed width, matching the widths used for the
            // real controller panels in the same columns.
            int length = 0;
            for (int i = 3; i < 7; i++) {
                tc = tcm.getColumn(i - 1);
                if (i == 3) length = 78;
                if (i == 4) length = 47;
                if (i == 5) length = 62;
                if (i == 6) length = 125;
                tc.setPreferredWidth(length);
                tc.setMaxWidth(length);
                tc.setMinWidth(length);
                if (i >= 5) rearTable.setValueAt((DummyControllerPanel) dcp[i - 2], 0, i - 1);
                else rearTable.setValueAt((DummyControllerPanel) dcp[i - 3], 0, i - 1);
                tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
            }
        }
        // Power supply pairs go into row 1 at indices 0 and 1 for i of 1, and at 6 and 7 for i of
        // 2.
        for (int i = 1; i <= 2; i++) { //ps
            if (i == 1)
                tc = tcm.getColumn(i - 1);
            else
                tc = tcm.getColumn(i + 4);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            if (i == 1)
                rearTable.setValueAt((PowerSupplyPanel) psp[i - 1], 1, i - 1);
            else
                rearTable.setValueAt((PowerSupplyPanel) psp[i - 1], 1, i + 4);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
            if (i == 1)
                tc = tcm.getColumn(i);
            else
                tc = tcm.getColumn(i + 5);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            if (i == 1)
                rearTable.setValueAt((PowerSupplyPanel) psp1[i - 1], 1, i);
            else
                rearTable.setValueAt((PowerSupplyPanel) psp1[i - 1], 1, i + 5);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

        }
        // The second row shows placeholders only for a non-redundant controller in slot 0, with
        // the same skipped dcp[2] as the branch above.
        if (GrmFrame.ctlr.getControllerSlot() == 0 &&
                GrmFrame.ctlr.getPeripheralRedundantStatus() == 0) { //left
            for (int k = 1; k <= 5; k++) { //dummy controller
                dcp[k - 1] = new DummyControllerPanel(6 - k);
            }
            int length = 0;
            for (int i = 3; i < 7; i++) {
                tc = tcm.getColumn(i - 1);
                if (i == 3) length = 78;
                if (i == 4) length = 47;
                if (i == 5) length = 62;
                if (i == 6) length = 125;
                tc.setPreferredWidth(length);
                tc.setMaxWidth(length);
                tc.setMinWidth(length);
                if (i >= 5) rearTable.setValueAt((DummyControllerPanel) dcp[i - 2], 1, i - 1);
                else rearTable.setValueAt((DummyControllerPanel) dcp[i - 3], 1, i - 1);
                tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
            }

        } else {
            // Otherwise the second row mirrors row 0 with index 1 of each array and the same 78,
            // 47, 62 and 125 pixel widths.
            tc = tcm.getColumn(2);
            tc.setPreferredWidth(78);
            tc.setMaxWidth(78);
            tc.setMinWidth(78);
            rearTable.setValueAt((ChannelPanel) chp[1], 1, 2);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(3);
            tc.setPreferredWidth(47);
            tc.setMaxWidth(47);
            tc.setMinWidth(47);
            rearTable.setValueAt((ChannelPanel) chp1[1], 1, 3);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(4);
            tc.setPreferredWidth(62);
            tc.setMaxWidth(62);
            tc.setMinWidth(62);
            rearTable.setValueAt((LedPanel) lep[1], 1, 4);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(5);
            tc.setPreferredWidth(125);
            tc.setMaxWidth(125);
            tc.setMinWidth(125);
            rearTable.setValueAt((LanPanel) lap[1], 1, 5);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

        }

    }

    /**
     * Fills the 2 by 9 grid. The outer columns 0, 1, 7 and 8 are 110 pixels wide and hold fans in
     * row 0 and power supplies in row 1. The five middle columns are 57, 31, 37, 62 and 125 pixels
     * wide and hold chp, chp1, chp2, lep and lap for that row's controller, or placeholder panels
     * where it is absent. Every cell uses a PanelCellRenderer2 built from GrmFrame.ift5251fr.
     */
    public void initColWidth3() {
        TableColumn tc = new TableColumn();
        tcm = (DefaultTableColumnModel) rearTable.getColumnModel();
        tcm.getColumnCount();

        // Five middle columns are skipped, so j reads cfp[0] and cfp[1] for loop values 1 and 2,
        // and cfp[2] and cfp[3] for 8 and 9.
        for (int i = 1, j = 1; i <= 9; i++, j++) {
            if (i >= 3 && i <= 7) {
                j--;
                continue;
            }
            tc = tcm.getColumn(i - 1);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            rearTable.setValueAt((CoolingFanPanel) cfp[j - 1], 0, i - 1);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

        }
        if (GrmFrame.ctlr.getControllerSlot() == 0
                || GrmFrame.ctlr.getPeripheralRedundantStatus() != 0) {   //left
            tc = tcm.getColumn(2);
            tc.setPreferredWidth(57);
            tc.setMaxWidth(57);
            tc.setMinWidth(57);
            rearTable.setValueAt((ChannelPanel) chp[0], 0, 2);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(3);
            tc.setPreferredWidth(31);
            tc.setMaxWidth(31);
            tc.setMinWidth(31);
            rearTable.setValueAt((ChannelPanel) chp1[0], 0, 3);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(4);
            tc.setPreferredWidth(37);
            tc.setMaxWidth(37);
            tc.setMinWidth(37);
            rearTable.setValueAt((ChannelPanel) chp2[0], 0, 4);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(5);
            tc.setPreferredWidth(62);
            tc.setMaxWidth(62);
            tc.setMinWidth(62);
            rearTable.setValueAt((LedPanel) lep[0], 0, 5);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(6);
            tc.setPreferredWidth(125);
            tc.setMaxWidth(125);
            tc.setMinWidth(125);
            rearTable.setValueAt((LanPanel) lap[0], 0, 6);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

        } else {
            // Unlike the 2 by 8 grid, all five placeholders are shown here, dcp[i-3] for i from 3
            // to 7. The panel numbered 5 sits leftmost and the one numbered 1 rightmost.
            for (int k = 1; k <= 5; k++) { //dummy controller
                dcp[k - 1] = new DummyControllerPanel(6 - k);
            }
            int length = 0;
            for (int i = 3; i <= 7; i++) {
                tc = tcm.getColumn(i - 1);
                if (i == 3) length = 57;
                if (i == 4) length = 31;
                if (i == 5) length = 37;
                if (i == 6) length = 62;
                if (i == 7) length = 125;
                tc.setPreferredWidth(length);
                tc.setMaxWidth(length);
                tc.setMinWidth(length);
                rearTable.setValueAt((DummyControllerPanel) dcp[i - 3], 0, i - 1);
                tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
            }
        }
        // Because this grid has nine columns, i of 2 places the pair at indices 7 and 8 (i+5 and
        // i+6) instead of 6 and 7.
        for (int i = 1; i <= 2; i++) { //ps
            if (i == 1)
                tc = tcm.getColumn(i - 1);
            else
                tc = tcm.getColumn(i + 5);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            if (i == 1)
                rearTable.setValueAt((PowerSupplyPanel) psp[i - 1], 1, i - 1);
            else
                rearTable.setValueAt((PowerSupplyPanel) psp[i - 1], 1, i + 5);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
            if (i == 1)
                tc = tcm.getColumn(i);
            else
                tc = tcm.getColumn(i + 6);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            if (i == 1)
                rearTable.setValueAt((PowerSupplyPanel) psp1[i - 1], 1, i);
            else
                rearTable.setValueAt((PowerSupplyPanel) psp1[i - 1], 1, i + 6);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

        }
        // The second row shows placeholders only for a non-redundant controller in slot 0, using
        // the same widths and order as row 0's placeholder branch.
        if (GrmFrame.ctlr.getControllerSlot() == 0 &&
                GrmFrame.ctlr.getPeripheralRedundantStatus() == 0) { //left
            for (int k = 1; k <= 5; k++) { //dummy controller
                dcp[k - 1] = new DummyControllerPanel(6 - k);
            }
            int length = 0;
            for (int i = 3; i <= 7; i++) {
                tc = tcm.getColumn(i - 1);
                if (i == 3) length = 57;
                if (i == 4) length = 31;
                if (i == 5) length = 37;
                if (i == 6) length = 62;
                if (i == 7) length = 125;
                tc.setPreferredWidth(length);
                tc.setMaxWidth(length);
                tc.setMinWidth(length);
                rearTable.setValueAt((DummyControllerPanel) dcp[i - 3], 1, i - 1);
                tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));
            }

        } else {
            // Otherwise the second row mirrors row 0 with chp[1], chp1[1], chp2[1], lep[1] and
            // lap[1].
            tc = tcm.getColumn(2);
            tc.setPreferredWidth(57);
            tc.setMaxWidth(57);
            tc.setMinWidth(57);
            rearTable.setValueAt((ChannelPanel) chp[1], 1, 2);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(3);
            tc.setPreferredWidth(31);
            tc.setMaxWidth(31);
            tc.setMinWidth(31);
            rearTable.setValueAt((ChannelPanel) chp1[1], 1, 3);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(4);
            tc.setPreferredWidth(37);
            tc.setMaxWidth(37);
            tc.setMinWidth(37);
            rearTable.setValueAt((ChannelPanel) chp2[1], 1, 4);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(5);
            tc.setPreferredWidth(62);
            tc.setMaxWidth(62);
            tc.setMinWidth(62);
            rearTable.setValueAt((LedPanel) lep[1], 1, 5);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

            tc = tcm.getColumn(6);
            tc.setPreferredWidth(125);
            tc.setMaxWidth(125);
            tc.setMinWidth(125);
            rearTable.setValueAt((LanPanel) lap[1], 1, 6);
            tc.setCellRenderer(new PanelCellRenderer2(GrmFrame.ift5251fr));

        }

    }

    /**
     * Re-enables the owner's Panel View menu item and button and raises the static stop flag. Each
     * polling thread returns at its next test, which for the main loop can be up to six seconds
     * later.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        gf.menuOpenPanelView.setEnabled(true);
        gf.butPanelView.setEnabled(true);
        this.ancestorRemoved = true;
    }

    /**
     * Reflects the last completed pass of updateHostIOStatus; it stays false before the first
     * pass.
     */
    boolean isHostBusy() {
        return this.hostBusy;
    }

    /**
     * Reflects the last completed pass of updateDriveIOStatus; it stays false before the first
     * pass.
     */
    boolean isDriveBusy() {
        return this.drvBusy;
    }

    /**
     * Returns the count cached by the main polling loop rather than asking the controller again.
     */
    int getDirtyCacheBlock() {
        return this.dirtyCache;
    }


    /**
     * Table model whose cells are never editable, so the JTable never starts an editor on a panel
     * cell. The layout methods still place values through setValueAt, which does not check
     * editability.
     */
    class PanelTableModel extends DefaultTableModel {
        public PanelTableModel(Object[][] data, Object[] header) {
            super(data, header);
        }

        /**
         * Used by initRearTable with the grid's row and column counts; every cell starts empty
         * until a layout method fills it.
         */
        public PanelTableModel(int row, int col) {
            super(row, col);
        }

        public PanelTableModel() {
            super();
        }

        public boolean isCellEditable(int r, int c) {
            return false;
        }

    }

    /**
     * On-demand refresh: asks the controller to refresh SAFTE device status with arguments 3 and
     * 1, unlike the 3 and 0 used by the five-second thread. It then redraws the table at once
     * instead of waiting for the next one-second repaint.
     */
    public void updateData() {

        GrmFrame.ctlr.refreshSafteDeviceStatus(3, 1);
        rearTable.revalidate();
        rearTable.repaint();
    }




}
