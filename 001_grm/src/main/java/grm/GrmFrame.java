/*
 * Runs the main management window: it builds menus, a toolbar, a tree of controllers and
 * connection methods, and a desktop of internal view frames. It connects by locking the controller
 * reached through the method selected in the tree. After the first lock the frame runs itself as a
 * thread that watches for lock-change notifications and offers to force the lock back. The views
 * live in static fields and poll through their own threads. Disconnect, exit and relock first stop
 * those threads through each class's static ancestorRemoved flag and wait for them to end.
 * InitTime shows the controller clock while showTime stays true.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.method.Method;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MenuEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;

public class GrmFrame extends JFrame implements Runnable {
	/**
	 * Seconds left before InitTime reads the controller clock again; InitTime zeroes it on start,
	 * sets it to 180 after each good read and counts it down once per second.
	 */
	public int timeCount = 0;

	/**
	 * Credentials dialog from the latest connect through an Agent4 agent; cleared at the start of
	 * each connect and again when that dialog is cancelled.
	 */
	public static CtlrNamePasswd cnp = null;

	/**
	 * Model code set by getIft5251fr on each connect: -1 when unknown, 0 to 7 from a SAFTE unit
	 * id, 1001 to 1003 from the model string. -1 hides the panel view, and values above 1000 open
	 * PanelView1 instead of PanelView.
	 */
	public static int ift5251fr = -1;

	/**
	 * Lock-watch thread running this frame's run method; it is started only on the first
	 * successful connect, so later connects keep the same thread.
	 */
	Thread lockThread = null;

	GrmAfterConnect gac;

	boolean isTiled = false;

	/**
	 * Self reference, used as the owner of the about box.
	 */
	GrmFrame gf = this;

	boolean packFrame = false;

	JLabel timeLab = new JLabel();

	/**
	 * InitTime loops while this is true; connect sets it and disconnect clears it, which ends the
	 * clock thread after its current pass.
	 */
	boolean showTime = false;

	JMenuBar menuBar1 = new JMenuBar();

	JMenu menuFile = new JMenu();

	JMenuItem menuFileConnect = new JMenuItem();

	JMenuItem menuFileDisconnect = new JMenuItem();

	JMenuItem menuFileExit = new JMenuItem();

	JMenu menuHelp = new JMenu();

	JMenuItem menuHelpAbout = new JMenuItem();

	JMenuItem menuHelpContents = new JMenuItem();

	JMenu menuOpen = new JMenu();

	JMenuItem menuOpenEnclosure = new JMenuItem();

	JMenu menuOpenEnclosure2 = new JMenu();

	JMenuItem menuOpenRaidView = new JMenuItem();

	JMenu menuOpenStatistics = new JMenu();

	JMenuItem menuOpenStatisticsCache = new JMenuItem();

	JMenuItem menuOpenStatisticsRw = new JMenuItem();

	JMenu menuView = new JMenu();

	JMenuItem menuTileInSequence = new JMenuItem();

	JMenuItem menuTileInWindow = new JMenuItem();

	BevelPanel tooBarPanel = new BevelPanel();

	JToolBar toolBar = new JToolBar();

	JButton butTile = new JButton();

	JButton butEnclosure = new JButton();

	JButton butRaidView = new JButton();

	JButton butPanelView = new JButton();

	JButton butEvtlog = new JButton();

	JButton butDisconnect = new JButton();

	JButton butEvtFlag = new JButton();

	JButton butConnect = new JButton();

	JButton butStatistics = new JButton();

	/**
	 * Connection method taken from the selected tree node at connect time and reused by
	 * getLockEvent for its force-lock attempts.
	 */
	Method conMethod;

	/**
	 * Controller locked by the last connect, null while disconnected; shared through this static
	 * with InitTime and the view classes.
	 */
	public static Device ctlr;

	DefaultMutableTreeNode root;

	DefaultTreeModel treeModel;

	public static JTree conTree;

	DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();

	GrmTreeCellRenderer grmTreeCellRenderer = new GrmTreeCellRenderer();

	public static JScrollPane conScrollPane = new JScrollPane();

	JDesktopPane desktop = new JDesktopPane();

	BevelPanel statusPanel = new BevelPanel();

	BevelBorder bevel = new BevelBorder(BevelBorder.LOWERED);

	SoftBevelBorder softBevel = new SoftBevelBorder(BevelBorder.LOWERED);

	BoxLayout2 boxLayout21 = new BoxLayout2();

	/**
	 * Tree node last selected, held as Object; butConnect_actionPerformed casts it to
	 * DefaultMutableTreeNode only after its text names a connection method, so this initial plain
	 * Object never reaches the cast.
	 */
	Object selNode = new Object();

	BorderLayout borderLayout1 = new BorderLayout();

	public static EvtLog el;

	public static PanelView pv;

	public static PanelView1 pv1;

	public static RaidView rv;

	public static StatisticsRw sr;

	public static StatisticsCache sc;

	public static Enclosure en;

	public static Enclosure2 en2;

	JPopupMenu staPopupMenu = new JPopupMenu();

	JPopupMenu encPopupMenu = new JPopupMenu();

	JMenuItem mnuCacheHit = new JMenuItem();

	JMenuItem mnuDiskRw = new JMenuItem();

	MouseAdapter ma1;

	MouseAdapter ma2;

	MouseAdapter ma3;

	MouseAdapter ma4;

	KeyAdapter ka1;

	public static String oemname = null;

	public static String incname = null;

	public static ImageIcon oemlogo = null;

	public static HelpFrame helpFrame;

	public static HelpFrame1 helpFrame1;

	public static int ctlrID;

	String config;

	String encName;

	int bgPosX;

	int bgPosY;

	int ctlr_cnt;

	int drv_cnt;

	/**
	 * Temporary background image file, deleted on exit.
	 */
	String backImgFileNm = new String();

	/**
	 * Names of up to 4 x 3 temporary slot image files; exit deletes each non-null one and clears
	 * its entry.
	 */
	String[][] SlotImgFileNmList = new String[4][3];

	public static ImageIcon[][] SlotIconList = new ImageIcon[4][3];

	public static ImageIcon backgroundIcon;

	/**
	 * Read right after each Enclosure2 is built; false makes the caller close and dispose it and
	 * open the plain Enclosure window instead.
	 */
	boolean Enclosure2Ok;

	String boderColor;

	String TitleColor;

	/**
	 * Set each time the Open menu is shown; true makes Open > Enclosure build Enclosure2 from
	 * datFileName, false builds the plain Enclosure.
	 */
	boolean useEnc2 = false;

	/**
	 * Per-controller enclosure file name built by encModeInit, e.g. serial 0x1a2b gives s1a2b.dat.
	 */
	String datFileName;

	/**
	 * Fallback file copied to datFileName when the controller has no file of its own.
	 */
	String defaultDatFileName = "s0.dat";

	/**
	 * Set by encModeInit at connect and lowered to 4 when loading the configured enclosure fails,
	 * after which the enclosure button opens the plain Enclosure window directly.
	 */
	int encMode;

	/*
	 * mode = 0 (initial status) mode = 1 read *.dat mode = 2 default convert
	 * mode = 3 read *.enc mode = 4 not supported
	 */

	ResourceBundle res = GrmApplet.messages;

	JMenuItem menuFileAgent = new JMenuItem();

	JLabel heart = new JLabel();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout3 = new BorderLayout();

	JLabel statusBar1 = new JLabel();

	FlowLayout flowLayout1 = new FlowLayout();

	JScrollPane jScrollPane1 = new JScrollPane();

	JMenuItem menuOpenPanelView = new JMenuItem();

	JMenuItem menuOpenEventlog = new JMenuItem();

	GrmInit grminit = null;

	public GrmFrame() {
		// Window events are enabled so processWindowEvent receives WINDOW_CLOSING; a failure in
		// jbInit is only printed, leaving the frame partly built.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		// Body of lockThread: handles one lock change after another until an exception ends the
		// thread; lockThread is not cleared then, so no later connect starts a new one.
		try {
			while (true) {
				getLockEvent();
			}
		} catch (Exception e) {
			e.printStackTrace();

			return;
		}
	}

	private void getLockEvent() {
		// gip is only the 4-byte buffer forceLock takes here; this method never shows its
		// contents.
		byte[] gip = new byte[4];
		int response = -1;
		int rc = -1;
		LockChangeNotification lcn;

		// Polls with argument 0 until a notification arrives; null results just loop again.
		while (true) {
			lcn = LockChangeNotification.getLockChangeNotification(0);

			if (lcn == null) {
				continue;
			} else {
				break;
			}
		}

		String holder = lcn.getNewLockHolder();

		// The notification names the host that now holds the lock.
		response = JOptionPane.showConfirmDialog(this, res
				.getString("This controller has been forced unlock by ")
				+ holder
				+ ", \n"
				+ res.getString("Would you like to lock again?"), res
				.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);

		// Only Cancel gives up; OK and closing the dialog (CLOSED_OPTION, -1) both try to relock.
		if (response != JOptionPane.CANCEL_OPTION) {
			// View threads are stopped before reinit and relock, so none of them runs against the
			// controller meanwhile.
			grmThreadStop();
			ctlr.reinit();

			// Retries force-lock every 3 seconds until it returns 0 or the user cancels.
			for (;;) {
				rc = -1;

				if (GrmInit.agent instanceof Agent4) {
					rc = ctlr.forceLock(conMethod, 0, gip);
				} else {
					rc = ctlr.forceLock(conMethod, 0, gip);
				}

				// On success the logical drive colour table is reset and fresh view threads are
				// started.
				if (rc == 0) {
					RaidView.initLdColorHash();
					grmThreadRestart();
					break;
				} else {
					response = JOptionPane.showConfirmDialog(this, res
							.getString("Force lock failed !")
							+ "\n"
							+ res.getString("Try again ?") + " ("
							+ res.getString("rc") + " = " + rc + " )", res
							.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);

					// On cancel the view threads are restarted, owned windows disposed, and the
					// normal disconnect path run, which stops the threads again and unlocks.
					if (response == JOptionPane.CANCEL_OPTION) {
						grmThreadRestart();
						cleanWindows();
						butDisconnect_actionPerformed(new ActionEvent(this, 0,
								null));
						break;
					}

					try {
						Thread.sleep(3000);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		} else {
			// Declining to relock closes owned windows and disconnects, then returns to run for
			// the next notification.
			cleanWindows();
			butDisconnect_actionPerformed(new ActionEvent(this, 0, null));
			return;
		}
	}

	/**
	 * Stops every view thread that exists: for each view found non-null it sets that class's
	 * static ancestorRemoved flag and waits in 100 ms sleeps until its thread or threads end. The
	 * waits run one after another with no time limit, and the flags stay set afterwards.
	 */
	void grmThreadStop() {
		// stop Thread
		if (RaidView.ib != null) {
			IicBusPanel.ancestorRemoved = true;
			while (IicBusPanel.iicThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.sesPanel != null) {
			SesManDevPanel.ancestorRemoved = true;
			while (SesManDevPanel.sesThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.pp != null) {
			ProgressPanel.ancestorRemoved = true;
			while (ProgressPanel.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.ucp != null) {
			UpdateCopyReplaceProgress.ancestorRemoved = true;
			while (UpdateCopyReplaceProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.urp != null) {
			UpdateCloneReplaceProgress.ancestorRemoved = true;
			while (UpdateCloneReplaceProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.udp != null) {
			UpdateDriveCheckProgress.ancestorRemoved = true;
			while (UpdateDriveCheckProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.uap != null) {
			UpdateAddProgress.ancestorRemoved = true;
			while (UpdateAddProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.uep != null) {
			UpdateExpandProgress.ancestorRemoved = true;
			while (UpdateExpandProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.ucp != null) {
			UpdateCheckParityProgress.ancestorRemoved = true;
			while (UpdateCheckParityProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.urp != null) {
			UpdateRebuildProgress.ancestorRemoved = true;
			while (UpdateRebuildProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.ubp != null) {
			UpdateBoardInfoPane.ancestorRemoved = true;
			while (UpdateBoardInfoPane.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.ump != null) {
			// This panel runs two threads, and both must end before moving on.
			UpdateManagementDevicesPanel.ancestorRemoved = true;
			while (UpdateManagementDevicesPanel.progressThread.isAlive()
					|| UpdateManagementDevicesPanel.progressThread2.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.unp != null) {
			UpdateNetworkStatisticsPanel.ancestorRemoved = true;
			while (UpdateNetworkStatisticsPanel.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (pv != null) {
			// Each panel view runs three threads on the same object, and all three must end.
			PanelView.ancestorRemoved = true;
			while (PanelView.pvThread.isAlive()
					|| PanelView.pvThread2.isAlive()
					|| PanelView.pvThread3.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (pv1 != null) {
			PanelView1.ancestorRemoved = true;
			while (PanelView1.pvThread.isAlive()
					|| PanelView1.pvThread2.isAlive()
					|| PanelView1.pvThread3.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (sc != null) {
			StatisticsCache.ancestorRemoved = true;
			while (StatisticsCache.cacheThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (sr != null) {
			StatisticsRw.ancestorRemoved = true;
			while (StatisticsRw.rwThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Starts new Thread objects on the same Runnable views, since a finished Java Thread cannot be
	 * started again. The null checks mirror grmThreadStop; only the PanelView and PanelView1 flags
	 * are set back to false here.
	 */
	void grmThreadRestart() {
		// re-start thread
		if (RaidView.ib != null) {
			IicBusPanel.iicThread = new Thread(RaidView.ib);
			IicBusPanel.iicThread.start();
		}
		if (RaidView.sesPanel != null) {
			SesManDevPanel.sesThread = new Thread(RaidView.sesPanel);
			SesManDevPanel.sesThread.start();
		}
		if (RaidView.pp != null) {
			ProgressPanel.progressThread = new Thread(RaidView.pp);
			ProgressPanel.progressThread.start();
		}
		if (DrvSettingPanel.ucp != null) {
			UpdateCopyReplaceProgress.progressThread = new Thread(
					DrvSettingPanel.ucp);
			UpdateCopyReplaceProgress.progressThread.start();
		}
		if (DrvSettingPanel.urp != null) {
			UpdateCloneReplaceProgress.progressThread = new Thread(
					DrvSettingPanel.urp);
			UpdateCloneReplaceProgress.progressThread.start();
		}
		if (DrvSettingPanel.udp != null) {
			UpdateDriveCheckProgress.progressThread = new Thread(
					DrvSettingPanel.udp);
			UpdateDriveCheckProgress.progressThread.start();
		}
		if (LdPanel.uap != null) {
			UpdateAddProgress.progressThread = new Thread(LdPanel.uap);
			UpdateAddProgress.progressThread.start();
		}
		if (LdPanel.uep != null) {
			UpdateExpandProgress.progressThread = new Thread(LdPanel.uep);
			UpdateExpandProgress.progressThread.start();
		}
		if (LdPanel.ucp != null) {
			UpdateCheckParityProgress.progressThread = new Thread(LdPanel.ucp);
			UpdateCheckParityProgress.progressThread.start();
		}
		if (LdPanel.urp != null) {
			UpdateRebuildProgress.progressThread = new Thread(LdPanel.urp);
			UpdateRebuildProgress.progressThread.start();
		}
		if (RaidView.ubp != null) {
			UpdateBoardInfoPane.progressThread = new Thread(RaidView.ubp);
			UpdateBoardInfoPane.progressThread.start();
		}
		if (RaidView.ump != null) {
			UpdateManagementDevicesPanel.progressThread = new Thread(
					RaidView.ump);
			UpdateManagementDevicesPanel.progressThread.start();
		}
		if (RaidView.unp != null) {
			UpdateNetworkStatisticsPanel.progressThread = new Thread(
					RaidView.unp);
			UpdateNetworkStatisticsPanel.progressThread.start();
		}
		// a panel view still open (a closed one, or one dropped at a disconnect, has no desktop)
		if (pv != null && pv.getDesktopPane() != null) {
			// Cleared before the three new threads start, undoing the stop request set by
			// grmThreadStop.
			PanelView.ancestorRemoved = false;
			PanelView.pvThread = new Thread(pv);
			PanelView.pvThread2 = new Thread(pv);
			PanelView.pvThread3 = new Thread(pv);
			PanelView.pvThread.start();
			PanelView.pvThread2.start();
			PanelView.pvThread3.start();
		}
		if (pv1 != null && pv1.getDesktopPane() != null) {
			PanelView1.ancestorRemoved = false;
			PanelView1.pvThread = new Thread(pv1);
			PanelView1.pvThread2 = new Thread(pv1);
			PanelView1.pvThread3 = new Thread(pv1);
			PanelView1.pvThread.start();
			PanelView1.pvThread2.start();
			PanelView1.pvThread3.start();
		}

		if (sc != null) {
			StatisticsCache.cacheThread = new Thread(sc);
			StatisticsCache.cacheThread.start();
		}
		if (sr != null) {
			StatisticsRw.rwThread = new Thread(sr);
			StatisticsRw.rwThread.start();
		}
	}

	void cleanWindows() {
		// Disposes every window owned by this frame, such as dialogs still open, before a
		// disconnect.
		Window[] w = this.getOwnedWindows();

		for (int i = 0; i < Array.getLength(w); i++) {
			w[i].dispose();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		// jbInit builds the whole frame: fonts and borders, OEM branding, menus, 25 x 25 toolbar
		// buttons, the connection tree and the status bar, then sizes the frame to the screen and
		// shows it.
		timeLab.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		timeLab.setForeground(Color.blue);
		timeLab.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// initOem runs before the title is set, so an OEM name read there can become the title.
		initOem();

		setIconImage(new ImageIcon(GrmTreeCellRenderer.class.getResource(
				"gif/about-S.GIF")).getImage());

		setResizable(false);

		// The OEM name is used only when both the name and the logo loaded.
		if (oemname != null && oemlogo != null) {
			this.setTitle(oemname);
		} else {
			this.setTitle(res.getString("RAIDWatch"));
		}

		getContentPane().setLayout(borderLayout1);

		menuFile.setText("Connect");
		menuFile.setMargin(new Insets(2, 2, 2, 10));
		menuFile.setMnemonic('C');
		menuFileConnect.setMnemonic('O');

		menuFileConnect.setText("Controller");
		menuFileConnect.setActionCommand("Connect");
		menuFileConnect
				.addActionListener(new GrmFrame_menuFileConnect_actionAdapter(this));
		// Disconnect starts disabled, as nothing is connected yet.
		menuFileDisconnect.setEnabled(false);
		menuFileDisconnect.setMnemonic('D');
		menuFileDisconnect.setText("Disconnect");
		menuFileDisconnect.addActionListener(new GrmFrame_menuFileDisconnect_actionAdapter(this));
		menuFileExit.setMnemonic('E');
		menuFileExit.setText("Exit");
		menuFileExit.addActionListener(new GrmFrame_fileExit_actionAdapter(this));

		menuHelp.setMargin(new Insets(2, 2, 2, 10));
		menuHelp.setMnemonic('H');
		menuHelp.setText("Help");

		menuHelpContents.setEnabled(true);
		menuHelpContents.setMnemonic('C');
		menuHelpContents.setText("Contents");
		menuHelpContents.addActionListener(new GrmFrame_menuHelpContents_actionAdapter(this));
		menuHelpAbout.setMnemonic('A');

		menuHelpAbout.setText("About...");
		menuHelpAbout.addActionListener(new GrmFrame_helpAbout_actionAdapter(this));
		menuOpen.setMargin(new Insets(2, 2, 2, 10));
		menuOpen.setMnemonic('O');
		menuOpen.setText("Open");
		menuOpen.addMenuListener(new GrmFrame_menuOpen_menuAdapter(this));

		menuOpenEnclosure.setMnemonic('E');
		menuOpenEnclosure.setText("Enclosure");
		menuOpenEnclosure.addActionListener(new GrmFrame_menuOpenEnclosure_actionAdapter(this));

		menuOpenEnclosure2.setMnemonic('E');
		menuOpenEnclosure2.setText("Enclosure");
		menuOpenRaidView.setMnemonic('R');
		menuOpenRaidView.setText("RAID View");
		menuOpenRaidView.addActionListener(new GrmFrame_menuOpenRaidView_actionAdapter(this));
		menuOpenStatistics.setMnemonic('S');
		menuOpenStatistics.setText("Statistics");
		menuOpenStatisticsCache.setMnemonic('C');
		menuOpenStatisticsCache.setText("Cache Hits");
		menuOpenStatisticsCache.addActionListener(new GrmFrame_menuOpenStatisticsCache_actionAdapter(this));
		menuOpenStatisticsRw.setMnemonic('D');
		menuOpenStatisticsRw.setText("Disk R/W");
		menuOpenStatisticsRw.addActionListener(new GrmFrame_menuOpenStatisticsRw_actionAdapter(this));
		menuView.setMargin(new Insets(2, 2, 2, 10));
		menuView.setMnemonic('V');
		menuView.setText("View");
		menuTileInSequence.setEnabled(false);
		menuTileInSequence.setMnemonic('S');
		menuTileInSequence.setText("Tile In-Sequence");
		menuTileInSequence.addActionListener(new GrmFrame_menuTileInSequence_actionAdapter(this));
		menuTileInWindow.setMnemonic('W');
		menuTileInWindow.setText("Tile In-Window");
		menuTileInWindow.addActionListener(new GrmFrame_menuTileInWindow_actionAdapter(this));
		butConnect.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/net09a-Nb.gif")));
		butConnect.setActionCommand("Connect");
		butDisconnect.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/net09b-Nb.gif")));
		butEvtlog.addActionListener(new GrmFrame_butEvtlog_actionAdapter(this));
		butStatistics.addActionListener(new GrmFrame_butStatistics_actionAdapter(this));
		mnuCacheHit.setMnemonic('C');
		mnuCacheHit.setText("Cache Hits");
		mnuCacheHit.addActionListener(new GrmFrame_mnuCacheHit_actionAdapter(this));
		mnuDiskRw.setMnemonic('D');
		mnuDiskRw.setText("Disk R/W");
		mnuDiskRw.addActionListener(new GrmFrame_mnuDiskRw_actionAdapter(this));
		// Remove-then-add keeps a single listener if this code runs again; on the first run ma1 is
		// null and AWT ignores removing a null listener.
		butStatistics.removeMouseListener(ma1);
		butStatistics.addMouseListener(ma1 = new GrmFrame_butStatistics_mouseAdapter(this));
		menuFileAgent.setMnemonic('A');
		menuFileAgent.setText("Agent");
		menuFileAgent.addActionListener(new GrmFrame_menuFileAgent_actionAdapter(this));
		jPanel1.setPreferredSize(new Dimension(38, 30));
		jPanel1.setLayout(borderLayout3);
		heart.setIconTextGap(0);

		if (GrmApplet.langType == 'w') {
			statusBar1.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		}
		statusBar1.setForeground(Color.blue);
		statusBar1.setText("Disconnect");
		statusPanel.setBevelInner(2);
		statusPanel.setBevelOuter(2);
		flowLayout1.setVgap(2);
		butStatistics.addKeyListener(new GrmFrame_butStatistics_keyAdapter(this));

		// Popup menus are bound to their buttons so they open over them when clicked.
		staPopupMenu.setInvoker(butStatistics);
		tooBarPanel.setMargins(new Insets(2, 0, 0, 0));
		conScrollPane.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane1
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		jScrollPane1.setBorder(BorderFactory.createBevelBorder(
				BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.LIGHT_GRAY,
				java.awt.Color.gray, java.awt.Color.black));
		jScrollPane1.setPreferredSize(new Dimension(100, 30));

		menuOpenPanelView.setMnemonic('P');
		menuOpenPanelView.setText("Panel View");
		menuOpenPanelView.addActionListener(new GrmFrame_menuOpenPanelView_actionAdapter(this));
		menuOpenEventlog.setMnemonic('L');
		menuOpenEventlog.setText("Event Log");
		menuOpenEventlog.addActionListener(new GrmFrame_menuOpenEventlog_actionAdapter(this));

		butPanelView.addActionListener(new GrmFrame_butPanelView_actionAdapter(this));

		// Open > Enclosure and Open > Panel View are not added here: menuOpen_menuSelected adds
		// the enclosure item when the menu opens, and a connect adds Panel View when the model
		// code is known.
		menuFile.add(menuFileConnect);
		menuFile.add(menuFileAgent);
		menuFile.addSeparator();
		menuFile.add(menuFileDisconnect);
		menuFile.addSeparator();
		menuFile.add(menuFileExit);
		menuHelp.add(menuHelpContents);
		menuHelp.addSeparator();
		menuHelp.add(menuHelpAbout);
		menuOpen.add(menuOpenRaidView);
		menuOpen.addSeparator();
		menuOpen.add(menuOpenEventlog);
		menuOpen.add(menuOpenStatistics);
		menuOpenStatistics.add(menuOpenStatisticsCache);
		menuOpenStatistics.add(menuOpenStatisticsRw);
		menuView.add(menuTileInWindow);
		menuBar1.add(menuFile);
		menuBar1.add(menuOpen);
		menuBar1.add(menuView);
		menuBar1.add(menuHelp);
		this.setJMenuBar(menuBar1);

		butStatistics.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/Statistics.gif")));
		butStatistics.setMinimumSize(new Dimension(25, 25));
		butStatistics.setToolTipText(res.getString("Statistics"));
		butStatistics.setText("");
		butStatistics.setPreferredSize(new Dimension(25, 25));
		butStatistics.setMargin(new Insets(0, 0, 0, 0));
		butStatistics.setMaximumSize(new Dimension(25, 25));
		butConnect.addActionListener(new GrmFrame_butConnect_actionAdapter(this));
		butConnect.setMinimumSize(new Dimension(25, 25));
		butConnect.setToolTipText(res.getString("Connect"));
		butConnect.setPreferredSize(new Dimension(25, 25));
		butConnect.setMargin(new Insets(0, 0, 0, 0));
		butConnect.setMaximumSize(new Dimension(25, 25));
		butEvtFlag.addActionListener(new GrmFrame_butEvtFlag_actionAdapter(this));
		butEvtFlag.setMinimumSize(new Dimension(25, 25));
		butEvtFlag.setToolTipText(res.getString("Event Flag"));
		butEvtFlag.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/flagRG.gif")));
		butEvtFlag.setText("");
		butEvtFlag.setPreferredSize(new Dimension(25, 25));
		butEvtFlag.setMargin(new Insets(0, 0, 0, 0));
		butEvtFlag.setMaximumSize(new Dimension(25, 25));
		// The event flag button starts hidden; opening the event log hides it again.
		butEvtFlag.setVisible(false);
		butDisconnect.addActionListener(new GrmFrame_butDisconnect_actionAdapter(this));
		butDisconnect.setMinimumSize(new Dimension(25, 25));
		butDisconnect.setToolTipText(res.getString("Disconnect"));
		butDisconnect.setPreferredSize(new Dimension(25, 25));
		butDisconnect.setMargin(new Insets(0, 0, 0, 0));
		butDisconnect.setMaximumSize(new Dimension(25, 25));
		butEvtlog.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/Evtlog.gif")));
		butEvtlog.setMinimumSize(new Dimension(25, 25));
		butEvtlog.setToolTipText(res.getString("Event Log"));
		butEvtlog.setText("");
		butEvtlog.setPreferredSize(new Dimension(25, 25));
		butEvtlog.setMargin(new Insets(0, 0, 0, 0));
		butEvtlog.setMaximumSize(new Dimension(25, 25));
		butRaidView.addActionListener(new GrmFrame_butRaidView_actionAdapter(this));
		butRaidView.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/Ldrive.gif")));
		butRaidView.setMinimumSize(new Dimension(25, 25));
		butRaidView.setToolTipText(res.getString("RAID View"));
		butRaidView.setText("");
		butRaidView.setPreferredSize(new Dimension(25, 25));
		butRaidView.setMargin(new Insets(0, 0, 0, 0));
		butRaidView.setMaximumSize(new Dimension(25, 25));
		butPanelView.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/panelView.gif")));
		butPanelView.setMinimumSize(new Dimension(25, 25));
		butPanelView.setToolTipText("Panel View");
		butPanelView.setText("");
		butPanelView.setPreferredSize(new Dimension(25, 25));
		butPanelView.setMargin(new Insets(0, 0, 0, 0));
		butPanelView.setMaximumSize(new Dimension(25, 25));
		butEnclosure.removeMouseListener(ma3);
		butEnclosure.addMouseListener(ma3 = new GrmFrame_butEnclosure_mouseAdapter(this));
		encPopupMenu.setInvoker(butEnclosure);
		butEnclosure.setText("");
		butEnclosure.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/Enclosure.gif")));
		butEnclosure.setMinimumSize(new Dimension(25, 25));
		butEnclosure.setToolTipText(res.getString("Enclosure"));
		butEnclosure.setPreferredSize(new Dimension(25, 25));
		butEnclosure.setMargin(new Insets(0, 0, 0, 0));
		butEnclosure.setMaximumSize(new Dimension(25, 25));
		butTile.addActionListener(new GrmFrame_butTile_actionAdapter(this));
		butTile.setIcon(new ImageIcon(GrmFrame.class
				.getResource("gif/Tile.gif")));
		butTile.setText("");
		butTile.setMinimumSize(new Dimension(25, 25));
		butTile.setToolTipText(res.getString("Tile"));
		butTile.setPreferredSize(new Dimension(25, 25));
		butTile.setMargin(new Insets(0, 0, 0, 0));
		butTile.setMaximumSize(new Dimension(25, 25));
		tooBarPanel.setLayout(borderLayout2);
		tooBarPanel.setBevelOuter(2);
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
		toolBar.setEnabled(false);
		toolBar.setPreferredSize(new Dimension(81, 30));
		toolBar.setLayout(boxLayout21);
		toolBar.setAlignmentX((float) 0.0);
		toolBar.setBorder(bevel);
		statusPanel.setLayout(flowLayout1);
		root = new DefaultMutableTreeNode(res.getString("Connection View"));
		treeModel = new DefaultTreeModel(root);
		conTree = new JTree(treeModel);
		conTree.setBackground(new Color(220, 255, 255));
		conTree.setCellRenderer(grmTreeCellRenderer);
		// Registering with the shared ToolTipManager lets the tree ask its renderer for per-row
		// tooltips; the empty tooltip text keeps tooltips switched on.
		ToolTipManager.sharedInstance().registerComponent(conTree);
		grmTreeCellRenderer.setLabelFor(conTree);
		conTree.setVisibleRowCount(100);
		conTree.setToolTipText("");
		treeSelectionModel
				.addTreeSelectionListener(new GrmFrame_conTree_treeSelectionAdapter(this));
		conTree.removeKeyListener(ka1);
		conTree.addKeyListener(ka1 = new GrmFrame_conTree_keyAdapter(this));
		conTree.setSelectionModel(treeSelectionModel);
		conTree.removeMouseListener(ma2);
		conTree.addMouseListener(ma2 = new GrmFrame_conTree_mouseAdapter(this));
		desktop.setAutoscrolls(true);
		desktop.setMaximumSize(new Dimension(100, 100));
		desktop.setBorder(softBevel);
		desktop.setBackground(Color.white);
		desktop.setDesktopManager(new GrmDesktopMgr());
		conScrollPane.setEnabled(false);
		conScrollPane.setAutoscrolls(true);
		conScrollPane.getViewport().add(conTree, null);
		this.getContentPane().add(conScrollPane, BorderLayout.CENTER);
		this.getContentPane().add(tooBarPanel, BorderLayout.NORTH);
		tooBarPanel.add(toolBar, BorderLayout.CENTER);
		// Toolbar indices matter: separator 0, Connect 1, Disconnect 2, separator 3, Enclosure 4,
		// so a later add of the panel view button at index 4 places it just before Enclosure.
		toolBar.addSeparator();
		toolBar.add(butConnect, null);
		toolBar.add(butDisconnect, null);
		toolBar.addSeparator();
		toolBar.add(butEnclosure, null);
		toolBar.add(butRaidView, null);
		toolBar.addSeparator();
		toolBar.add(butEvtlog, null);
		toolBar.add(butStatistics, null);
		toolBar.addSeparator();
		toolBar.add(butTile, null);
		toolBar.addSeparator();
		toolBar.add(butEvtFlag, null);
		tooBarPanel.add(jPanel1, BorderLayout.EAST);
		jPanel1.add(heart, BorderLayout.CENTER);
		this.getContentPane().add(jScrollPane1, BorderLayout.SOUTH);
		jScrollPane1.getViewport().add(statusPanel, null);
		statusPanel.add(statusBar1, null);
		staPopupMenu.add(mnuCacheHit);
		staPopupMenu.add(mnuDiskRw);

		// packFrame is false, so the layout is validated rather than packed; the size is then
		// forced to the full screen.
		if (packFrame) {
			pack();
		} else {
			validate();
		}

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(screenSize.width, screenSize.height);
		this.setLocation(0, 0);
		this.setVisible(true);
	}

	public void fileExit_actionPerformed(ActionEvent e) {
		// Exit runs in this order: update the open Enclosure2's dp, delete temporary image files,
		// stop every view thread, turn controller statistics off, save the enclosure file, release
		// the lock, disconnect the agent and quit.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		if (ctlr != null && en2 != null) {
			en2.dp.update();
		}

		// delete temp image file
		if (backImgFileNm != null) {
			File file = new File(backImgFileNm);
			file.delete();
			backImgFileNm = null;
		}

		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < 3; ++j) {
				if (SlotImgFileNmList[i][j] != null) {
					File file = new File(SlotImgFileNmList[i][j]);
					file.delete();
					SlotImgFileNmList[i][j] = null;
				}
			}
		}

		// Same stop-and-wait sequence as grmThreadStop, written out inline.
		if (RaidView.ib != null) {
			IicBusPanel.ancestorRemoved = true;
			while (IicBusPanel.iicThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.sesPanel != null) {
			SesManDevPanel.ancestorRemoved = true;
			while (SesManDevPanel.sesThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.pp != null) {
			ProgressPanel.ancestorRemoved = true;
			while (ProgressPanel.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.ucp != null) {
			UpdateCopyReplaceProgress.ancestorRemoved = true;
			while (UpdateCopyReplaceProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.urp != null) {
			UpdateCloneReplaceProgress.ancestorRemoved = true;
			while (UpdateCloneReplaceProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.udp != null) {
			UpdateDriveCheckProgress.ancestorRemoved = true;
			while (UpdateDriveCheckProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.uap != null) {
			UpdateAddProgress.ancestorRemoved = true;
			while (UpdateAddProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.uep != null) {
			UpdateExpandProgress.ancestorRemoved = true;
			while (UpdateExpandProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.ucp != null) {
			UpdateCheckParityProgress.ancestorRemoved = true;
			while (UpdateCheckParityProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.urp != null) {
			UpdateRebuildProgress.ancestorRemoved = true;
			while (UpdateRebuildProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.ubp != null) {
			UpdateBoardInfoPane.ancestorRemoved = true;
			while (UpdateBoardInfoPane.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.ump != null) {
			UpdateManagementDevicesPanel.ancestorRemoved = true;
			while (UpdateManagementDevicesPanel.progressThread.isAlive()
					|| UpdateManagementDevicesPanel.progressThread2.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.unp != null) {
			UpdateNetworkStatisticsPanel.ancestorRemoved = true;
			while (UpdateNetworkStatisticsPanel.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (pv != null) {
			PanelView.ancestorRemoved = true;

			while (PanelView.pvThread.isAlive()
					|| PanelView.pvThread2.isAlive()
					|| PanelView.pvThread3.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (pv1 != null) {
			PanelView1.ancestorRemoved = true;

			while (PanelView1.pvThread.isAlive()
					|| PanelView1.pvThread2.isAlive()
					|| PanelView1.pvThread3.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (sc != null) {
			StatisticsCache.ancestorRemoved = true;
			while (StatisticsCache.cacheThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (sr != null) {
			StatisticsRw.ancestorRemoved = true;
			while (StatisticsRw.rwThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Statistics are switched off only once the statistics threads have ended.
		if (ctlr != null) {
			ctlr.setStatistic(false);
		}

		// The enclosure file is saved only when a plain Enclosure window was opened.
		if (ctlr != null && en != null) {
			GrmAfterDisconnect.saveEnclosureFile(this);
		}

		if (ctlr != null) {
			// Waits for unlockCheck to return 0: with count 5 it checks up to 6 times, sleeping 1
			// second after each of the first 5 failures, then goes on regardless.
			int count = 5;

			while (true) {
				if (ctlr.unlockCheck() == 0) {
					break;
				}

				if (count-- > 0) {
					try {
						Thread.sleep(1000);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				} else {
					break;
				}
			}

			int rc = -1;
			count = 5;

			// Up to 6 unlock calls with 1-second gaps; rc 13 or 14 reinitialises the controller
			// and stops retrying, and a lock still held after the last try does not stop the exit.
			while ((rc = ctlr.unlock()) != 0 && count-- > 0) {
				System.out.println("Exit, rc=" + rc);

				if (rc == 13 || rc == 14) {
					ctlr.reinit();

					break;
				}

				try {
					Thread.sleep(1000);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}

		// The agent disconnect result is only printed.
		if (GrmInit.agent != null) {
			System.out.print("rc=" + GrmInit.agent.disconnect());
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		GrmApplet.myExit();
	}

	public void helpAbout_actionPerformed(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		if (oemname != null && oemlogo != null) {
			new GrmFrame_AboutBox(gf, "About " + oemname, true);
		} else {
			new GrmFrame_AboutBox(gf, res.getString("About RAIDWatch"), true);
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first; a closing window then goes through the full exit
		// path, which ends in GrmApplet.myExit.
		super.processWindowEvent(e);

		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			fileExit_actionPerformed(null);
		}
	}

	// connect action
	void butConnect_actionPerformed(ActionEvent e) {
		// Connect flow: take the method and controller from the selected tree node, ask for
		// credentials through an Agent4 agent, lock or force-lock the controller, then set up the
		// views, the lock watcher and the clock.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		conTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		int option;

		int response = -1;

		int rc = -1;

		byte[] gip = new byte[4];

		// Only these four node texts count as connection methods; such a node carries its Method
		// as user object and its parent carries the Device.
		if (selNode.toString().equals("RS-232")
				|| selNode.toString().equals("In-Band SCSI")
				|| selNode.toString().equals("PCI Bus")
				|| selNode.toString().equals("Ethernet")) {
			conMethod = (Method) ((DefaultMutableTreeNode) selNode)
					.getUserObject();

			ctlr = (Device) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) selNode)
					.getParent()).getUserObject();

			cnp = null;

			// With an Agent4 agent the user logs in first; connect type 2 picks the SSL title for
			// the dialog.
			if (GrmInit.agent instanceof Agent4) {
				Agent4 tempagent = (Agent4) GrmInit.agent;

				if (tempagent.getconnecttype() == 2) {
					cnp = new CtlrNamePasswd(this, "SSL Authentication", true);
				} else {
					cnp = new CtlrNamePasswd(this, "Non-SSL Authentication",
							true);
				}

				// A response of 1 cancels the connect and drops the chosen controller.
				if (cnp.getResponse() == 1) {
					conTree
							.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					cnp = null;
					ctlr = null;
					return;
				}

				String s = cnp.getCtlrPasswd();

				// A null password leaves setPassword uncalled.
				if (s != null) {
					ctlr.setPassword(s);
				}
			}

			// Lock loop: rc 0 ends it, rc 11 leads to force-lock, and any other rc asks whether to
			// retry, waiting 100 ms between tries.
			for (;;) {
				if (GrmInit.agent instanceof Agent4) {
					rc = ctlr.lock(conMethod, 0, gip);
				} else {
					rc = ctlr.lock(conMethod, 0, gip);
				}

				if (rc == 0) {
					break;
				} else if (rc == 11) {
					// rc 11 means another host holds the lock.
					conTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					// gip now holds the holder's address bytes, each masked with 0xff so a byte of
					// -64 prints as 192.
					response = JOptionPane.showConfirmDialog(this,
							res.getString("This controller has been locked by")
									+ " " + (gip[0] & 0xff) + "."
									+ (gip[1] & 0xff) + "." + (gip[2] & 0xff)
									+ "." + (gip[3] & 0xff) + " !" + "\n"
									+ res.getString("Would you like to force lock?"),
							res.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);

					// Cancel here returns without locking and clears ctlr.
					if (response == JOptionPane.CANCEL_OPTION) {
						ctlr = null;
						return;
					}

					// Force-lock is retried every 100 ms while the user keeps answering OK.
					for (;;) {
						if (GrmInit.agent instanceof Agent4) {
							rc = ctlr.forceLock(conMethod, 0, gip);
						} else {
							rc = ctlr.forceLock(conMethod, 0, gip);
						}

						if (rc == 0) {
							RaidView.initLdColorHash();
							break;
						} else {
							response = JOptionPane.showConfirmDialog(this, res
									.getString("Force lock failed !")
									+ "\n" + res.getString("Try again ?") + " ("
									+ res.getString("rc") + " = " + rc + " )",
									res.getString("Warning"),
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);

							if (response == JOptionPane.CANCEL_OPTION) {
								ctlr = null;
								return;
							}

							try {
								Thread.sleep(100);
							} catch (Exception ee) {
								ee.printStackTrace();
							}
						}
					}

					// Reached only after force-lock succeeded, ending the outer loop too.
					break;
				} else {
					response = JOptionPane.showConfirmDialog(this, res
							.getString("Lock controller failed !")
							+ "\n"
							+ res.getString("Please reconnect and try again.")
							+ " ("
							+ res.getString("rc") + " = " + rc + " )", res
							.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);

					if (response == JOptionPane.CANCEL_OPTION) {
						conTree.setCursor(new Cursor(
								Cursor.DEFAULT_CURSOR));
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						ctlr = null;
						return;
					}

					try {
						Thread.sleep(100);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}

			gac = new GrmAfterConnect(this);

			// The lock watcher is started once and then reused, as run only returns after an
			// exception.
			if (lockThread == null) {
				lockThread = new Thread(this);
				lockThread.start();
			}

			// An Agent4 agent already collected the password, so option 0 goes straight on;
			// otherwise ConfirmDialog asks, and a response of 1 disconnects at once.
			if (GrmInit.agent instanceof Agent4) {
				option = 0;
			} else {
				ConfirmDialog cd = new ConfirmDialog(this, res
						.getString("Please Confirm"), true, res
						.getString("Please Input Controller Password"), null);
				option = cd.getResponse();
			}

			if (option == 1) {
				butDisconnect_actionPerformed(e);
			} else if (option == 0) {
				// The model code picks the first view: -1 removes the panel view item and button
				// and opens RAID View, otherwise Panel View is added at toolbar index 4 and
				// opened.
				ift5251fr = getIft5251fr();

				if (ift5251fr == -1) {
					// isMenuComponent guards the removal, since the item is only in the menu after
					// an earlier connect with a known model.
					if (menuOpen.isMenuComponent(menuOpenPanelView)) {
						menuOpen.remove(menuOpenPanelView);
					}

					toolBar.remove(butPanelView);
					toolBar.revalidate();
					toolBar.repaint();
					butRaidView_actionPerformed(e);
				} else {
					menuOpen.add(menuOpenPanelView);
					toolBar.add(butPanelView, 4);
					toolBar.revalidate();
					toolBar.repaint();

					butPanelView_actionPerformed(e);
				}

				// encModeInit must run before the enclosure menu or button is used, as both switch
				// on encMode; then the clock label joins the menu bar and InitTime starts.
				encModeInit();
				showTime = true;
				menuBar1.add(Box.createHorizontalGlue());
				menuBar1.add(timeLab);
				new InitTime(this).start();

			}
		} else if (e.getActionCommand() == "Connect") {
			// This hint appears only when the action command is the same String object as the
			// literal, as for the toolbar button and menu item; the tree handlers pass a new empty
			// String, so their connects with no method selected do nothing.
			JOptionPane
					.showMessageDialog(
							this,
							res
									.getString("Please choose a connection method to use to connect")
									+ ",\n"
									+ res
											.getString("e.g., RS-232, In-Band SCSI, or PCI Bus."),
							res.getString("Information"),
							JOptionPane.INFORMATION_MESSAGE);
		}

		conTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public int getIft5251frType() {
		// Returns the model code stored at the last connect.
		return ift5251fr;
	}

	// find out which enclosure model is attached; -1 if unknown
	int getIft5251fr() {
		// Starts at -1; the first SAFTE unit with type code 3 maps its id to 0 to 7, then a model
		// string matching a prefix below overrides that with 1001 to 1003. Any exception from the
		// model checks resets the result to -1, even if a unit matched.
		int rc = -1;
		SAFTELogicalUnit[] lu = ctlr.getSafteLogicalUnit();

		String luIdStr = null;

		if (lu != null) {
			for (int i = 0; i < Array.getLength(lu); i++) {
				if (lu[i].getTypeCode() == 3) {
					luIdStr = lu[i].getLogicalUnitId();

					if (luIdStr.equals("EonRAID 2510FS-4S")) {
						rc = 0;
					} else if (luIdStr.equals("EonRAID 2510FS-6S")) {
						rc = 1;
					} else if (luIdStr.equals("EonRAID 2510FS-4D")) {
						rc = 2;
					} else if (luIdStr.equals("EonRAID 2510FS-6D")) {
						rc = 3;
					} else if (luIdStr.equals("EonRAID 2510FS-4R")) {
						rc = 4;
					} else if (luIdStr.equals("EonRAID 2510FS-4RH")) {
						rc = 5;
					} else if (luIdStr.equals("EonRAID 2510FS-6R")) {
						rc = 6;
					} else if (luIdStr.equals("EonRAID 2510FS-6RH")) {
						rc = 7;
					}

					// only the first unit of type 3 is examined
					break;
				}
			}
		}

		try {
			// Later checks override earlier ones: the second family prefix gives 1002, and its -S
			// and -R variants end at 1003.
			if (ctlr.getSetModel().startsWith("ES F16F")) {
				rc = 1001;
			}

			if (ctlr.getSetModel().startsWith("ES A16F")
					|| ctlr.getSetModel().startsWith("ES-A16F")) {
				rc = 1002;

				if (ctlr.getSetModel().startsWith("ES A16F-G")) {
					rc = 1002;
				}

				if (ctlr.getSetModel().startsWith("ES A16F-S")) {
					rc = 1003;
				}

				if (ctlr.getSetModel().startsWith("ES A16F-R")) {
					rc = 1003;
				}
			}
		} catch (Exception e) {
			rc = -1;
		}

		return rc;
	}

	// connect
	void menuFileConnect_actionPerformed(ActionEvent e) {
		butConnect_actionPerformed(e);
	}

	// Disconnect menu
	void menuFileDisconnect_actionPerformed(ActionEvent e) {
		butDisconnect_actionPerformed(e);
	}

	void trdEnclosure() {
		// Opens the plain Enclosure window, the fallback whenever Enclosure2 is not used or fails;
		// its menu item and button are disabled while it is open.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenEnclosure.setEnabled(false);
		butEnclosure.setEnabled(false);
		desktop.add(en = new Enclosure(this));
		desktop.getDesktopManager().activateFrame(en);
		// Tiling re-lays out all frames to include the new one.
		butTile_actionPerformed(new ActionEvent(this, 0, new String()));
		Enclosure.allDrvTree.grabFocus();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// disconnect
	void butDisconnect_actionPerformed(ActionEvent e) {
		// Disconnect: hide the event flag, stop the clock, stop every view thread, release the
		// lock with the same limited retries as exit, then hand cleanup to GrmAfterDisconnect
		// before clearing ctlr and en2.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		butEvtFlag.setVisible(false);
		// Clearing showTime ends the InitTime loop after its current pass.
		showTime = false;
		menuBar1.remove(timeLab);
		menuBar1.remove(Box.createHorizontalGlue());
		this.repaint();

		if (RaidView.ib != null) {
			IicBusPanel.ancestorRemoved = true;
			while (IicBusPanel.iicThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.sesPanel != null) {
			SesManDevPanel.ancestorRemoved = true;
			while (SesManDevPanel.sesThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.pp != null) {
			ProgressPanel.ancestorRemoved = true;
			while (ProgressPanel.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.ucp != null) {
			UpdateCopyReplaceProgress.ancestorRemoved = true;
			while (UpdateCopyReplaceProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.urp != null) {
			UpdateCloneReplaceProgress.ancestorRemoved = true;
			while (UpdateCloneReplaceProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (DrvSettingPanel.udp != null) {
			UpdateDriveCheckProgress.ancestorRemoved = true;
			while (UpdateDriveCheckProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.uap != null) {
			UpdateAddProgress.ancestorRemoved = true;
			while (UpdateAddProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.uep != null) {
			UpdateExpandProgress.ancestorRemoved = true;
			while (UpdateExpandProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.ucp != null) {
			UpdateCheckParityProgress.ancestorRemoved = true;
			while (UpdateCheckParityProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (LdPanel.urp != null) {
			UpdateRebuildProgress.ancestorRemoved = true;
			while (UpdateRebuildProgress.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.ubp != null) {
			UpdateBoardInfoPane.ancestorRemoved = true;
			while (UpdateBoardInfoPane.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.ump != null) {
			UpdateManagementDevicesPanel.ancestorRemoved = true;
			while (UpdateManagementDevicesPanel.progressThread.isAlive()
					|| UpdateManagementDevicesPanel.progressThread2.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (RaidView.unp != null) {
			UpdateNetworkStatisticsPanel.ancestorRemoved = true;
			while (UpdateNetworkStatisticsPanel.progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (pv != null) {
			PanelView.ancestorRemoved = true;
			while (PanelView.pvThread.isAlive()
					|| PanelView.pvThread2.isAlive()
					|| PanelView.pvThread3.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (pv1 != null) {
			PanelView1.ancestorRemoved = true;
			while (PanelView1.pvThread.isAlive()
					|| PanelView1.pvThread2.isAlive()
					|| PanelView1.pvThread3.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (sc != null) {
			StatisticsCache.ancestorRemoved = true;
			while (StatisticsCache.cacheThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (sr != null) {
			StatisticsRw.ancestorRemoved = true;
			while (StatisticsRw.rwThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (ctlr != null) {
			int count = 5;

			while (true) {
				if (ctlr.unlockCheck() == 0) {
					break;
				}

				if (count-- > 0) {
					try {
						Thread.sleep(1000);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				} else {
					break;
				}
			}

			int rc = -1;
			count = 5;

			while ((rc = ctlr.unlock()) != 0 && count-- > 0) {
				if (rc == 13 || rc == 14) {
					ctlr.reinit();

					break;
				}

				try {
					Thread.sleep(1000);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}

		// GrmAfterDisconnect runs while ctlr is still set; ctlr and en2 are cleared only
		// afterwards.
		new GrmAfterDisconnect(this);
		ctlr = null;

		en2 = null;

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// View RAID table
	void butRaidView_actionPerformed(ActionEvent e) {
		// Opens the RAID view; its menu item and button stay disabled while it exists, and its
		// tree gets focus after tiling.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenRaidView.setEnabled(false);
		butRaidView.setEnabled(false);
		desktop.add(rv = new RaidView(this));
		desktop.getDesktopManager().activateFrame(rv);
		butTile_actionPerformed(e);
		RaidView.naviTree.grabFocus();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// Arrange dialogs
	void butTile_actionPerformed(ActionEvent e) {
		// Tiles every frame on the desktop in a grid. Known types are first moved to the front in
		// a fixed order: enclosure, RAID view, cache statistics, disk statistics, event log, panel
		// view; Enclosure and Enclosure2 share slot 0, both panel views slot 5.
		isTiled = true;

		JInternalFrame allframes[] = desktop.getAllFrames();
		JInternalFrame af[] = new JInternalFrame[6];
		int count = allframes.length;

		if (count == 0) {
			return;
		}

		int jk = 0;

		for (int i = 0; i < count; i++) {
			JInternalFrame subframe = allframes[i];

			if ((subframe instanceof Enclosure)
					|| (subframe instanceof Enclosure2)) {
				af[0] = subframe;
			} else if (subframe instanceof RaidView) {
				af[1] = subframe;
			} else if (subframe instanceof StatisticsCache) {
				af[2] = subframe;
			} else if (subframe instanceof StatisticsRw) {
				af[3] = subframe;
			} else if (subframe instanceof EvtLog) {
				af[4] = subframe;
			} else if (subframe instanceof PanelView) {
				af[5] = subframe;
			} else if (subframe instanceof PanelView1) {
				af[5] = subframe;
			}
		}

		jk = 0;

		for (int i = 0; i < 6; i++) {
			if (af[i] != null) {
				allframes[jk++] = af[i];
			}
		}

		int rows, cols;
		// Grid size: rows = cols = floor(sqrt(count)), then cols and if needed rows grow by one.
		// For 5 frames 2 x 2 is too small and 2 x 3 fits; for 3 frames 1 x 1 grows to 1 x 2, then
		// 2 x 2.
		int sqrt = (int) Math.sqrt(count);
		rows = sqrt;
		cols = sqrt;

		if ((rows * cols) < count) {
			cols++;

			if ((rows * cols) < count) {
				rows++;
			}
		}

		Dimension size = desktop.getSize();

		// Each cell takes an equal share of the desktop, e.g. a 1200 x 800 desktop with 2 rows and
		// 3 columns gives 400 x 400 cells; the last row may be partly empty.
		int w = size.width / cols;
		int h = size.height / rows;
		int x = 0;
		int y = 0;

		for (int i = 0; i < rows; i++) {
			for (int j = 0; (j < cols) && ((i * cols + j) < count); j++) {
				JInternalFrame f = allframes[i * cols + j];

				// Iconified frames are restored first so the resize shows; a veto leaves the frame
				// iconified.
				if (!f.isClosed() && f.isIcon()) {
					try {
						f.setIcon(false);
					} catch (PropertyVetoException ignored) {
					}
				}

				desktop.getDesktopManager().resizeFrame(f, x, y, w, h);

				x += w;
			}

			y += h;
			x = 0;
		}
	}

	void menuOpenRaidView_actionPerformed(ActionEvent e) {
		butRaidView_actionPerformed(e);
	}

	// click this event
	void butEvtFlag_actionPerformed(ActionEvent e) {
		// Clicking the event flag opens the event log like the Event Log button, then hides the
		// flag.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenEventlog.setEnabled(false);
		butEvtlog.setEnabled(false);
		desktop.add(el = new EvtLog(this));
		desktop.getDesktopManager().activateFrame(el);
		butTile_actionPerformed(e);
		butEvtFlag.setVisible(false);
		toolBar.revalidate();
		toolBar.repaint();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void conTreeDoubleClick_actionPerformed(MouseEvent evt) {
		// A double-click in the tree tries to connect through the selected node.
		butConnect_actionPerformed(new ActionEvent(new Object(), 0,
				new String()));
	}

	// click Evt icon menu
	void butEvtlog_actionPerformed(ActionEvent e) {
		// Opens the event log once; its menu item and button stay disabled while it exists.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		butEvtFlag.setVisible(false);
		menuOpenEventlog.setEnabled(false);
		butEvtlog.setEnabled(false);
		desktop.add(el = new EvtLog(this));
		desktop.getDesktopManager().activateFrame(el);
		butTile_actionPerformed(e);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// open log
	void menuOpenEventlog_actionPerformed(ActionEvent e) {
		butEvtlog_actionPerformed(e);
	}

	void butStatistics_actionPerformed(ActionEvent e) {
	}

	void butStatistics_mouseClicked(MouseEvent e) {
		// Shows the Cache Hits / Disk R/W popup where the button was clicked.
		staPopupMenu.show(butStatistics, e.getX(), e.getY());
	}

	// open Enclosure menu
	void menuOpenEnclosure_actionPerformed(ActionEvent e) {
		// useEnc2 is set when the Open menu is shown; a failed Enclosure2 is closed through its
		// own closed handler and disposed before the plain window opens.
		if (useEnc2) {
			en2 = new Enclosure2(this, datFileName);

			if (Enclosure2Ok) {
				desktop.add(en2);
				desktop.getDesktopManager().activateFrame(en2);
				butTile_actionPerformed(new ActionEvent(this, 0, new String()));
				Enclosure2.allDrvTree.grabFocus();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				menuOpenEnclosure.setEnabled(false);
				butEnclosure.setEnabled(false);
			} else {
				en2.this_internalFrameClosed(new InternalFrameEvent(en2, 0));
				en2.dispose();
				trdEnclosure();
			}
		} else {
			trdEnclosure();
		}
	}

	void mnuCacheHit_actionPerformed(ActionEvent e) {
		// Each statistics window can be opened once: its two entries are disabled here, and the
		// Statistics button and submenu once the other statistics window is open too.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenStatisticsCache.setEnabled(false);
		mnuCacheHit.setEnabled(false);

		if (!mnuDiskRw.isEnabled()) {
			butStatistics.setEnabled(false);
			menuOpenStatistics.setEnabled(false);
		}

		try {
			desktop.add(sc = new StatisticsCache(this));
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		desktop.getDesktopManager().activateFrame(sc);
		butTile_actionPerformed(e);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void menuOpenStatisticsRw_actionPerformed(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenStatisticsRw.setEnabled(false);
		mnuDiskRw.setEnabled(false);

		if (!mnuCacheHit.isEnabled()) {
			butStatistics.setEnabled(false);
			menuOpenStatistics.setEnabled(false);
		}

		try {
			desktop.add(sr = new StatisticsRw(this));
			sr.adjBut.grabFocus();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		desktop.getDesktopManager().activateFrame(sr);
		butTile_actionPerformed(e);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void menuOpenStatisticsCache_actionPerformed(ActionEvent e) {
		mnuCacheHit_actionPerformed(e);
	}

	void mnuDiskRw_actionPerformed(ActionEvent e) {
		menuOpenStatisticsRw_actionPerformed(e);
	}

	void menuFileAgent_actionPerformed(ActionEvent e) {
		// Opens the agent setup with this frame; the item is visible only in standalone mode, as
		// set by initMenuBar.
		grminit = new GrmInit(100, this);
	}

	void menuTileInSequence_actionPerformed(ActionEvent e) {
		butTile_actionPerformed(e);
	}

	void menuTileInWindow_actionPerformed(ActionEvent e) {
		butTile_actionPerformed(e);
	}

	void conTree_keyPressed(KeyEvent e) {
		// Any key pressed in the tree starts a connect attempt for the selected node.
		butConnect_actionPerformed(new ActionEvent(new Object(), 0,
				new String()));
	}

	void butStatistics_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
		}
	}

	void initMenuBar() {
		if (GrmApplet.isStandalone) {
			menuFileAgent.setVisible(true);
		} else {
			menuFileAgent.setVisible(false);
		}
	}

	// reads "oemname:incname;" from the OEM name resource
	void initOem() {
		// Parses the OEM name resource, e.g. content Abc:Def; gives oemname Abc and incname Def:
		// characters before the first ':' build oemname, later ones incname, further ':' are
		// dropped, and reading stops at ';', at a zero byte or at the end of the stream.
		boolean oem = true;
		int c;

		try {
			// The logo is loaded first; if reading the name fails with IOException, the names keep
			// whatever was read so far.
			oemlogo = new ImageIcon(GrmApplet.oemlogo);
			InputStream in = (InputStream) GrmApplet.oemname.getContent();
			int oemnameLen = in.available();

			if (in != null) {
				// A resource with 128 or more bytes available is skipped and both names stay null,
				// so the default title is used.
				if (oemnameLen < 128) {
					oemname = "";
					incname = "";

					for (c = in.read(); c > 0; c = in.read()) {
						if ((char) c == ';') {
							return;
						}

						if (((char) c != ':') && oem) {
							oemname += (char) c;
						} else if (((char) c != ':') && !oem) {
							incname += (char) c;
						} else {
							oem = false;
						}
					}
				}

			}

			in.close();
		} catch (IOException e) {
		}
	}

	void menuHelpContents_actionPerformed(ActionEvent e) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The help item is disabled while a help window is opened.
		menuHelpContents.setEnabled(false);

		// fall back to HelpFrame1 when the help URL cannot be read
		try {
			GrmApplet.helpUrl.getContent();
			helpFrame = new HelpFrame(this);
		} catch (Exception ee) {
			helpFrame1 = new HelpFrame1(this);
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void encModeInit() {
		// Picks how enclosures will be shown by probing controller files in order: the
		// per-controller .dat (mode 1), the default .dat copied under the per-controller name
		// (mode 2), default.enc read into config (mode 3), else mode 4. The serial is treated as
		// unsigned: a serial of -1 gives ffffffff, so datFileName becomes sffffffff.dat.
		ctlrID = (int) ctlr.getSerialNo();

		long sn1 = ((long) ctlrID) & 0x00000000ffffffffL;
		String sn = Long.toHexString(sn1);

		encMode = 0;
		datFileName = ("s" + sn + ".dat");
		int[] fileLen = new int[1];
		byte[] dataBuf = new byte[4];

		// Each probe reads only the first 4 bytes; the length returned in fileLen[0] then sizes
		// the full read.
		if (ctlr.readFile(datFileName, 0, 4, dataBuf, fileLen) == 0) {
			encMode = 1;
		} else if (ctlr.readFile(defaultDatFileName, 0, 4, dataBuf, fileLen) == 0) {
			encMode = 2;
			// The buffer is rounded down to a multiple of 4 and then 4 more added: 10 bytes gives
			// 12, 12 gives 16.
			fileLen[0] = (fileLen[0] / 4) * 4 + 4;
			dataBuf = new byte[fileLen[0]];

			int rc = ctlr.readFile(defaultDatFileName, 0, fileLen[0], dataBuf,
					fileLen);

			if (rc != 0) {
				JOptionPane.showMessageDialog(this, res
						.getString("Read config file error!"), res
						.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				encMode = 4;
			} else {
				// The default contents are written under this controller's own file name; a write
				// error leaves mode 4.
				rc = ctlr.writeFile(datFileName, 0, fileLen[0], dataBuf);

				if (rc != 0) {
					JOptionPane.showMessageDialog(en, res
							.getString("Enclosure update file error!"), res
							.getString("Warning"), JOptionPane.WARNING_MESSAGE);
					encMode = 4;
				}
			}
		} else if (ctlr.readFile("default.enc", 0, 4, dataBuf, fileLen) == 0) {
			encMode = 3;
			fileLen[0] = (fileLen[0] / 4) * 4 + 4;
			dataBuf = new byte[fileLen[0]];

			int rc = ctlr.readFile("default.enc", 0, fileLen[0], dataBuf,
					fileLen);

			if (rc != 0) {
				JOptionPane.showMessageDialog(this, res
						.getString("Read config file error!"), res
						.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				encMode = 4;
			} else {
				// The .enc text, including padding bytes past the file end, is decoded with the
				// platform charset.
				config = new String(dataBuf);
			}
		} else {
			encMode = 4;
		}
	}

	void butEnclosure_mouseClicked(MouseEvent e) {
		// An open Enclosure2 makes the click do nothing.
		if (en2 != null) {
			return;
		}

		switch (encMode) {
		// Both .dat modes open Enclosure2 from datFileName; if that fails, the mode drops to 4 so
		// later clicks go straight to the plain window.
		case 1: // *.dat
		case 2: // default.dat
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			menuOpenEnclosure.setEnabled(false);
			butEnclosure.setEnabled(false);
			en2 = new Enclosure2(this, datFileName);

			if (Enclosure2Ok) {
				desktop.add(en2);
				desktop.getDesktopManager().activateFrame(en2);
				butTile_actionPerformed(new ActionEvent(this, 0, new String()));
				Enclosure2.allDrvTree.grabFocus();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else {
				en2.this_internalFrameClosed(new InternalFrameEvent(en2, 0));
				en2.dispose();
				encMode = 4;
				trdEnclosure();
			}

			break;

		case 3: // *.enc
			int str_ptr = 0;
			int end_ptr = 0;

			encPopupMenu.removeAll();

			// Builds one popup item per [ENC section: the title runs from the first comma after
			// the next name to the following carriage return, with spaces trimmed at both ends.
			// For [ENC1]\r\nname=1, Front Bay \r\n the title is Front Bay.
			while ((str_ptr = config.indexOf("[ENC", str_ptr)) != -1) {
				str_ptr = config.indexOf("name", str_ptr);
				str_ptr = config.indexOf(",", str_ptr) + 1;

				while (config.charAt(str_ptr) == ' ') {
					str_ptr++;
				}

				end_ptr = config.indexOf("\r", str_ptr);

				while ((config.charAt(end_ptr) == ' ')
						|| config.charAt(end_ptr) == '\r') {
					end_ptr--;
				}

				end_ptr++;

				String title = config.substring(str_ptr, end_ptr);

				JMenuItem jMenuItem1 = new JMenuItem(title);
				jMenuItem1
						.addActionListener(new GrmFrame_jMenuItem1_encPopupMenu_actionAdapter(this));
				// Each item's action command defaults to its text, which
				// jMenuItem1_actionPerformed reads as the enclosure name.
				encPopupMenu.add(jMenuItem1);
			}

			// No sections found: warn, fall back to mode 4 and open the plain window.
			if (encPopupMenu.getComponentCount() == 0) {
				int cb = encPopupMenu.getComponentCount();

				JOptionPane
						.showMessageDialog(this, res
								.getString("Enclosure cofig file error !"),
								res.getString("Warning"),
								JOptionPane.WARNING_MESSAGE);
				encMode = 4;
				trdEnclosure();
			} else {
				encPopupMenu.show(butEnclosure, e.getX(), e.getY());
			}

			break;

		default: // don't support
			trdEnclosure();
			break;
		}
	}

	void jMenuItem1_actionPerformed(ActionEvent e) {
		// encName is set before Enclosure2 is built from this frame; on failure the plain window
		// opens, but encMode stays unchanged.
		encName = e.getActionCommand();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenEnclosure.setEnabled(false);
		butEnclosure.setEnabled(false);
		en2 = new Enclosure2(this);

		if (Enclosure2Ok) {
			desktop.add(en2);
			desktop.getDesktopManager().activateFrame(en2);
			butTile_actionPerformed(new ActionEvent(this, 0, new String()));
			Enclosure2.allDrvTree.grabFocus();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} else {
			en2.this_internalFrameClosed(new InternalFrameEvent(en2, 0));
			en2.dispose();

			trdEnclosure();
		}
	}

	void menuOpen_menuSelected(MenuEvent e) {
		// Runs each time the Open menu is shown and decides which enclosure entry it offers.
		// Adding an item already in the menu moves it to the end rather than adding a copy, since
		// AWT removes a component from its old parent first.
		int str_ptr = 0;
		int end_ptr = 0;

		// With Enclosure2 open the plain item is shown disabled.
		if (en2 != null) {
			menuOpen.add(menuOpenEnclosure);
			menuOpenEnclosure.setEnabled(false);
			return;
		}

		switch (encMode) {
		case 1: // dat
		case 2: // default.dat
			menuOpen.add(menuOpenEnclosure);
			useEnc2 = true;

			break;

		case 3: // enc
			menuOpenEnclosure2.removeAll();

			// Rebuilds the submenu from config on every open; here the title keeps any spaces
			// between the comma and the carriage return, so ', Front Bay \r' gives ' Front Bay '.
			while ((str_ptr = config.indexOf("[ENC", str_ptr)) != -1) {
				str_ptr = config.indexOf("name=", str_ptr) + 5;
				str_ptr = config.indexOf(",", str_ptr) + 1;
				end_ptr = config.indexOf("\r", str_ptr);

				String title = config.substring(str_ptr, end_ptr);

				JMenuItem jMenuItem1 = new JMenuItem(title);
				jMenuItem1.addActionListener(new GrmFrame_jMenuItem1_menuOpenEnclosure2_actionAdapter(this));
				menuOpenEnclosure2.add(jMenuItem1);
			}

			// No sections: warn, switch to mode 4 and offer the plain item.
			if (menuOpenEnclosure2.getMenuComponentCount() == 0) {
				int cb = menuOpenEnclosure2.getMenuComponentCount();

				menuOpen.add(menuOpenEnclosure);
				encMode = 4;
				useEnc2 = false;
				JOptionPane.showMessageDialog(this, res
						.getString("Enclosure cofig file error !"), res
						.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			} else {
				menuOpen.add(menuOpenEnclosure2);
				menuOpen.repaint();
				useEnc2 = true;
			}

			break;

		default: // don't support
			menuOpen.add(menuOpenEnclosure);
			useEnc2 = false;
			break;
		}
	}

	// add PanelView listener
	void butPanelView_actionPerformed(ActionEvent e) {
		// Opens the panel view for the model code: up to 1000 uses PanelView, above 1000
		// PanelView1, and the new frame is selected after tiling.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		menuOpenPanelView.setEnabled(false);

		butPanelView.setEnabled(false);

		if (ift5251fr <= 1000) {
			desktop.add(pv = new PanelView(this));
			desktop.getDesktopManager().activateFrame(pv);
		} else {
			desktop.add(pv1 = new PanelView1(this));
			desktop.getDesktopManager().activateFrame(pv1);
		}

		butTile_actionPerformed(e);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// setSelected can throw PropertyVetoException; a veto leaves the frame unselected.
		try {
			if (ift5251fr <= 1000) {
				pv.setSelected(true);
			} else {
				pv1.setSelected(true);
			}
		} catch (Exception e1) {
			// just ignore it
		}
	}

	void menuOpenPanelView_actionPerformed(ActionEvent e) {
		butPanelView_actionPerformed(e);
	}

	// update time
	static class InitTime extends Thread {
		/**
		 * Displayed time in milliseconds since the epoch, advanced by one second per tick between
		 * controller reads.
		 */
		long nowTime;

		Calendar cal;

		TimeZone tz;

		private final GrmFrame frame;

		InitTime(GrmFrame frame) {
			// The frame gives access to showTime, timeCount and the clock label.
			this.frame = frame;

			cal = Calendar.getInstance();
		}

		public void run() {
			// Zeroing timeCount makes the first pass read the controller clock at once.
			frame.timeCount = 0;
			int rc;
			int hh, mm;
			int zone = 0;

			while (frame.showTime) {
				// While the count lasts the clock ticks locally: 180 one-second ticks between
				// reads, with ctlr.time advanced too so both stay in step.
				if (frame.timeCount-- > 0) {
					nowTime += (long) 1000;

					ctlr.time++;

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				} else {
					rc = ctlr.getDateTime();

					// A failed read is retried at once, with no sleep.
					if (rc != 0) {
						continue;
					}

					nowTime = ctlr.time;
					// Controller seconds become milliseconds.
					nowTime *= (long) 1000;
					// ctlr.zone counts quarter hours: 32 gives 480 minutes, so 28,800,000 ms are
					// added and the time is then formatted as GMT, showing the controller's local
					// time.
					zone = ctlr.zone * 15;
					mm = zone % 60;
					hh = zone / 60;
					tz = TimeZone.getTimeZone("GMT"); // the zone is added by hand below
					frame.timeCount = 180;

					// On Java versions starting with 1.2 the offset is not added.
					if (!System.getProperty("java.version").startsWith("1.2")) {
						nowTime += (zone * 60 * 1000);
					}
				}

				// After a read the label is updated at once, without sleeping.
				cal.setTime(new Date(nowTime));
				cal.setTimeZone(tz);

				// Calendar months start at 0, hence +1; each field is zero-padded to two digits,
				// e.g. month 3 shows as 03.
				String month = ((cal.get(Calendar.MONTH) + 1) < 10) ? "0"
						+ (cal.get(Calendar.MONTH) + 1) : ""
						+ (cal.get(Calendar.MONTH) + 1);

				String day = ((cal.get(Calendar.DAY_OF_MONTH)) < 10) ? "0"
						+ (cal.get(Calendar.DAY_OF_MONTH)) : ""
						+ (cal.get(Calendar.DAY_OF_MONTH));

				String hour = ((cal.get(Calendar.HOUR_OF_DAY)) < 10) ? "0"
						+ (cal.get(Calendar.HOUR_OF_DAY)) : ""
						+ (cal.get(Calendar.HOUR_OF_DAY));

				String min = ((cal.get(Calendar.MINUTE)) < 10) ? "0"
						+ (cal.get(Calendar.MINUTE)) : ""
						+ (cal.get(Calendar.MINUTE));

				String sec = ((cal.get(Calendar.SECOND)) < 10) ? "0"
						+ (cal.get(Calendar.SECOND)) : ""
						+ (cal.get(Calendar.SECOND));

				frame.timeLab
						.setText("Controller Time: "
								+ (cal.get(Calendar.YEAR)) + "/" + month + "/"
								+ day + " " + hour + ":" + min + ":" + sec);
			}
		}
	}
}
