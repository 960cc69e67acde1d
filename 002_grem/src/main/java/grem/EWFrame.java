/*
 * Builds and runs the event-monitor window: a tree of hosts and controllers on the left, and on
 * the right an event table above filter boxes for category, interval mode and start and stop date
 * and time. Each filter handler first stores the new choice in a field of this frame. It then asks
 * EWHost to redraw, either one controller's log by displayCtlrNo or several controllers by selVect
 * and selLength. Menu actions open and close host connections and start a GrmApplet for a selected
 * host or device. windowExit tears down connections, the help window and the application. OEM
 * names read from resources during initialisation replace the default window title and the label
 * of one menu item.
 */
package grem;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.method.Method;

import grm.GrmApplet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class EWFrame extends JFrame {

    // oemname : OEM 名稱，用於視窗標題
    public static String oemname = null;
    /**
     * Second OEM name, read by initrwOem, that labels menuItemCtlr; while it is null the default
     * label from the bundle is used.
     */
    public static String rw_oemname = null;
    /**
     * Text found after ':' in either OEM resource; both readers reset it, so the one that runs
     * later (initrwOem) wins whenever its stream opens.
     */
    public static String incname = null;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Shared message bundle; every visible string, including the table header names below, is
     * looked up here, so EvtWatch.messages must be loaded before this frame is constructed.
     */
    ResourceBundle res = EvtWatch.messages;
    EWInit ei;
    EWHost eh;
    
    /**
     * At most one GrmApplet is kept; menuItemCtlr_actionPerformed calls GrmApplet.myExit and drops
     * this reference before creating the next one.
     */
    GrmApplet ga;
    
    DefaultMutableTreeNode root;
    DefaultTreeModel treeModel;
    DefaultTreeSelectionModel treeSelectionModel;
    EWTreeCellRenderer ewTreeCellRenderer;

    Method conMethod;

    MouseAdapter ma2;
    KeyAdapter ka1;

    /**
     * Starts as a plain Object, so the label comparisons in Connect_actionPerformed and
     * menuItemCtlr_actionPerformed have something to call toString on before any tree node is
     * chosen.
     */
    Object selNode = new Object();
    Hashtable ctlrHash = new Hashtable();

    JSplitPane jSplitPane1 = new JSplitPane();
    JTree ctlrTree;
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JTextArea jTextArea1 = new JTextArea();
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel statusBar1 = new JLabel();

    JComboBox selectBox1 = new JComboBox();
    JMenuItem menuItemOpen = new JMenuItem();
    JMenuItem menuItemClose = new JMenuItem();
    JMenu jMenu1 = new JMenu();
    JMenu jMenu2 = new JMenu();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenuItem menuItemAbout = new JMenuItem();
    JMenuItem menuItemExit = new JMenuItem();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JComboBox stopYearSelectBox = new JComboBox();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JComboBox startYearSelectBox = new JComboBox();
    JComboBox startMonthSelectBox = new JComboBox();
    JComboBox startDaySelectBox = new JComboBox();
    JComboBox stopMonthSelectBox = new JComboBox();
    JComboBox stopDaySelectBox = new JComboBox();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel(); 
    
    boolean multiViewEnable = false;

    TreePath[] selPaths;
    TreePath displayCtlrPath;

    /**
     * Controller whose log is shown; the filter handlers set it to -1 whenever more than one
     * controller is selected and the multi-controller list is drawn instead.
     */
    int displayCtlrNo;
    /**
     * Index chosen in selectBox1, in the order initSelectBox1 adds the items: 0 is All, followed
     * by the three levels in the listed order.
     */
    int evtCategory = 0;
    /**
     * Index chosen in selectBox2, from 0 to 3; checkStartAndStopTime compares the two times only
     * when it is 3, the mode that enables both groups of boxes.
     */
    int monInterval = 0;
    /**
     * Year at construction time; every year list maps index i to curYear - i + 1, so the lists do
     * not change while the window stays open.
     */
    int curYear;
    /**
     * The start and stop fields hold what the boxes show: the year as a full number, month and day
     * counted from 1, and hour, minute and second equal to the box index.
     */
    int startMonYear;
    int startMonMon;
    int startMonDay;
    int startMonHour;
    int startMonMin;
    int startMonSec;
    int stopMonYear;
    int stopMonMon;
    int stopMonDay;
    int stopMonHour;
    int stopMonMin;
    int stopMonSec;

    JComboBox stopHourSelectBox = new JComboBox();
    JComboBox stopMinSelectBox = new JComboBox();
    JComboBox stopSecSelectBox = new JComboBox();
    JComboBox startHourSelectBox = new JComboBox();
    JComboBox startMinSelectBox = new JComboBox();
    JComboBox startSecSelectBox = new JComboBox();
    JMenuItem menuItemCtlr = new JMenuItem();
    JPanel jPanel7 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JComboBox selectBox2 = new JComboBox();

    /**
     * Controller numbers of the current tree selection; when selLength is above 1, every filter
     * handler switches to eh.multiCtlrEvtList with these two values.
     */
    int selVect[];
    int selLength;

    /**
     * Table header labels; displayTable finds each column by this exact string, so these must
     * equal the column names the table model reports.
     */
    final String[] names = {
            res.getString("Category"),
            res.getString("Date"),
            res.getString("Time"),
            res.getString("ID3"),
            res.getString("Description")};

    /**
     * Preferred pixel widths that run parallel to names, 665 pixels in total; they stick because
     * displayTable turns off automatic column resizing.
     */
    final int[] tableWidth = {   60,   100,     80,   80, 345 };

    Object data[][];
    TableModel dataModel;
    EWTableSorter sorter;
    JTable tableView;

    Component component1;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;

    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    JMenuItem menuItemHelp = new JMenuItem();
    EWHelp2 ewHelp2;

    /**
     * Enabling window events makes processWindowEvent receive the closing event; an exception in
     * jbInit is only printed, so the frame can be left partly built.
     */
    public EWFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/* 初始化多國語系視窗的 GUI，含版面及元件。*/

    private void jbInit() throws Exception
    {
    		// Both OEM readers run first because the title and the menuItemCtlr label set below
    		// depend on oemname and rw_oemname.
    		initOem();
    		/* the oem property of RAIDWatch */
    		initrwOem();
    		// EWHost must exist before the select boxes are filled: setSelectedIndex on a
    		// JComboBox fires its action listeners, and those handlers call eh.
    		eh = new EWHost(this);
    		component1 = Box.createHorizontalStrut(8);
    		titledBorder1 = new TitledBorder("");
    		titledBorder2 = new TitledBorder("");
    		titledBorder3 = new TitledBorder("");		
    		Toolkit tk = Toolkit.getDefaultToolkit();
    		// The icon is resolved relative to the GrmApplet class, so the gif folder must sit
    		// beside that class in the resources.
    		Image img = (new ImageIcon(GrmApplet.class.getResource("gif/about-S.GIF"))).getImage();
    		setIconImage(img);
    		Calendar cl1 = new GregorianCalendar();
    		curYear = cl1.get(Calendar.YEAR);
    		// The whole screen size drives the frame size and the split between tree and table.
    		Dimension frameSize = tk.getScreenSize();

    		getContentPane().setLayout(borderLayout1);
    		this.setJMenuBar(jMenuBar1);
    		addWindowListener(new EWFrame_this_windowAdapter(this));
    		// Without an OEM name the default title is used; otherwise the OEM name is looked up
    		// as a bundle key, and an answer of "error!" is treated as no translation, so the raw
    		// OEM name becomes the title.
    		if (oemname == null)
    			this.setTitle(res.getString("Event Monitor"));
    		else {
    			String oemstr = res.getString(oemname);
    			if (oemstr.compareTo("error!") != 0)
    				this.setTitle(oemstr);
    			else
    				this.setTitle(oemname);
    		}

    		jPanel1.setLayout(borderLayout2);
    		
    		jTextArea1.setText("jTextArea1");
    		jPanel3.setLayout(borderLayout3);
    		statusBar1.setBackground(new Color(128, 104, 88));
    		statusBar1.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    		statusBar1.setForeground(Color.blue);
    		statusBar1.setMaximumSize(new Dimension(557, 17));
    		statusBar1.setPreferredSize(new Dimension(141, 17));
    		statusBar1.setHorizontalAlignment(SwingConstants.CENTER);
    		statusBar1.setText(res.getString("Status_Bar"));
    		menuItemOpen.setToolTipText(res.getString("Connect to new host."));
    		menuItemOpen.setText(res.getString("Open"));
    		menuItemOpen.setMnemonic('O');
    		menuItemOpen.addActionListener(new EWFrame_menuItemOpen_actionAdapter(this));
    		menuItemClose.setText(res.getString("Close"));
    		menuItemClose.setMnemonic('l');
    		menuItemClose.addActionListener(new EWFrame_menuItemClose_actionAdapter(this));
    		jMenu1.setText(res.getString("Connect1"));
    		jMenu1.setMargin(new Insets(2, 2, 2, 15));
    		jMenu1.setMnemonic('C');
    		jMenu2.setText(res.getString("About1"));
    		jMenu2.setMargin(new Insets(2, 2, 2, 15));
    		jMenu2.setMnemonic('A');
    		menuItemAbout.setText(res.getString("About"));
    		menuItemAbout.setMnemonic('b');
    		menuItemAbout.addActionListener(new EWFrame_menuItemAbout_actionAdapter(this));
    		menuItemExit.setText(res.getString("Exit"));
    		menuItemExit.setMnemonic('x');
    		menuItemExit.addActionListener(new EWFrame_menuItemExit_actionAdapter(this));
    		jScrollPane2.setMinimumSize(new Dimension(200, 100));
    		jScrollPane2.setPreferredSize(new Dimension(frameSize.width/4+40, frameSize.height));
    		selectBox1.setMinimumSize(new Dimension(120, 24));
    		selectBox1.setPreferredSize(new Dimension(120, 24));
    		selectBox1.addActionListener(new EWFrame_selectBox1_actionAdapter(this));
    		jLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
    		jLabel1.setForeground(Color.blue);
    		jLabel1.setMaximumSize(new Dimension(1000, 1000));
    		jLabel1.setMinimumSize(new Dimension(24, 17));
    		jLabel1.setPreferredSize(new Dimension(30, 27));
    		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    		jLabel1.setText(res.getString("To"));

    		jPanel5.setLayout(borderLayout6);
    		jPanel3.setPreferredSize(new Dimension(660, 823));
    		stopYearSelectBox.setPreferredSize(new Dimension(75, 24));
    		stopYearSelectBox.setToolTipText(res.getString("year"));
    		stopYearSelectBox.addActionListener(new EWFrame_stopYearSelectBox_actionAdapter(this));
    		jLabel2.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
    		jLabel2.setForeground(Color.blue);
    		jLabel2.setMaximumSize(new Dimension(1000, 1000));
    		jLabel2.setMinimumSize(new Dimension(45, 27));
    		jLabel2.setPreferredSize(new Dimension(70, 30));
    		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    		jLabel2.setText(res.getString("From"));
    		jPanel6.setLayout(borderLayout5);
    		startYearSelectBox.setPreferredSize(new Dimension(75, 24));
    		startYearSelectBox.setToolTipText(res.getString("year"));
    		startYearSelectBox.addActionListener(new EWFrame_startYearSelectBox_actionAdapter(this));
    		startMonthSelectBox.setPreferredSize(new Dimension(50, 24));
    		startMonthSelectBox.setToolTipText(res.getString("month"));
    		startMonthSelectBox.addActionListener(new EWFrame_startMonthSelectBox_actionAdapter(this));
    		startDaySelectBox.setPreferredSize(new Dimension(50, 24));
    		startDaySelectBox.setToolTipText(res.getString("day"));
    		startDaySelectBox.addActionListener(new EWFrame_startDaySelectBox_actionAdapter(this));
    		// All twelve date and time boxes start disabled; selectBox2_actionPerformed enables
    		// them group by group according to the interval mode.
    		startYearSelectBox.setEnabled(false);
    		startYearSelectBox.setMinimumSize(new Dimension(70, 24));
    		startMonthSelectBox.setEnabled(false);
    		startMonthSelectBox.setMinimumSize(new Dimension(60, 24));
    		startDaySelectBox.setEnabled(false);
    		startDaySelectBox.setMinimumSize(new Dimension(50, 24));
    		stopMonthSelectBox.setPreferredSize(new Dimension(50, 24));
    		stopMonthSelectBox.setToolTipText(res.getString("month"));
    		stopMonthSelectBox.addActionListener(new EWFrame_stopMonthSelectBox_actionAdapter(this));
    		stopDaySelectBox.setPreferredSize(new Dimension(50, 24));
    		stopDaySelectBox.setToolTipText(res.getString("day"));
    		stopDaySelectBox.addActionListener(new EWFrame_stopDaySelectBox_actionAdapter(this));
    		stopYearSelectBox.setEnabled(false);
    		stopYearSelectBox.setMinimumSize(new Dimension(70, 24));
    		stopMonthSelectBox.setEnabled(false);
    		stopMonthSelectBox.setMinimumSize(new Dimension(50, 24));
    		stopDaySelectBox.setEnabled(false);
    		stopDaySelectBox.setMinimumSize(new Dimension(50, 24));
    		jLabel5.setMaximumSize(new Dimension(1000, 1000));
    		jLabel5.setMinimumSize(new Dimension(59, 17));
    		jLabel5.setPreferredSize(new Dimension(79, 17));
    		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    		jLabel5.setText(res.getString("Interval1"));
    		jPanel2.setBorder(titledBorder1);
    		jPanel2.setLayout(flowLayout1);
    		jLabel6.setMaximumSize(new Dimension(1000, 1000));
    		jLabel6.setMinimumSize(new Dimension(59, 17));
    		jLabel6.setPreferredSize(new Dimension(79, 17));
    		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    		jLabel6.setText(res.getString("Category"));
    		jPanel6.setMinimumSize(new Dimension(170, 60));
    		jPanel6.setPreferredSize(new Dimension(200, 65));
    		jPanel5.setMinimumSize(new Dimension(170, 65));
    		jPanel5.setPreferredSize(new Dimension(200, 65));
    		stopHourSelectBox.setPreferredSize(new Dimension(50, 24));
    		stopHourSelectBox.setToolTipText(res.getString("hour"));
    		stopHourSelectBox.addActionListener(new EWFrame_stopHourSelectBox_actionAdapter(this));
    		stopMinSelectBox.setPreferredSize(new Dimension(50, 24));
    		stopMinSelectBox.setToolTipText(res.getString("minute"));
    		stopMinSelectBox.addActionListener(new EWFrame_stopMinSelectBox_actionAdapter(this));
    		stopSecSelectBox.setPreferredSize(new Dimension(50, 24));
    		stopSecSelectBox.setToolTipText(res.getString("second"));
    		stopSecSelectBox.addActionListener(new EWFrame_stopSecSelectBox_actionAdapter(this));
    		startHourSelectBox.setPreferredSize(new Dimension(50, 24));
    		startHourSelectBox.setToolTipText(res.getString("hour"));
    		startHourSelectBox.addActionListener(new EWFrame_startHourSelectBox_actionAdapter(this));
    		startMinSelectBox.setPreferredSize(new Dimension(50, 24));
    		startMinSelectBox.setToolTipText(res.getString("minute"));
    		startMinSelectBox.addActionListener(new EWFrame_startMinSelectBox_actionAdapter(this));
    		startSecSelectBox.setPreferredSize(new Dimension(50, 24));
    		startSecSelectBox.setToolTipText(res.getString("second"));
    		startSecSelectBox.addActionListener(new EWFrame_startSecSelectBox_actionAdapter(this));
    		stopHourSelectBox.setEnabled(false);
    		stopHourSelectBox.setMinimumSize(new Dimension(50, 24));
    		stopMinSelectBox.setEnabled(false);
    		stopMinSelectBox.setMinimumSize(new Dimension(50, 24));
    		stopSecSelectBox.setEnabled(false);
    		stopSecSelectBox.setMinimumSize(new Dimension(50, 24));
    		startHourSelectBox.setEnabled(false);
    		startHourSelectBox.setMinimumSize(new Dimension(50, 24));
    		startMinSelectBox.setEnabled(false);
    		startMinSelectBox.setMinimumSize(new Dimension(50, 24));
    		startSecSelectBox.setEnabled(false);
    		startSecSelectBox.setMinimumSize(new Dimension(50, 24));

    		if (oemname == null)
    			this.setTitle(res.getString("Event Monitor"));
    		else {
     			String oemstr = res.getString(oemname);
    			if (oemstr.compareTo("error!") != 0)
    				this.setTitle(oemstr);
    			else
    				this.setTitle(oemname);
    		}

    		// Same lookup rule as the title, applied to rw_oemname for the label of menuItemCtlr.
    		if( rw_oemname == null )
    		    menuItemCtlr.setText(res.getString("RAIDWatch"));
    		else {
    		    String oemstr = res.getString(rw_oemname);
    		    if( oemstr.compareTo("error!") != 0 )
    		        menuItemCtlr.setText(oemstr);
    		    else        
        		    menuItemCtlr.setText(rw_oemname);
    		}
			menuItemCtlr.addActionListener(new EWFrame_menuItemCtlr_actionAdapter(this));
			selectBox2.setMaximumSize(new Dimension(32767, 1000));
			selectBox2.setMinimumSize(new Dimension(120, 24));
			selectBox2.setPreferredSize(new Dimension(120, 24));
			selectBox2.addActionListener(new EWFrame_selectBox2_actionAdapter(this));
			jPanel1.setMinimumSize(new Dimension(500, 500));
			jPanel4.setBorder(titledBorder2);
			jPanel4.setMinimumSize(new Dimension(446, 100));
			jPanel4.setPreferredSize(new Dimension(450, 100));
			jPanel4.setLayout(flowLayout2);
			jPanel7.setLayout(borderLayout4);
			jScrollPane1.setPreferredSize(new Dimension(300, 200));
			jPanel8.setLayout(flowLayout3);
			jPanel9.setLayout(flowLayout4);
			flowLayout3.setHgap(0);
			flowLayout4.setHgap(0);
			jPanel10.setLayout(flowLayout5);
			flowLayout5.setHgap(0);
			jPanel11.setLayout(flowLayout6);
			flowLayout6.setHgap(0);
			jPanel8.setMinimumSize(new Dimension(170, 24));
			jPanel8.setPreferredSize(new Dimension(170, 30));
			jPanel9.setMinimumSize(new Dimension(170, 24));
			jPanel9.setPreferredSize(new Dimension(170, 30));
			jPanel10.setMinimumSize(new Dimension(170, 30));
			jPanel10.setPreferredSize(new Dimension(170, 30));
			jPanel11.setMinimumSize(new Dimension(170, 30));
			jPanel11.setPreferredSize(new Dimension(170, 30));
			flowLayout1.setVgap(2);
			menuItemHelp.setText(res.getString("Help"));
			menuItemHelp.setMnemonic('H');
			menuItemHelp.addActionListener(new EWFrame_menuItemHelp_actionAdapter(this));
			
			// Right side layout: jPanel2 holds the category and interval boxes in the centre,
			// jPanel4 holds the From and To groups at the bottom, and jPanel7 holds the table at
			// the top; each group is a date row with a time row beneath it.
			jPanel2.add(jLabel6, null);
			jPanel2.add(selectBox1, null);
			jPanel2.add(jLabel5, null);
			jPanel2.add(selectBox2, null);
			jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);
			jPanel4.add(jLabel2, null);
			jPanel4.add(jPanel6, null);
			jPanel6.add(jPanel8, java.awt.BorderLayout.CENTER);
			jPanel8.add(startYearSelectBox, null);
			jPanel8.add(startMonthSelectBox, null);
			jPanel8.add(startDaySelectBox, null);
			jPanel6.add(jPanel9, java.awt.BorderLayout.SOUTH);
			jPanel9.add(startHourSelectBox, null);
			jPanel9.add(startMinSelectBox, null);
			jPanel9.add(startSecSelectBox, null);
			jPanel4.add(jLabel1, null);
			jPanel4.add(jPanel5, null);
			jPanel5.add(jPanel10, java.awt.BorderLayout.CENTER);
			jPanel10.add(stopYearSelectBox, null);
			jPanel10.add(stopMonthSelectBox, null);
			jPanel10.add(stopDaySelectBox, null);
			jPanel5.add(jPanel11, java.awt.BorderLayout.SOUTH);
			jPanel11.add(stopHourSelectBox, null);
			jPanel11.add(stopMinSelectBox, null);
			jPanel11.add(stopSecSelectBox, null);
			jPanel1.add(jPanel7, java.awt.BorderLayout.NORTH);
			jPanel7.setBorder(titledBorder3);
			getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);
			jPanel3.add(statusBar1, java.awt.BorderLayout.SOUTH);
			jPanel3.add(jSplitPane1, java.awt.BorderLayout.CENTER);
			jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
			jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);
			// The boxes are filled only after their listeners are attached, so the default
			// selections pass through the handlers and set the matching fields.
			initSelectBox1();
			initSelectBox2();
			initStartMonTimeSelectBox();
			initStopMonTimeSelectBox();
			jPanel7.add(jScrollPane1, java.awt.BorderLayout.CENTER);
			jSplitPane1.add(jScrollPane2, JSplitPane.LEFT);
			// ctlrTreeRebuild also puts the new tree into jScrollPane2, which the split pane
			// already holds on its left.
			ctlrTreeRebuild();
			jMenu1.add(menuItemOpen);
			jMenu1.add(menuItemClose);
			jMenu1.addSeparator();
			jMenu1.add(menuItemCtlr);
			jMenu1.addSeparator();
			jMenu1.add(menuItemExit);
			jMenuBar1.add(jMenu1);
			jMenuBar1.add(jMenu2);
			jMenu2.add(menuItemHelp);
			jMenu2.addSeparator();
			jMenu2.add(menuItemAbout);

			// The Close and controller menu items and both filter boxes start disabled.
			menuItemClose.setEnabled(false);
			menuItemCtlr.setEnabled(false);
			selectBox1.setEnabled(false);
			selectBox2.setEnabled(false);

			// On a 1280 by 1024 screen the tree pane prefers 1280/4+40 = 360 pixels of width and
			// the table panel 1280*3/4-40 = 920 by 1024-230 = 794 pixels.
			setSize(frameSize.width, frameSize.height);
			setLocation(0,0);

			jPanel7.setPreferredSize(new Dimension(frameSize.width*3/4 - 40, frameSize.height-170-60));

			setVisible(true);
	}

    void ctlrTree_keyPressed(KeyEvent e) {
    }

    void ctlrTree_DoubleClick_actionPerformed(MouseEvent evt) {
        // The connect runs on the event thread, so the wait cursor stays up until the connection
        // and the status tree are finished.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Connect_actionPerformed();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

/* 按下 Connect 後的動作處理。*/

    void Connect_actionPerformed() {
        // Only a node whose label equals one of these four connection-type labels starts a
        // connect; any other label does nothing here.
        if(selNode.toString().equals("RS-232")
            || selNode.toString().equals("In-Band SCSI")
            || selNode.toString().equals("PCI Bus")
            || selNode.toString().equals("Ethernet")) {

            statusBar1.setText(res.getString("Connecting_"));
            eh.connectCtlr(selNode);

            // Expects a leaf, then a controller node, then a host node: the host label, minus its
            // first five characters, gives the address passed to buildStatusTree.
            String ip1 = ( (DefaultMutableTreeNode)selNode).getParent().getParent().toString().substring(5);
            String ctlrName = ( (DefaultMutableTreeNode)selNode).getParent().toString();
            // The serial starts four characters after "ID:", skipping the colon's following space;
            // for a label ending "(ID: 1234, x)" this gives "1234, x", and the text up to the
            // comma is "1234".
            String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);

            String ss = "";
            try {
                ss = snnumber.substring(0, snnumber.indexOf(","));
            } catch (Exception e) {
                ss = snnumber.substring(0, snnumber.indexOf(")"));
            }

            // Integer.valueOf throws NumberFormatException when the extracted text is not a plain
            // integer, and nothing here catches it.
            int serlNo = Integer.valueOf(ss).intValue();
            eh.buildStatusTree(ip1, serlNo);
        }

        else if(selNode.toString().regionMatches(0, "Stand", 0, 5)) {}
    }


    void menuItemOpen_actionPerformed(ActionEvent e) {
        eh.addConnection();
    }

/* 下達 Close 指令的動作處理。*/

    void menuItemClose_actionPerformed(ActionEvent e) {
        // delConnection reports 0 for a quiet close; 1, 2 and any other code each show the
        // disconnect warning with their own message key.
        int rc = eh.delConnection(selNode);

        switch(rc) {
            case 0:
                break;
            case 1:
                // showConfirmDialog with DEFAULT_OPTION serves as a plain warning box; its
                // returned choice is not used.
                JOptionPane.showConfirmDialog(this,
                    res.getString("Host_disconnect")+"\n"+res.getString("rc_1"),res.getString("Warning"),
                                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

                break;
            case 2:
                JOptionPane.showConfirmDialog(this,
                    res.getString("Host_disconnect")+"\n"+res.getString("rc_2"),
                    res.getString("Warning"),
                                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                break;
            default:
                JOptionPane.showConfirmDialog(this,
                    res.getString("Host_disconnect")+"\n"+res.getString("rc_x"),
                    res.getString("Warning"),
                                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

                break;
        }
    }

/* 重建 controller tree 及其監聽器。*/

    void ctlrTreeRebuild() {
        // Every rebuild replaces root, treeModel and ctlrTree, so any reference to the earlier
        // tree or model no longer reflects what is shown.
        root = null;
        
        root = new DefaultMutableTreeNode(res.getString("Connect_View"));
        treeModel = new DefaultTreeModel(root);
        ctlrTree = new JTree(treeModel);
        ctlrTree.setBackground(new Color(255,255,200));
        ewTreeCellRenderer = new EWTreeCellRenderer(this);
        ctlrTree.setCellRenderer(ewTreeCellRenderer);
        // Registering with the ToolTipManager lets the cell renderer's per-node tool tips appear.
        ToolTipManager.sharedInstance().registerComponent(ctlrTree);
        ewTreeCellRenderer.setLabelFor(ctlrTree);
        ctlrTree.setVisibleRowCount(100);
        ctlrTree.setToolTipText("");
        ctlrTree.setVisible(true);

        // The selection listener goes on a fresh selection model, which is then installed on the
        // new tree.
        treeSelectionModel = new DefaultTreeSelectionModel();
        treeSelectionModel.addTreeSelectionListener(new EWFrame_ctlrTree_treeSelectionAdapter(this));

        ctlrTree.removeKeyListener(ka1);
        ka1 = new EWFrame_ctlrTree_keyAdapter(this);
        ctlrTree.addKeyListener(ka1);

        // Discontiguous selection lets several controllers be picked at once, which is what
        // switches the filter handlers to the multi-controller list.
        treeSelectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        ctlrTree.setSelectionModel(treeSelectionModel);

        ctlrTree.removeMouseListener(ma2);
        ma2 = new EWFrame_ctlrTree_mouseAdapter(this);
        ctlrTree.addMouseListener(ma2);

        // Clearing the viewport first leaves the new tree as its only view.
        jScrollPane2.getViewport().removeAll();
        jScrollPane2.getViewport().add(ctlrTree, null);
    }

/* 初始化 EW 上 category 欄。*/

    private void initSelectBox1() {
        // The order of these items defines evtCategory: the index of the chosen entry is what gets
        // stored.
        Vector select1Vect = new Vector();
        select1Vect.addElement(res.getString("All"));

        select1Vect.addElement(res.getString("Information"));
        select1Vect.addElement(res.getString("Warning"));
        select1Vect.addElement(res.getString("Critical"));
        JComboBox jcb1 = new JComboBox(select1Vect);
        selectBox1.setModel(jcb1.getModel());
    }

/* 初始化 EW 上時間區間 (interval) 欄。*/

    private void initSelectBox2() {
        // The order defines monInterval: 0 enables no time boxes, 1 only the start group, 2 only
        // the stop group, and 3 both groups, as selectBox2_actionPerformed shows.
        Vector select2Vect = new Vector();
        select2Vect.addElement(res.getString("All"));

        select2Vect.addElement(res.getString("From1"));
        select2Vect.addElement(res.getString("Until"));
        select2Vect.addElement(res.getString("Interval"));
        JComboBox jcb3 = new JComboBox(select2Vect);
        selectBox2.setModel(jcb3.getModel());
    }

/* 初始化 EW 上的 start-time 欄。*/

    private void initStartMonTimeSelectBox() {
        Vector startYearVect = new Vector();
        Vector startMonVect = new Vector();
        Vector startDayVect = new Vector();

        Vector startHourVect = new Vector();
        Vector startMinVect = new Vector();
        Vector startSecVect = new Vector();

        // If curYear is Y the list reads Y+1, Y, Y-1, Y-2, Y-3, newest first, so a larger index
        // means an earlier year.
        for (int i = 0; i < 5; i++) {
            startYearVect.addElement(""+(curYear-i+1));
        }
        JComboBox jcb1 = new JComboBox(startYearVect);
        startYearSelectBox.setModel(jcb1.getModel());

        for (int i = 0; i < 12; i++) {
            startMonVect.addElement(""+(i+1));
        }
        JComboBox jcb2 = new JComboBox(startMonVect);
        startMonthSelectBox.setModel(jcb2.getModel());

        // The day list always starts with 31 entries; updateStartMonDaySelectBox shortens it when
        // the month changes.
        for (int i = 0; i < 31; i++) {
            startDayVect.addElement(""+(i+1));
        }
        JComboBox jcb3 = new JComboBox(startDayVect);
        startDaySelectBox.setModel(jcb3.getModel());

        for (int i = 0; i < 24; i++) {
            startHourVect.addElement(""+i);
        }
        JComboBox jcb4 = new JComboBox(startHourVect);
        startHourSelectBox.setModel(jcb4.getModel());

        for (int i = 0; i < 60; i++) {
            startMinVect.addElement(""+i);
        }
        JComboBox jcb5 = new JComboBox(startMinVect);
        startMinSelectBox.setModel(jcb5.getModel());

        for (int i = 0; i < 60; i++) {
            startSecVect.addElement(""+i);
        }
        JComboBox jcb6 = new JComboBox(startSecVect);
        startSecSelectBox.setModel(jcb6.getModel());

        // Defaults are index 1, the current year, and the first month and first day; each
        // setSelectedIndex fires the box's handler, which stores the value in its field.
        startYearSelectBox.setSelectedIndex(1);
        startMonthSelectBox.setSelectedIndex(0);
        startDaySelectBox.setSelectedIndex(0);
    }

/* 初始化 EW 上的 stoptime 欄。*/

    private void initStopMonTimeSelectBox() {
        Vector stopYearVect = new Vector();
        Vector stopMonVect = new Vector();
        Vector stopDayVect = new Vector();

        Vector stopHourVect = new Vector();
        Vector stopMinVect = new Vector();
        Vector stopSecVect = new Vector();

        for (int i = 0; i < 5; i++) {
            stopYearVect.addElement(""+(curYear-i+1));
        }
        JComboBox jcb1 = new JComboBox(stopYearVect);
        stopYearSelectBox.setModel(jcb1.getModel());

        for (int i = 0; i < 12; i++) {
            stopMonVect.addElement(""+(i+1));
        }
        JComboBox jcb2 = new JComboBox(stopMonVect);
        stopMonthSelectBox.setModel(jcb2.getModel());

        for (int i = 0; i < 31; i++) {
            stopDayVect.addElement(""+(i+1));
        }
        JComboBox jcb3 = new JComboBox(stopDayVect);
        stopDaySelectBox.setModel(jcb3.getModel());

        for (int i = 0; i < 24; i++) {
            stopHourVect.addElement(""+i);
        }
        JComboBox jcb4 = new JComboBox(stopHourVect);
        stopHourSelectBox.setModel(jcb4.getModel());

        for (int i = 0; i < 60; i++) {
            stopMinVect.addElement(""+i);
        }
        JComboBox jcb5 = new JComboBox(stopMinVect);
        stopMinSelectBox.setModel(jcb5.getModel());

        for (int i = 0; i < 60; i++) {
            stopSecVect.addElement(""+i);
        }
        JComboBox jcb6 = new JComboBox(stopSecVect);
        stopSecSelectBox.setModel(jcb6.getModel());

        // The stop defaults are the current year, month index 4 and day index 16, which show as 5
        // and 17.
        stopYearSelectBox.setSelectedIndex(1);
        stopMonthSelectBox.setSelectedIndex(4);
        stopDaySelectBox.setSelectedIndex(16);
    }

/* 更新 EW 上 start-time 的日期選單。*/

    private void updateStartMonDaySelectBox(){
        // Month indexes 0, 2, 4, 6, 7, 9 and 11 get 31 days, 1 gets 28 or 29 and 3, 5, 8 and 10
        // get 30; the list is rebuilt only when its length differs, so moving between months of
        // equal length keeps the chosen day.
        switch (startMonthSelectBox.getSelectedIndex()) {
            case 0 :
            case 2 :
            case 4 :
            case 6 :
            case 7 :
            case 9 :
            case 11:
if(startDaySelectBox.getItemCount() != 31) {
                    Vector startDayVect = new Vector();
                    for (int i = 0; i < 31; i++) {
                        startDayVect.addElement(""+(i+1));
                    }
                    JComboBox jcb3 = new JComboBox(startDayVect);
                    startDaySelectBox.setModel(jcb3.getModel());
                    // Any earlier day fits in 31 entries, so startMonDay is restored as is; while
                    // startMonDay is still 0, index -1 leaves no day selected.
                    startDaySelectBox.setSelectedIndex(startMonDay - 1 );
                }
                break;

            case 1 :
                // The year comes from the box index, not from startMonYear: if Y is the current
                // year, index 2 gives Y - 2 + 1 = Y - 1.
                int yr = curYear - startYearSelectBox.getSelectedIndex() + 1;

//A year is a leap year if and only if (A mod 400 = 0) or ((A mod 4 = 0) and (A mod 100 ≠ 0)).
                if (((yr%400 == 0) || ((yr%4 == 0) && (yr%100 != 0))==true)){

if(startDaySelectBox.getItemCount() != 29) {
                        Vector startDayVect = new Vector();
                        for (int i = 0; i < 29; i++) {
                            startDayVect.addElement(""+(i+1));
                        }
                        JComboBox jcb3 = new JComboBox(startDayVect);
                        startDaySelectBox.setModel(jcb3.getModel());
                        // A day beyond the new month length is reset to 1 instead of restored; the
                        // new model already selects its first entry, so the box and startMonDay
                        // both read 1.
                        if (startMonDay > 29) startMonDay = 1;
                        else startDaySelectBox.setSelectedIndex(startMonDay - 1 );
                    }
                }
                else {

if(startDaySelectBox.getItemCount() != 28) {
                        Vector startDayVect = new Vector();
                        for (int i = 0; i < 28; i++) {
                            startDayVect.addElement(""+(i+1));
                        }
                        JComboBox jcb3 = new JComboBox(startDayVect);
                        startDaySelectBox.setModel(jcb3.getModel());
                        if (startMonDay > 28) startMonDay = 1;
                        else startDaySelectBox.setSelectedIndex(startMonDay - 1 );
                    }
                }
                break;

            case 3 :
            case 5 :
            case 8 :
            case 10:

// Example: with day 31 chosen and the month moved to index 3, the list shrinks to 30 entries, and
// startMonDay falls back to 1 because 31 is greater than 30.
if(startDaySelectBox.getItemCount() != 30) {
                    Vector startDayVect = new Vector();
                    for (int i = 0; i < 30; i++) {
                        startDayVect.addElement(""+(i+1));
                    }
                    JComboBox jcb3 = new JComboBox(startDayVect);
                    startDaySelectBox.setModel(jcb3.getModel());
                    if (startMonDay > 30) startMonDay = 1;
                    else startDaySelectBox.setSelectedIndex(startMonDay - 1 );
                }
                break;

            // Index -1, meaning no month is chosen, leaves the day list unchanged.
            default:
                break;
        }
    }

    /**
     * Same rules as updateStartMonDaySelectBox, applied to the stop boxes and to stopMonDay.
     */
    private void updateStopMonDaySelectBox(){
        switch (stopMonthSelectBox.getSelectedIndex()) {
            case 0 :
            case 2 :
            case 4 :
            case 6 : 
            case 7 :
            case 9 :
            case 11:

if(stopDaySelectBox.getItemCount() != 31) {
                    Vector stopDayVect = new Vector();
                    for (int i = 0; i < 31; i++) {
                        stopDayVect.addElement(""+(i+1));
                    }
                    JComboBox jcb3 = new JComboBox(stopDayVect);
                    stopDaySelectBox.setModel(jcb3.getModel());
                    stopDaySelectBox.setSelectedIndex(stopMonDay - 1 );
                }
                break;

            case 1 :
                int yr = curYear - stopYearSelectBox.getSelectedIndex() + 1;
 //A year is a leap year if and only if (A mod 400 = 0) or ((A mod 4 = 0) and (A mod 100 ≠ 0)).

                if (((yr%400 == 0) || ((yr%4 == 0) && (yr%100 != 0))==true)){

if(stopDaySelectBox.getItemCount() != 29) {
                        Vector stopDayVect = new Vector();
                        for (int i = 0; i < 29; i++) {
                            stopDayVect.addElement(""+(i+1));
                        }
                        JComboBox jcb3 = new JComboBox(stopDayVect);
                        stopDaySelectBox.setModel(jcb3.getModel());
                        if (stopMonDay > 29) stopMonDay = 1;
                        else stopDaySelectBox.setSelectedIndex(stopMonDay - 1 );
                    }
                }
                else {
                     if(stopDaySelectBox.getItemCount() != 28) {
                        Vector stopDayVect = new Vector();
                        for (int i = 0; i < 28; i++) {
                            stopDayVect.addElement(""+(i+1));
                        }
                        JComboBox jcb3 = new JComboBox(stopDayVect);
                        stopDaySelectBox.setModel(jcb3.getModel());
                        if (stopMonDay > 28) stopMonDay = 1;
                        else stopDaySelectBox.setSelectedIndex(stopMonDay - 1 );
                    }
                }
                break;

            case 3 :
            case 5 :
            case 8 :
            case 10:

if(stopDaySelectBox.getItemCount() != 30) {
                    Vector stopDayVect = new Vector();
                    for (int i = 0; i < 30; i++) {
                        stopDayVect.addElement(""+(i+1));
                    }
                    JComboBox jcb3 = new JComboBox(stopDayVect);
                    stopDaySelectBox.setModel(jcb3.getModel());
                    if (stopMonDay > 30) stopMonDay = 1;
                    else stopDaySelectBox.setSelectedIndex(stopMonDay - 1 );
                }
                break;

            default:
                break;
        }
    }

/* 驗證 start-time 及 stoptime 兩者時間順序的正確性，
 * 即兩者時間間隔需大於 0。
 * true：時間順序正確 ；false：時間順序不正確。
 */

    private boolean checkStartAndStopTime(){
        // In every mode other than 3, only one end of the range is used, so there is no order to
        // check.
        if (monInterval != 3) return true;
        // The year lists run newest first, so a smaller stop index means a later stop year: a
        // start index of 2 and a stop index of 1 return true.
        int startYear = startYearSelectBox.getSelectedIndex();
        int stopYear = stopYearSelectBox.getSelectedIndex();
        if (stopYear < startYear)return true;
        else if (stopYear > startYear)return false;

        // Months, days, hours, minutes and seconds all grow with their index, so from here on a
        // larger stop index means a later stop.
        int startMonth = startMonthSelectBox.getSelectedIndex();
        int stopMonth = stopMonthSelectBox.getSelectedIndex();
        if (stopMonth > startMonth) return true;
        else if (stopMonth < startMonth) return false;

        int startDay = startDaySelectBox.getSelectedIndex();
        int stopDay = stopDaySelectBox.getSelectedIndex();
        if (stopDay > startDay) return true;
        else if (stopDay < startDay) return false;

        int startHour = startHourSelectBox.getSelectedIndex();
        int stopHour = stopHourSelectBox.getSelectedIndex();
        if (stopHour > startHour) return true;
        else if (stopHour < startHour) return false;

        int startMin = startMinSelectBox.getSelectedIndex();
        int stopMin = stopMinSelectBox.getSelectedIndex();
        if (stopMin > startMin) return true;
        else if (stopMin < startMin) return false;

        int startSec = startSecSelectBox.getSelectedIndex();
        int stopSec = stopSecSelectBox.getSelectedIndex();
        // When every field is equal the range has zero length and is rejected, so only a stop
        // strictly later than the start passes.
        if (stopSec > startSec) return true;
        else if (stopSec < startSec) return false;
        else return false;
    }

    protected void processWindowEvent(WindowEvent e) {
        try {
            // The superclass runs first so other window listeners still see the event; any
            // exception during closing is swallowed.
            super.processWindowEvent(e);
            if (e.getID() == WindowEvent.WINDOW_CLOSING)
                windowExit();
        } catch (java.lang.Exception e1) {}
    }

    void selectBox1_actionPerformed(ActionEvent e) {
        // The new category is stored before the refresh; with more than one controller selected,
        // displayCtlrNo is cleared to -1 and the combined list is drawn.
        evtCategory = selectBox1.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void selectBox2_actionPerformed(ActionEvent e) {
        // Each case sets which boxes are enabled and then redraws the same way; the stored mode is
        // the index order set by initSelectBox2.
        monInterval = selectBox2.getSelectedIndex();
        switch(monInterval) {
            case 0 :
                stopYearSelectBox.setEnabled(false);
                stopMonthSelectBox.setEnabled(false);
                stopDaySelectBox.setEnabled(false);
                startYearSelectBox.setEnabled(false);
                startMonthSelectBox.setEnabled(false);
                startDaySelectBox.setEnabled(false);
                stopHourSelectBox.setEnabled(false);
                stopMinSelectBox.setEnabled(false);
                stopSecSelectBox.setEnabled(false);
                startHourSelectBox.setEnabled(false);
                startMinSelectBox.setEnabled(false);
                startSecSelectBox.setEnabled(false);

                if(selLength > 1) {
                    displayCtlrNo = -1;
                    eh.multiCtlrEvtList(selVect, selLength);
                } 
                else eh.displayCtlrLog(displayCtlrNo);
                break;

            case 1 :
                startYearSelectBox.setEnabled(true);
                startMonthSelectBox.setEnabled(true);
                startDaySelectBox.setEnabled(true);
                startHourSelectBox.setEnabled(true);
                startMinSelectBox.setEnabled(true);
                startSecSelectBox.setEnabled(true);

                stopYearSelectBox.setEnabled(false);
                stopMonthSelectBox.setEnabled(false);
                stopDaySelectBox.setEnabled(false);
                stopHourSelectBox.setEnabled(false);
                stopMinSelectBox.setEnabled(false);
                stopSecSelectBox.setEnabled(false);

                if(selLength > 1) {
                    displayCtlrNo = -1;
                    eh.multiCtlrEvtList(selVect, selLength);
                } 
                else eh.displayCtlrLog(displayCtlrNo);
                break;

            case 2 :
                stopYearSelectBox.setEnabled(true);
                stopMonthSelectBox.setEnabled(true);
                stopDaySelectBox.setEnabled(true);
                stopHourSelectBox.setEnabled(true);
                stopMinSelectBox.setEnabled(true);
                stopSecSelectBox.setEnabled(true);

                startYearSelectBox.setEnabled(false);
                startMonthSelectBox.setEnabled(false);
                startDaySelectBox.setEnabled(false);
                startHourSelectBox.setEnabled(false);
                startMinSelectBox.setEnabled(false);
                startSecSelectBox.setEnabled(false);

                if(selLength > 1) {
                    displayCtlrNo = -1;
                    eh.multiCtlrEvtList(selVect, selLength);
                } 
                else eh.displayCtlrLog(displayCtlrNo);
                break;

            case 3 :
                stopYearSelectBox.setEnabled(true);
                stopMonthSelectBox.setEnabled(true);
                stopDaySelectBox.setEnabled(true);
                startYearSelectBox.setEnabled(true);
                startMonthSelectBox.setEnabled(true);
                startDaySelectBox.setEnabled(true);
                stopHourSelectBox.setEnabled(true);
                stopMinSelectBox.setEnabled(true);
                stopSecSelectBox.setEnabled(true);
                startHourSelectBox.setEnabled(true);
                startMinSelectBox.setEnabled(true);
                startSecSelectBox.setEnabled(true);

                if(selLength > 1) {
                    displayCtlrNo = -1;
                    eh.multiCtlrEvtList(selVect, selLength);
                } 
                else eh.displayCtlrLog(displayCtlrNo);
                break;

            default:
                break;
        }
    }

    void startYearSelectBox_actionPerformed(ActionEvent e) {
        // The day list is fixed first, so a change in February's length takes effect before the
        // refresh; the year is converted from index to a full number, as in
        // initStartMonTimeSelectBox.
        updateStartMonDaySelectBox();
        startMonYear = curYear-startYearSelectBox.getSelectedIndex()+1;
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void startMonthSelectBox_actionPerformed(ActionEvent e) {
        updateStartMonDaySelectBox();
        // The month is stored counted from 1, so index 0 becomes 1.
        startMonMon = startMonthSelectBox.getSelectedIndex()+1;
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void startDaySelectBox_actionPerformed(ActionEvent e) {
        // The day is stored counted from 1; updateStartMonDaySelectBox reads this value back when
        // it rebuilds the day list.
        startMonDay = startDaySelectBox.getSelectedIndex()+1;
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void startHourSelectBox_actionPerformed(ActionEvent e) {
        // Hours, minutes and seconds are stored as the raw index, because their lists start at 0.
        startMonHour = startHourSelectBox.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void startMinSelectBox_actionPerformed(ActionEvent e) {
        startMonMin = startMinSelectBox.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void startSecSelectBox_actionPerformed(ActionEvent e) {
        startMonSec = startSecSelectBox.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void stopYearSelectBox_actionPerformed(ActionEvent e) {
        // Same order as the start-year handler: the stop day list is fixed before stopMonYear is
        // stored and the view redrawn.
        updateStopMonDaySelectBox();
        stopMonYear = curYear-stopYearSelectBox.getSelectedIndex()+1;
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void stopMonthSelectBox_actionPerformed(ActionEvent e) {
        updateStopMonDaySelectBox();
        stopMonMon = stopMonthSelectBox.getSelectedIndex()+1;
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void stopDaySelectBox_actionPerformed(ActionEvent e) {
        stopMonDay = stopDaySelectBox.getSelectedIndex()+1;
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void stopHourSelectBox_actionPerformed(ActionEvent e) {
        stopMonHour = stopHourSelectBox.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void stopMinSelectBox_actionPerformed(ActionEvent e) {
        stopMonMin = stopMinSelectBox.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }

    void stopSecSelectBox_actionPerformed(ActionEvent e) {
        stopMonSec = stopSecSelectBox.getSelectedIndex();
        if(selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } 
        else eh.displayCtlrLog(displayCtlrNo);
    }
    
    void menuItemCtlr_actionPerformed(ActionEvent e) {
        // The wait cursor goes on both the frame and the tree, and every branch below puts both
        // back.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ctlrTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        // A host node's label starts with "IP"; dropping its first five characters gives the
        // address, and the port comes from eh.port at that host's index.
        if(selNode.toString().regionMatches(0,"IP",0,2))
        {
            String ip1=((DefaultMutableTreeNode)selNode).toString().substring(5);
	        int port1 = eh.port[eh.getHostIndex(ip1)];
    		// The running applet is shut down first, so only one GrmApplet exists at a time.
    		if (ga != null){
    			GrmApplet.myExit();
    			ga = null;
    		}
    		ga = new GrmApplet(ip1,port1,EvtWatch.langNo, EvtWatch.langType, EvtWatch.messages,EvtWatch.isStandalone);
        	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        
        // Controller nodes carry a Device as their user object; their parent is the host node,
        // whose label yields the address the same way.
        Object obj=((DefaultMutableTreeNode)selNode).getUserObject();
        
        if(obj instanceof Device)
        {
            String ip1=((DefaultMutableTreeNode)selNode).getParent().toString().substring(5);
	        int port1 = eh.port[eh.getHostIndex(ip1)];
            Device ctlr1=(Device)obj;
    		if (ga != null){
    			GrmApplet.myExit();
    			ga = null;
    		}
    		ga = new GrmApplet(ip1,port1,ctlr1,EvtWatch.langNo, EvtWatch.langType, EvtWatch.messages,EvtWatch.isStandalone);
        	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        else
        {
    	    // Any other node shows a prompt in the status bar and starts nothing.
    	    statusBar1.setText(res.getString("Please_select_an"));
        	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    void menuItemExit_actionPerformed(ActionEvent e) {
      windowExit();
    }
    void windowExit()
    {
    		// Connections are closed through delAllConnect before the references are dropped; the
    		// help window is disposed, and EvtWatch.myExit runs last.
    		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    		if (eh != null)
    		{
    			eh.delAllConnect();
    			eh = null;
    		}
    		ei = null;
        	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		if (ewHelp2 != null){
    			ewHelp2.dispose();
    			ewHelp2 = null;
    		}
    		EvtWatch.myExit();
    }
    void menuItemAbout_actionPerformed(ActionEvent e) {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The dialog is built as modal, so the wait cursor stays until the constructor returns.
        new EWDialog(this, res.getString("About_Global_RAID"), true);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void displayTable() {
        // Every call builds a new model, sorter and table, so the mouse listeners below attach
        // only to the table that replaces the old one.
        dataModel = new EWFrameEventTableModel(this);

       sorter = new EWTableSorter(dataModel, this);
        tableView = new JTable(sorter);

        tableView.setShowGrid(false);
        tableView.setRowHeight(21);

        // With automatic resizing off, the widths from tableWidth are kept, and the table scrolls
        // sideways when it is wider than the pane.
        tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (int i = 0; i < 5; i++) {
        // JTable.getColumn throws IllegalArgumentException when no column has this header name, so
        // names must match the model.
        tableView.getColumn(names[i]).setPreferredWidth(tableWidth[i]);
    }

MouseAdapter  ma1 = null;

        // Clicking a row sets the table tool tip through generatehint_mouseClicked.
        tableView.addMouseListener(ma1 = new EWFrame_generatehint_mouseAdapter(this));

   sorter.addMouseListenerToHeaderInTable(tableView);
   sorter.mouseClicked2();


        // The new table replaces whatever the table scroll pane showed before.
        jScrollPane1.getViewport().removeAll();
        jScrollPane1.getViewport().add(tableView, null);
        // Scrolls toward the newest rows: 50 rows with a row margin of 1 give 50 * (21 + 1) = 1100
        // pixels from the top.
        int hh = tableView.getRowCount()*(21 + tableView.getRowMargin());
        jScrollPane1.getViewport().setViewPosition(new Point(0,hh));

        jScrollPane1.revalidate();
        jScrollPane1.repaint();
        
    }

/* 開啟說明視窗。*/
    void menuItemHelp_actionPerformed(ActionEvent e)
    {
        try{
        	// The Help item is disabled before EWHelp2 is built, and windowExit disposes that
        	// window if one is open.
        	menuItemHelp.setEnabled(false);
        	ewHelp2 = new EWHelp2(this);            
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }      
    }

    void this_windowClosing(WindowEvent e) {

    }

/* 判斷 controller 是否在選取清單中。*/

    boolean isCtlrSelected(int ctlrNo) {
        // Scans every slot of selVect, not only the first selLength, and returns on the first
        // match.
        int len = Array.getLength(selVect);
        for(int i=0; i<len; i++) {
            if(ctlrNo == selVect[i]) {
                return true;
            }
        }
        return false;
    }

/* 讀取 RAIDWatch 的 OEM 名稱，':' 之後為 incname，遇 ';' 結束。*/
    
    void initrwOem() {
        
        /* check the oem name */
        int c; 
        // The resource is read as characters up to the first ';': text before the first ':' goes
        // into rw_oemname and text after it into incname, so "ABC:XYZ;" gives "ABC" and "XYZ".
        boolean oem=true;
        
        try {
            // The object from EvtWatch.rw_oemname.getContent() is cast to an InputStream; an
            // IOException leaves rw_oemname unchanged.
            InputStream in = (InputStream)EvtWatch.rw_oemname.getContent();
            if (in != null){
                rw_oemname = "";
                incname="";
                c=in.read();
                // Reading stops at end of stream (-1), at a zero byte, or returns early at ';'.
                while(c > 0){
                    if ( ((char)c) == ';' ) return;                    
                    else{
                        // Every ':' only switches output to incname and is never stored, so
                        // further colons vanish from the result.
                        if(((char)c) != ':' && oem == true){
                            rw_oemname += ((char)c);
                        }else if (((char)c) != ':' && oem == false){
                            incname += ((char)c);
                        }else{
                            oem=false;
                        }
                    }                        
                  c=in.read();
                }
            }
            in.close();
        }
        catch (IOException e){
        }
    }

    
/* 讀取 OEM 名稱，':' 之後為 incname，遇 ';' 結束。*/
    
    void initOem() {
        
        /* check the oem name */
        int c; 
        // Same parsing rules as initrwOem, but the name goes into oemname, which sets the window
        // title.
        boolean oem=true;
        
        try {
            InputStream in = (InputStream)EvtWatch.oemname.getContent();
            if (in != null){
                oemname = "";
                incname="";
                c=in.read();
                while(c > 0){
                    if ( ((char)c) == ';' ) return;
                    else{
                        if(((char)c) != ':' && oem == true){
                            oemname += ((char)c);
                        }else if (((char)c) != ':' && oem == false){
                            incname += ((char)c);
                        }else{
                            oem=false;
                        }
                    }
                  c=in.read();
                }
            }
            in.close();
        }
        catch (IOException e){
            
        }                
    }
    
/* 產生提示訊息。*/

    public void generatehint_mouseClicked(MouseEvent e) {
        // The table's model is the sorter, so the selected view row is read in sorted order;
        // column 4 is the description and must hold a String for the cast.
        TableModel data = tableView.getModel();
        Object o1 = data.getValueAt(tableView.getSelectedRow(), 4);
        tableView.setToolTipText((String)o1);
    }
}
