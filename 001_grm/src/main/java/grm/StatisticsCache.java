/*
 * Shows a desktop window that samples the controller's cache counters every 1.5 seconds and plots
 * the read and write hit percentages. The constructor builds the Swing layout in jbInit and then
 * starts a background thread. That thread's run method drives updateRwChart, which keeps looping
 * until the frame's closed handler sets the static ancestorRemoved flag. Statistics collection on
 * the controller is switched on when polling starts and off again after it ends, but only when no
 * StatisticsRw, PanelView or PanelView1 frame is open on the same desktop, so those windows keep
 * their counters running.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.CacheStatistic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

/**
 * 图形显示cache读写命中率.
 */
public class StatisticsCache
    extends JInternalFrame implements Runnable {

    /**
     * Localized strings for the title and labels, shared from the applet.
     */
    ResourceBundle res = grm.GrmApplet.messages;
    /**
     * Owning frame; its desktop, menu items, button and isTiled flag are read and written here.
     */
    GrmFrame f;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    GroupBox groupBox2 = new GroupBox();
    BevelPanel bevelPanel5 = new BevelPanel();
    JLabel read = new JLabel();
    JLabel write = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    DefaultTableModel dtm;
    Vector dataVect, rowVect[] = new Vector[20];
    /**
     * Static, so every instance shares it: run sets it false when a polling thread starts, and
     * closing any frame sets it true, which ends the loop in updateRwChart.
     */
    public static boolean ancestorRemoved = false;
    /**
     * Holds the most recently started polling thread; each new instance overwrites it.
     */
    public static Thread cacheThread;
    /**
     * Two snapshots: index 1 holds the previous sample and index 0 the newest, and their
     * differences give the counts for one interval.
     */
    CacheStatistic[] cacheSts = new CacheStatistic[2];
    /**
     * Last computed read and write hit percentages, forced to 0 when negative or when the interval
     * had no requests.
     */
    float rHit, wHit;
    SplitPanel splitPanel1 = new SplitPanel();
    /**
     * Chart that receives one read/write point per sample index.
     */
    CChart1 rwChart = new CChart1();

    JScrollPane jScrollPane2 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel6 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    GroupBox groupBox1 = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();
    FlowLayout flowLayout9 = new FlowLayout();

//---Construct the frame--------
    public StatisticsCache(GrmFrame frame) {
        f = frame;
        // The polling thread starts only after jbInit returns; if building the UI throws, the
        // exception is printed and no thread runs.
        try {
            jbInit();

//初始化完成后启动
            cacheThread = new Thread(this);
            cacheThread.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        // Reset first, because an earlier closed instance left the shared flag true and the
        // polling loop would otherwise stop after its first pass.
        ancestorRemoved = false;

        try {

            updateRwChart();

            // Runs once polling has ended; statistics are switched off only if no other statistics
            // window still needs them.
            if (!isStatisticsReady())
                GrmFrame.ctlr.setStatistic(false);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {
        this.setClosable(true);
        this.setResizable(true);
        this.setFrameIcon(new ImageIcon(grm.StatisticsCache.class.
                                        getResource("gif/Statistics.gif")));
        this.setTitle(res.getString("Cache Hits Statistics"));

        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setEnabled(true);
        this.setSize(new Dimension(426, 416));
        this.getContentPane().setLayout(borderLayout1);
        // Closing shows a wait cursor on the chart; once closed, the launch controls are
        // re-enabled and polling stops.
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                this_internalFrameClosed(e);
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                this_internalFrameClosing(e);
            }
        });
        this.setVisible(true);

        // With langType 'w' the title uses bold (style 1) Dialog; otherwise it is plain, and the
        // other labels below keep their default font.
        if (grm.GrmApplet.langType == 'w') {
            jLabel1.setFont(new Font("Dialog", 1, 15));
        }
        else {
            jLabel1.setFont(new Font("Dialog", 0, 15));
        }

        jLabel1.setForeground(new Color(0, 0, 128));
        jLabel1.setText(res.getString("Cache Hits Performance"));

        // The pale yellow 255,255,220 is used as the background of every panel and label here.
        groupBox2.setBackground(new Color(255, 255, 220));
        if (grm.GrmApplet.langType == 'w') {
            groupBox2.setFont(new Font("Dialog", 1, 12));
        }

        groupBox2.setForeground(new Color(0, 0, 128));
        groupBox2.setLabel(res.getString("Cache Hits History"));

        groupBox2.setLayout(borderLayout4);
        bevelPanel5.setLayout(gridLayout1);
        read.setBackground(new Color(255, 255, 220));
        if (grm.GrmApplet.langType == 'w') {
            read.setFont(new Font("Dialog", 1, 12));
        }

        read.setForeground(Color.blue);
        read.setText(res.getString("Read : "));
        write.setBackground(new Color(255, 255, 220));
        if (grm.GrmApplet.langType == 'w') {
            write.setFont(new Font("Dialog", 1, 12));
        }

        write.setForeground(Color.red);
        write.setText(res.getString("Write : "));
        bevelPanel5.setBackground(new Color(255, 255, 220));
        bevelPanel5.setBevelInner(0);
        // Builds dtm as a 20-row by 3-column table of nulls.
        initRwChartDataModel();
        BorderLayout borderLayout5 = new BorderLayout();
        rwChart.setPreferredSize(new Dimension(300, 200));
        // A click on the chart selects this frame (see rwChart_mouseClicked).
        rwChart.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                rwChart_mouseClicked(e);
            }
        });

        rwChart.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                rwChart_mouseMoved(e);
            }
        });
        rwChart.setLayout(borderLayout5);
        bevelPanel1.setLayout(flowLayout1);
        bevelPanel1.setBackground(new Color(255, 255, 220));
        bevelPanel1.setBevelInner(0);
        jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane2.setPreferredSize(new Dimension(300, 200));
        jPanel7.setLayout(borderLayout2);
        jPanel7.setPreferredSize(new Dimension(300, 92));
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        splitPanel1.setGap(1);
        groupBox1.setBackground(new Color(255, 255, 220));
        if (grm.GrmApplet.langType == 'w') {
            groupBox1.setFont(new Font("Dialog", 1, 12));
        }

        groupBox1.setForeground(new Color(0, 0, 128));
        groupBox1.setLabel(res.getString("Cache Hits Average (%)"));

        groupBox1.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setAlignment(1);
        jPanel8.setLayout(borderLayout3);
        jPanel6.setBackground(new Color(255, 255, 220));
        jPanel6.setLayout(flowLayout6);
        jPanel3.setBackground(new Color(255, 255, 220));
        jPanel3.setLayout(flowLayout8);
        jPanel1.setBackground(new Color(255, 255, 220));
        jPanel1.setLayout(flowLayout9);
        jPanel4.setBackground(new Color(255, 255, 220));
        jPanel4.setLayout(flowLayout7);
        jPanel11.setBackground(new Color(255, 255, 220));
        jPanel11.setLayout(flowLayout3);
        jPanel12.setBackground(new Color(255, 255, 220));
        jPanel12.setLayout(flowLayout2);
        jPanel10.setBackground(new Color(255, 255, 220));
        jPanel10.setLayout(flowLayout4);
        jPanel9.setBackground(new Color(255, 255, 220));
        jPanel9.setLayout(flowLayout5);
        jPanel15.setBackground(new Color(255, 255, 220));
        jPanel13.setBackground(new Color(255, 255, 220));
        jPanel14.setBackground(new Color(255, 255, 220));
        this.getContentPane().add(splitPanel1, BorderLayout.CENTER);
        // The chart's scroll pane is the root pane of the split panel.
        splitPanel1.add(jScrollPane2,
                        new com.borland.jbcl.layout.PaneConstraints(
            "jScrollPane2", "jScrollPane2", "Root", 0.5f));
        jScrollPane2.getViewport().add(jPanel8, null);
        jPanel8.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(jPanel1, BorderLayout.SOUTH);
        groupBox2.add(jPanel3, BorderLayout.EAST);
        groupBox2.add(jPanel4, BorderLayout.WEST);
        groupBox2.add(rwChart, BorderLayout.CENTER);
        groupBox2.add(jPanel6, BorderLayout.NORTH);
        jPanel8.add(jPanel9, BorderLayout.SOUTH);
        jPanel8.add(jPanel10, BorderLayout.WEST);
        jPanel8.add(jPanel11, BorderLayout.EAST);
        jPanel8.add(jPanel12, BorderLayout.NORTH);
        // The averages pane is placed above the chart pane and takes about 0.29 of the split.
        splitPanel1.add(jScrollPane1,
                        new com.borland.jbcl.layout.PaneConstraints(
            "jScrollPane1", "jScrollPane2", "Top", 0.2924282f));
        jScrollPane1.getViewport().add(jPanel7, null);
        jPanel7.add(bevelPanel1, BorderLayout.NORTH);
        bevelPanel1.add(jLabel1, null);
        jPanel7.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(bevelPanel5, null);
        bevelPanel5.add(read, null);
        bevelPanel5.add(write, null);
        jPanel7.add(jPanel13, BorderLayout.SOUTH);
        jPanel7.add(jPanel14, BorderLayout.WEST);
        jPanel7.add(jPanel15, BorderLayout.EAST);

    }

//~ Methods ..................................................................................................

    void this_internalFrameClosed(InternalFrameEvent e) {
        // Re-enables the menu items and toolbar button that open statistics windows.
        f.menuOpenStatisticsCache.setEnabled(true);
        f.mnuCacheHit.setEnabled(true);
        f.butStatistics.setEnabled(true);
        f.menuOpenStatistics.setEnabled(true);
        // Ends the polling loop; the thread notices after its current 1.5 second sleep.
        ancestorRemoved = true;

    }

    private void initRwChartDataModel() {
        // Every cell starts as null, and the column identifiers are the Floats 0, 1 and 2.
        Float[][] data = new Float[20][3];

        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 3; j++) {
                data[i][j] = null;
            }
        }

        Float[] col = new Float[3];

        for (int k = 0; k < 3; k++) {
            col[k] = new Float(k);
        }

        dtm = new DefaultTableModel(data, col);
    }

    /**
     * Builds the same model as initRwChartDataModel but prints any construction exception instead
     * of throwing it.
     */
    private void reInitRwChartDataModel() {
        Float[][] data = new Float[20][3];

        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 3; j++) {
                data[i][j] = null;
            }
        }

        Float[] col = new Float[3];

        for (int k = 0; k < 3; k++) {
            col[k] = new Float(k);
        }

        try {
            dtm = new DefaultTableModel(data, col);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Polls the controller's cache counters and plots read/write hit ratios until the frame is closed.
    private void updateRwChart() {
        int rc;
        int i;
        long dReadHit;
        long dReadReq;
        long dWriteHit;
        long dWriteReq;

        try {
            // Enables controller statistics only if no other statistics frame has them on already;
            // the matching disable is in run.
            if (!isStatisticsReady()) {
                GrmFrame.ctlr.setStatistic(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        do {
            // Baseline snapshot. The sampling pass starts only when the read succeeds (rc 0) and
            // at least one request counter is non-zero; otherwise the outer loop tries again right
            // away.
            cacheSts[1] = new CacheStatistic();
            rc = GrmFrame.ctlr.getCacheStatistic(cacheSts[1]);

            if ( (rc == 0) &&
                 ( (cacheSts[1].getReadRequestCount() != 0) ||
                  (cacheSts[1].getWriteRequestCount() != 0))) {

                // Up to 450 samples per chart pass; the pass also ends once i reaches CChart1.max.
                for (i = 0; i < 450; i++) {

                    cacheSts[0] = new CacheStatistic();
                    rc = GrmFrame.ctlr.getCacheStatistic(cacheSts[0]);

                    // A failed read ends this pass, and the outer loop takes a new baseline.
                    if (rc != 0) {
                        break;
                    }

                    dReadHit = cacheSts[0].diffReadHitCount(cacheSts[1]);
                    dWriteHit = cacheSts[0].diffWriteHitCount(cacheSts[1]);
                    dReadReq = cacheSts[0].diffReadRequestCount(cacheSts[1]);
                    dWriteReq = cacheSts[0].diffWriteRequestCount(cacheSts[1]);
                    // The newest snapshot becomes the baseline for the next interval.
                    cacheSts[1] = cacheSts[0];

                    // Example: read hits going from 1000 to 1080 while requests go from 1200 to
                    // 1300 gives 80 * 100 / 100 = 80.0. Zero requests give 0, and a negative
                    // result, such as from counters that went backwards, is clamped to 0.
                    if (dReadReq != 0) {
                        rHit = dReadHit * 100.0f / dReadReq;

                        if (rHit < 0 || rHit == Float.POSITIVE_INFINITY) {
                            rHit = 0;
                        }
                    }
                    else {
                        rHit = 0;
                    }

                    if (dWriteReq != 0) {
                        wHit = dWriteHit * 100.0f / dWriteReq;

                        if (wHit < 0 || wHit == Float.POSITIVE_INFINITY) {
                            wHit = 0;
                        }
                    }
                    else {
                        wHit = 0;
                    }

                    read.setText(res.getString("Read : ") + rHit);
                    write.setText(res.getString("Write : ") + wHit);
                    // i is the horizontal position of this point on the chart.
                    rwChart.setValue(rHit, wHit, i);

                    rwChart.repaint();

                    try {
                        Thread.sleep(1500); //1.5 sec interval .
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the chart is full, the desktop was tiled, or the window closed, reset
                    // isTiled, clear the chart and leave this pass. Unless the window closed, the
                    // outer loop then starts a fresh pass at index 0.
                    if (i >= CChart1.max || f.isTiled || ancestorRemoved) {
                        f.isTiled = false;
                        rwChart.clearData();
                        rwChart.repaint();

                        break;
                    }
                }
            }
        } while (!ancestorRemoved);
    }

    private boolean isStatisticsReady() {
        // Returns true as soon as one StatisticsRw, PanelView or PanelView1 frame is found.
        // StatisticsCache is not in that list, so this frame never counts itself.
        JInternalFrame[] allframes = f.desktop.getAllFrames();

        for (int i = 0; i < Array.getLength(allframes); i++) {
            if ( (allframes[i] != null) &&
                (allframes[i] instanceof StatisticsRw ||
                 allframes[i] instanceof PanelView ||
                 allframes[i] instanceof PanelView1)) {
                return true;
            }
        }

        return false;
    }

    void this_internalFrameClosing(InternalFrameEvent e) {
        // Shows the wait cursor while the frame closes; the polling thread may still be sleeping.
        rwChart.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    void rwChart_mouseMoved(MouseEvent e) {
    }

    void rwChart_mouseClicked(MouseEvent e) {
        try {
            // Clicking the chart activates this frame; setSelected can throw a veto exception,
            // which is printed.
            this.setSelected(true);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
