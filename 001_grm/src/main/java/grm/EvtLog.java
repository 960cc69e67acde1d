/*
 * Shows the event batch held in the shared static vector GrmAfterConnect.evtVect as a scrolling
 * list inside an internal frame. Each row is a zero-padded date and time followed by the event
 * text. The constructor builds the window and fills the list once, and GrmAfterConnect's polling
 * thread calls updateData again whenever a new batch arrives. Closing the frame re-enables the
 * main frame's event log menu item and button so another log window can be opened.
 */
package grm;

import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class EvtLog extends JInternalFrame {
    /**
     * Set to true only by the close handler; nothing here sets it back to false.
     */
    boolean isEvtLogClosed = false;
    ResourceBundle res = GrmApplet.messages;

    GrmFrame f;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultListModel evtListModel = new DefaultListModel();
    JList evtList = new JList(evtListModel);
    Thread evtThread;
    Vector evtVectCurrent;
    Vector evtVectPrevious;
    Vector evtVect;
    RaidEvent evt;
    DateTime dt;
    String date;
    String time;
    FlowLayout flowLayout5 = new FlowLayout();
    JScrollPane jScrollPane2 = new JScrollPane();

    public EvtLog(GrmFrame f) {
        this.f = f;
        try {
            jbInit();
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the frame and wires its close, click and mouse-move events to the handler methods
     * below; the list sits in the scroll pane's viewport so long batches scroll.
     */
    private void jbInit() throws Exception {
        this.setClosable(true);
        this.setResizable(true);
        this.setFrameIcon(new ImageIcon(EvtLog.class.getResource("gif/Evtlog.gif")));
        this.setTitle(res.getString("Event Log"));
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setName("");
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                this_internalFrameClosed(e);
            }
        });
        this.setSize(new Dimension(356, 387));
        this.getContentPane().setLayout(borderLayout1);
        this.setVisible(true);
        this.setPreferredSize(new Dimension(0, 0));
        this.setEnabled(true);
        evtList.setBackground(new Color(255, 255, 255));
        evtList.setCellRenderer(new GrmListCellRenderer());
        evtList.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                evtList_mouseMoved(e);
            }
        });
        evtList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                evtList_mouseClicked(e);
            }
        });
        jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));
        jScrollPane2.setPreferredSize(new Dimension(0, 0));
        this.getContentPane().add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(evtList, null);
    }

    /**
     * Runs after the frame has closed, so the menu item and button become usable again for opening
     * a new log window.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        f.menuOpenEventlog.setEnabled(true);
        f.butEvtlog.setEnabled(true);
        isEvtLogClosed = true;
    }

    /**
     * Rebuilds the list from scratch on each call instead of appending, so afterwards it shows
     * exactly the events in the vector GrmAfterConnect.evtVect currently references; an empty
     * vector gives an empty list.
     */
    public void updateData() {
        evtVect = GrmAfterConnect.evtVect;
        evtListModel.clear();
        for (Enumeration e = evtVect.elements(); e.hasMoreElements(); ) {
            evt = (RaidEvent) e.nextElement();
            dt = evt.getDateTime();
            int mon = dt.getMonth();
            int d = dt.getDay();
            int y = dt.getYear();
            int hh = dt.getHour();
            int mm = dt.getMinute();
            int ss = dt.getSecond();
            // Values below 10 get a leading zero, so month 3, day 7 and a time of 9:05:02 become
            // "03", "07" and "09:05:02"; the year is not padded.
            String month = (mon < 10) ? "0" + mon : mon + "";
            String day = (d < 10) ? "0" + d : d + "";
            String h = (hh < 10) ? "0" + hh : hh + "";
            String m = (mm < 10) ? "0" + mm : mm + "";
            String s = (ss < 10) ? "0" + ss : ss + "";
            date = y + "/" + month + "/" + day + "    ";
            time = h + ":" + m + ":" + s + "    ";

            // The row's visible text is the whole formatted line via toString, while
            // evt.toString() is kept as its type field and the event itself is kept for
            // getEvtType.
            evtListModel.addElement(new evtString(date + " " + time + "      " + evt.toString(),
                    evt.toString(), evt));
        }
        evtList.revalidate();
        evtList.repaint();
    }

    /**
     * Clears only when the modal dialog returns 0; this empties the displayed model but leaves the
     * shared vector as is, so the next updateData fills the list again.
     */
    void clearBut_actionPerformed(ActionEvent e) {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        evtListModel.clear();
    }

    /**
     * A click in the list makes this internal frame the selected one; if setSelected throws, the
     * exception is printed and the click is otherwise ignored.
     */
    void evtList_mouseClicked(MouseEvent e) {
        try {
            this.setSelected(true);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    void evtList_mouseMoved(MouseEvent e) {
    }

    /**
     * List entry that pairs the display text with its event, so list code can get both the text
     * and a severity-based type.
     */
    public static class evtString {
        String type;
        String val;
        RaidEvent evt;

        public evtString(String value, String evtType, RaidEvent evt) {
            this.val = value;
            this.type = evtType;
            this.evt = evt;
        }

        public String toString() {
            return val;
        }

        // Maps event severity (1..3) to the list renderer's type index (0..2).
        public int getEvtType() {
            switch (evt.getSeverity()) {
                case 1:
                    return 0;
                case 2:
                    return 1;
                case 3:
                    return 2;
            }
            // Any severity other than 1, 2 or 3, such as 0 or 4, gets the same index as severity
            // 3.
            return 2;
        }
    }
}
