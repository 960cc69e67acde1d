/*
 * Switches the main window into its connected state, then polls the controller's event log on a
 * background thread and refreshes the open internal windows after each batch of events. The
 * constructor enables the connected-only controls and swaps the connection pane for the desktop.
 * It then draws a centred logo, takes the event log from the controller, and starts one polling
 * thread, stopping any earlier one first. That thread loops while the static isConnected flag is
 * true. For each non-empty batch it may ask the controller to refresh disks or logical components,
 * then updates the flag icon and every open view on the event dispatch thread. The static fields
 * log, evtVect, isConnected and evtThread are shared by every instance.
 */
package grm;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Eventlog;
import com.quadefen.raidclass.event.RaidEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GrmAfterConnect implements Runnable {
    public static Eventlog log;
    ResourceBundle res = GrmApplet.messages;
    public static Vector evtVect;
    /**
     * The polling loop in run continues only while this is true; the constructor sets it before
     * starting the thread.
     */
    public static boolean isConnected;
    /**
     * Held statically so that a later construction finds the previous polling thread and stops it
     * before starting its own.
     */
    public static Thread evtThread = null;
    EvtLog evtLog;

    GrmFrame f;
    JDesktopPane desk;
    JInternalFrame subframe;
    JInternalFrame[] allFrames;
    ImageIcon icon;

    public GrmAfterConnect(GrmFrame gFrame) {
        this.f = gFrame;
        this.evtVect = new Vector();
        isConnected = true;
        try {
            // initEvtLog must run before the thread starts, because updateSubFrame calls
            // log.readEvent as soon as run begins.
            resetGrmFrame(gFrame);
            initRaidView(gFrame);
            initEvtLog(gFrame);
            if (evtThread != null) {
                evtThread.stop();
                evtThread = null;
            }
            if (evtThread == null) {
                evtThread = new Thread(this);
                evtThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetGrmFrame(GrmFrame f) {
        f.menuFileConnect.setEnabled(false);
        f.menuFileDisconnect.setEnabled(true);
        f.menuFileAgent.setEnabled(false);
        f.menuOpen.setEnabled(true);
        f.menuOpenEnclosure.setEnabled(true);
        f.menuOpenPanelView.setEnabled(true);
        f.menuOpenRaidView.setEnabled(true);
        f.menuOpenEventlog.setEnabled(true);
        f.menuOpenStatisticsCache.setEnabled(true);
        f.menuOpenStatisticsRw.setEnabled(true);
        f.menuView.setEnabled(true);
        f.menuHelp.setEnabled(true);
        f.menuHelpAbout.setEnabled(true);
        f.butConnect.setEnabled(false);
        f.butDisconnect.setEnabled(true);
        f.butEnclosure.setEnabled(true);
        f.butPanelView.setEnabled(true);
        f.butRaidView.setEnabled(true);
        f.butEvtlog.setEnabled(true);
        f.butStatistics.setEnabled(true);
        f.butTile.setEnabled(true);

        // The connection pane is emptied and removed so the desktop takes the CENTER slot;
        // validate and repaint make the swap visible.
        GrmFrame.conScrollPane.getViewport().removeAll();
        f.getContentPane().remove(GrmFrame.conScrollPane);
        f.desktop.setBackground(new Color(220, 255, 255));
        f.getContentPane().add(f.desktop, BorderLayout.CENTER);
        f.getContentPane().validate();
        f.getContentPane().repaint();

        // An Agent4 whose getconnecttype returns 2 gets the Connected(SSL) text; Agent3, any other
        // Agent4 and any other agent get Connected.
        if (GrmFrame.ctlr.agent.toString().equals("Agent3")){
            f.statusBar1.setText(res.getString("Connected"));
        } else if (GrmFrame.ctlr.agent.toString().equals("Agent4")){
            Agent4 tempagent = (Agent4)GrmFrame.ctlr.agent;
            if ( tempagent.getconnecttype() == 2 ){
                f.statusBar1.setText(res.getString("Connected(SSL)"));
            }else{
                f.statusBar1.setText(res.getString("Connected"));
            }
        }else{
            f.statusBar1.setText(res.getString("Connected"));
        }

        // Besides re-enabling earlier items, this also enables mnuCacheHit, mnuDiskRw and
        // menuOpenStatistics, which the block above does not touch.
        f.menuOpenStatisticsCache.setEnabled(true);
        f.mnuCacheHit.setEnabled(true);
        f.menuOpenStatisticsRw.setEnabled(true);
        f.mnuDiskRw.setEnabled(true);
        f.butStatistics.setEnabled(true);
        f.menuOpenStatistics.setEnabled(true);

    }

    private void initRaidView(GrmFrame f) {
        // The OEM logo is used only when both the OEM name and logo are set; otherwise the bundled
        // gif is loaded.
        if (GrmFrame.oemname != null && GrmFrame.oemlogo != null) {
            icon = GrmFrame.oemlogo;
        } else {
            icon = new ImageIcon(GrmFrame.class.getResource("gif/iftlogo.GIF"));
        }
        JLabel l = new JLabel(icon);
        // The logo is centred on the desktop's current size, e.g. an 800x600 desktop and a 200x100
        // icon give x=300, y=250; a desktop not yet sized gives negative offsets.
        int x = (f.desktop.getSize().width - icon.getIconWidth()) / 2;
        int y = (f.desktop.getSize().height - icon.getIconHeight()) / 2;
        l.setBounds(x, y, icon.getIconWidth(), icon.getIconHeight());
        // The lowest possible layer keeps the logo behind every internal frame added to the
        // desktop.
        f.desktop.add(l, new Integer(Integer.MIN_VALUE));
    }

    private void initEvtLog(GrmFrame f) {
        log = GrmFrame.ctlr.getEventlog();
    }

    /**
     * Any exception leaves the loop, which ends the polling thread.
     */
    public void run() {
        try {
            while (isConnected) {
                updateSubFrame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSubFrame() {
        // Each call replaces the shared evtVect with the latest batch; an empty batch changes
        // nothing on screen.
        evtVect = log.readEvent();
        if (!evtVect.isEmpty()) {
            desk = f.desktop;
            allFrames = desk.getAllFrames();
            int needrefresh = 0; /* 0: no , 1:update disk , 2: update logical ( and disks) */
            int evtsev = 0;
            for (Enumeration e = evtVect.elements(); e.hasMoreElements(); ) {
                RaidEvent evt = (RaidEvent) e.nextElement();

                // type 33 needs a logical refresh; type 17 with code 0xc1 needs a disk refresh
                if (evt.getType() == 33 )
                    needrefresh = 2;
                // needrefresh only rises, so a 17/0xc1 event after a 33 leaves it at 2. For a
                // batch [17/0xc1, 33] it goes 0, 1, 2, and both refreshes run.
                if ( ( evt.getType() == 17) && ( evt.getCode() == 0xc1 ) && ( needrefresh < 2 ) )
                    needrefresh = 1;
                // Only the last event's severity survives the loop, and it alone picks the flag
                // icon.
                evtsev = evt.getSeverity();
            }
            // Level 2 runs both calls, with disks refreshed before logical components.
            if ( needrefresh >= 1 ) {
                GrmFrame.ctlr.updateAllRspDisks();
            }
            if ( needrefresh >= 2 ) {
                GrmFrame.ctlr.refreshLogicalComponent();
            }
            // the windows are changed on the event dispatch thread
            final int sev = evtsev;
            // invokeAndWait blocks the polling thread until the UI work ends, so the next
            // readEvent waits for the views to update.
            try {
            SwingUtilities.invokeAndWait(() -> {
            boolean evtLogWinIsOn = false;
            switch ( sev ) {
                // Severity 1 selects flagRC and 2 selects flagYd; 3 and any other value select
                // flagRG.
                case 1 :
                    f.butEvtFlag.setIcon(new ImageIcon(GrmFrame.class.getResource("gif/flagRC.gif")));
                    break;
                case 2 :
                    f.butEvtFlag.setIcon(new ImageIcon(GrmFrame.class.getResource("gif/flagYd.gif")));
                    break;
                case 3 :
                    f.butEvtFlag.setIcon(new ImageIcon(GrmFrame.class.getResource("gif/flagRG.gif")));
                    break;
                default:
                    f.butEvtFlag.setIcon(new ImageIcon(GrmFrame.class.getResource("gif/flagRG.gif")));
                    break;
            }

            // refresh sub window component.
            try {
                // If an update throws, the empty catch skips the remaining frames for this pass
                // but still runs the flag logic below.
                for (int i = 0; i < Array.getLength(allFrames); i++) {
                    if (allFrames[i] instanceof RaidView) {
                        ((RaidView) allFrames[i]).updateData();
                    }
                    else if (allFrames[i] instanceof Enclosure) {
                        ((Enclosure) allFrames[i]).updateData();
                    }
                    else if (allFrames[i] instanceof Enclosure2) {
                        ((Enclosure2) allFrames[i]).updateData();
                    }
                    else if (allFrames[i] instanceof EvtLog) {
                        // Records that an event log window is open; this decides the flag's
                        // visibility after the loop.
                        evtLogWinIsOn = true;
                        ((EvtLog) allFrames[i]).updateData();
                    }
                    else if (allFrames[i] instanceof PanelView) {
                        ((PanelView) allFrames[i]).updateData();
                    }
                    else if (allFrames[i] instanceof PanelView1) {
                        ((PanelView1) allFrames[i]).updateData();
                    }
                }
            }catch(Exception e){};

            // The flag button is shown when no event log window is open and hidden when one is.
            if (evtLogWinIsOn == false) {
                showEvtFlag();
            }
            else {
                hideEvtFlag();
            }
            });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void showEvtFlag() {
        f.butEvtFlag.setVisible(true);
    }

    void hideEvtFlag() {
        f.butEvtFlag.setVisible(false);
    }
}
