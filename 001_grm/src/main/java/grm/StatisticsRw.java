/*
 * Shows the controller's sustained read and write rates in an internal frame, as two numeric
 * labels and a history chart. The constructor lays out the frame and then starts a thread. That
 * thread takes ReadWriteStatistic snapshots from f.ctlr every 1.5 seconds, works out rates from
 * the difference between each pair of snapshots, and plots them on rwChart. Controller statistic
 * monitoring is switched on when polling starts and off when it ends, but only when no
 * StatisticsCache, PanelView or PanelView1 frame is open on the desktop. Closing the frame sets
 * the static ancestorRemoved flag, which ends the polling loop. The Adjust button changes the
 * chart scale and sets isScaleChanged, so the loop clears the chart.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.ReadWriteStatistic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

public class StatisticsRw extends JInternalFrame implements Runnable{

    /**
     * Set on the event thread by adjBut_actionPerformed, and read and cleared by the polling
     * thread. When true, the current sampling pass ends and the chart is cleared.
     */
    boolean isScaleChanged=false;
	ResourceBundle res = GrmApplet.messages;
	/**
	 * Static, so it is shared by every instance. It is set true when the frame closes and reset to
	 * false at the start of run, and the polling loop in updateRwChart exits only when it is true.
	 */
	public static boolean ancestorRemoved;

	GrmFrame f;
	BorderLayout borderLayout1 = new BorderLayout();
	BevelPanel bevelPanel3 = new BevelPanel();
	BevelPanel bevelPanel6 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JButton adjBut = new JButton();
	FlowLayout flowLayout2 = new FlowLayout();
	GroupBox groupBox1 = new GroupBox();
	GroupBox groupBox2 = new GroupBox();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BevelPanel bevelPanel5 = new BevelPanel();
	JLabel read = new JLabel();
	JLabel write = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	/**
	 * Built by initRwChartDataModel as a 60-row, 3-column model whose cells all start null.
	 */
	DefaultTableModel dtm;
	Vector dataVect;
	Vector[] rowVect= new Vector[60];
	/**
	 * Static, so it holds only the most recently started polling thread; opening a second frame
	 * replaces the reference.
	 */
	public static Thread rwThread;
	/**
	 * A snapshot pair: index 1 holds the previous sample and index 0 the newest one. After each
	 * rate is computed, the newest becomes the previous.
	 */
	ReadWriteStatistic[] rwSts = new ReadWriteStatistic[2];
	/**
	 * Last computed read rate; w is the matching write rate. Both are written to the labels and
	 * passed to rwChart.
	 */
	float r;
	float w;
	SplitPanel splitPanel1 = new SplitPanel();
	JScrollPane jScrollPane2 = new JScrollPane();
	CChart rwChart = new CChart();

	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();

	//==================================================
	// constructor

	public StatisticsRw(GrmFrame f) {
		// If jbInit throws, the polling thread is never started and the exception is only printed.
		this.f = f;
		try {
			jbInit();
			rwThread = new Thread(this);
			rwThread.start();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		// Cleared before polling so that a flag left true by an earlier closed frame does not end
		// this loop at once. updateRwChart blocks until the frame closes, and only then is
		// monitoring possibly switched off, so another open statistics frame keeps its data.
		this.ancestorRemoved = false;
		try {
			updateRwChart();
			if(isStatisticsReady()==false) {
				// no other statistics window open: disable read/write statistic monitoring
				f.ctlr.setStatistic(false);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a split panel with jScrollPane2 (history chart plus Adjust button) as the root.
	 * jScrollPane1 (title plus average labels) goes in the Top position relative to it, with
	 * proportion 0.2971698. The plain coloured JPanels around the group boxes only pad the layout.
	 */
	private void jbInit() throws Exception {
		this.setClosable(true);
		this.setResizable(true);
		this.setFrameIcon(new ImageIcon(grm.StatisticsRw.class.getResource("gif/Statistics.gif")));
		this.setTitle(res.getString("Read / Write Statistics"));
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setEnabled(true);
		this.setSize(new Dimension(400, 444));
		this.getContentPane().setLayout(borderLayout1);
		this.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				this_internalFrameClosed(e);
			}
		});
		this.setVisible(true);
		bevelPanel6.setLayout(flowLayout1);

		// langType 'w' selects bold fonts (style 1). Other language types give the title label a
		// plain font and leave the other components' fonts unchanged.
		if (GrmApplet.langType=='w') {
			jLabel1.setFont(new java.awt.Font("Dialog", 1, 15));
		} else {
			jLabel1.setFont(new java.awt.Font("Dialog", 0, 15));
		}
		jLabel1.setForeground(new Color(0, 0, 128));
		jLabel1.setText(res.getString("Sustained Read / Write Performance"));

		if (GrmApplet.langType == 'w') {
			adjBut.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		adjBut.setMnemonic('A');
		adjBut.setText(res.getString("Adjust"));
		adjBut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				adjBut_actionPerformed(e);
			}
		});
		bevelPanel3.setLayout(flowLayout2);
		groupBox1.setBackground(new Color(255, 255, 220));

		if (GrmApplet.langType == 'w') {
			groupBox1.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		groupBox1.setForeground(new Color(0, 0, 128));
		groupBox1.setLabel(res.getString("Read/Write Average (MB/Sec.)"));
		groupBox1.setLayout(verticalFlowLayout1);
		groupBox2.setBackground(new Color(255, 255, 220));

		if (GrmApplet.langType == 'w') {
			groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		groupBox2.setForeground(new Color(0, 0, 128));
		groupBox2.setLabel(res.getString("Read/Write History"));
		groupBox2.setLayout(borderLayout4);
		bevelPanel6.setBackground(new Color(255, 255, 220));
		bevelPanel6.setBevelInner(0);
		bevelPanel3.setBackground(new Color(255, 255, 220));
		bevelPanel3.setBevelInner(0);
		bevelPanel5.setLayout(gridLayout1);

		read.setBackground(new Color(255, 255, 220));
		if (GrmApplet.langType == 'w') {
			read.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		read.setForeground(Color.blue);
		read.setText(res.getString("Read : "));
		write.setBackground(new Color(255, 255, 220));
		if (GrmApplet.langType == 'w') {
			write.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		write.setForeground(Color.red);
		write.setText(res.getString("Write : "));
		bevelPanel5.setBackground(new Color(255, 255, 220));
		bevelPanel5.setBevelInner(0);
		initRwChartDataModel();
		jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane2.setPreferredSize(new Dimension(0, 0));
		rwChart.setPreferredSize(new Dimension(300, 200));

		// A click on the chart selects this internal frame through rwChart_mouseClicked. Mouse
		// moves reach an empty handler.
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

		jPanel6.setLayout(borderLayout3);
		verticalFlowLayout1.setAlignment(FlowLayout.CENTER);

		jPanel7.setLayout(borderLayout6);
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane1.setPreferredSize(new Dimension(0, 0));
		jPanel7.setPreferredSize(new Dimension(300, 92));
		splitPanel1.setGap(1);

		jPanel10.setBackground(new Color(255, 255, 220));
		jPanel9.setBackground(new Color(255, 255, 220));
		jPanel8.setBackground(new Color(255, 255, 220));
		jPanel4.setBackground(new Color(255, 255, 220));
		jPanel3.setBackground(new Color(255, 255, 220));
		jPanel2.setBackground(new Color(255, 255, 220));
		jPanel1.setBackground(new Color(255, 255, 220));
		jPanel11.setBackground(new Color(255, 255, 220));
		jPanel13.setBackground(new Color(255, 255, 220));
		jPanel12.setBackground(new Color(255, 255, 220));

		this.getContentPane().add(splitPanel1, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(jPanel6, null);
		jPanel6.add(groupBox2, BorderLayout.CENTER);
		groupBox2.add(jPanel1, BorderLayout.SOUTH);
		groupBox2.add(jPanel2, BorderLayout.WEST);
		groupBox2.add(jPanel3, BorderLayout.EAST);
		groupBox2.add(jPanel4, BorderLayout.NORTH);
		groupBox2.add(rwChart, BorderLayout.CENTER);
		jPanel6.add(bevelPanel3, BorderLayout.SOUTH);
		bevelPanel3.add(adjBut, null);

		jPanel6.add(jPanel11, BorderLayout.NORTH);
		jPanel6.add(jPanel12, BorderLayout.WEST);
		jPanel6.add(jPanel13, BorderLayout.EAST);
		splitPanel1.add(jScrollPane2, new PaneConstraints("jScrollPane2", "jScrollPane2", "Root", 0.5f));
		splitPanel1.add(jScrollPane1, new PaneConstraints("jScrollPane1", "jScrollPane2", "Top", 0.2971698f));
		jScrollPane1.getViewport().add(jPanel7, null);
		jPanel7.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(bevelPanel5, null);
		bevelPanel5.add(read, null);
		bevelPanel5.add(write, null);

		jPanel7.add(bevelPanel6, BorderLayout.NORTH);
		bevelPanel6.add(jLabel1, null);
		jPanel7.add(jPanel8, BorderLayout.SOUTH);
		jPanel7.add(jPanel9, BorderLayout.WEST);
		jPanel7.add(jPanel10, BorderLayout.EAST);
	}

	/**
	 * Re-enables four GrmFrame controls that open statistics windows. Setting ancestorRemoved lets
	 * the polling loop exit at its next check, after which run decides whether to switch
	 * monitoring off.
	 */
	void this_internalFrameClosed(InternalFrameEvent e) {
		f.menuOpenStatisticsRw.setEnabled(true);
		f.mnuDiskRw.setEnabled(true);
		f.butStatistics.setEnabled(true);
		f.menuOpenStatistics.setEnabled(true);
		ancestorRemoved=true;
	}

	private void initRwChartDataModel() {
		// All 60 by 3 cells start null, and the column identifiers are the Floats 0, 1 and 2.
		Float[][] data = new Float[60][3];
		Float[] col = new Float[3];

		for(int i=0;i<60;i++)
			for(int j=0; j<3; j++)
				data[i][j] = null;

		for(int k=0; k<3; k++)
			col[k]= new Float(k);

		dtm = new DefaultTableModel(data,col);
	}

	private void reInitRwChartDataModel() {
		Float[][] data = new Float[60][3];
		Float[] col = new Float[3];

		for(int i=0;i<60;i++)
			for(int j=0; j<3; j++)
				data[i][j] = null;

		for(int k=0; k<3; k++)
			col[k]= new Float(k);
		try {
			dtm = new DefaultTableModel(data,col);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void updateRwChart() {

		// Each outer pass takes a baseline snapshot and then runs up to 200 samples. A pass ends
		// when a read fails, the scale changes, the index reaches rwChart.max, or the frame
		// closes. Unless the frame has closed, the next pass takes a fresh baseline.
		int rc;
		long dRead, dWrite;
		float dTime;


		try {
			// When another statistics frame is already open, the controller's monitoring setting
			// is left as it is.
			if(isStatisticsReady()==false) {
				// enable read/write statistic monitoring
				this.f.ctlr.setStatistic(true);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		do {
			rwSts[1]= new ReadWriteStatistic();
			rc= f.ctlr.getReadWriteStatistic(rwSts[1]);

			// The sampling pass runs only if the baseline read returned 0 and at least one total
			// count is non-zero; otherwise the outer loop retries straight away.
			if(rc==0 && (rwSts[1].getTotalReadNumbers() != 0 || rwSts[1].getTotalWriteNumbers() != 0)) {
				for(int i=0; i<200; i++) {
					rwSts[0]= new ReadWriteStatistic();
					rc= f.ctlr.getReadWriteStatistic(rwSts[0]);
					if(rc!=0) break;
					dRead= rwSts[0].diffTotalReadNumbers(rwSts[1]);
					dWrite= rwSts[0].diffTotalWriteNumbers(rwSts[1]);
					// The snapshot time difference, in clock ticks, is multiplied by the tick
					// period to give the interval.
					dTime= rwSts[0].diffTime(rwSts[1]) * f.ctlr.getClockTickPeriod();
					// The newest snapshot becomes the baseline, so each rate covers only the
					// interval since the previous sample.
					rwSts[1] = rwSts[0];

					// Example: dRead 4000 and dTime 2 give r = 4000 * 0.0005 / 2 = 1.0. A zero
					// dTime with a non-zero count gives infinity, which the next line shows as 0.
					r= (float) (dRead*0.0005f/dTime);
					if (r==Float.POSITIVE_INFINITY) r=0;
					w= (float) (dWrite*0.0005f/dTime);
					if (w==Float.POSITIVE_INFINITY) w=0;

					read.setText(res.getString("Read : ")+r);
					write.setText(res.getString("Write : ")+w);

					// i is the sample index, used as the chart position for this pass.
					rwChart.setValue(r,w,i);
					rwChart.repaint();
					try {
						Thread.sleep(1500);
					} catch(Exception e) {
						e.printStackTrace();
					}
					// Checked after the sleep, so a close or a scale change is noticed within
					// about 1.5 seconds. Clearing the chart lets the next pass plot from index 0
					// again.
					if(isScaleChanged || i>=rwChart.max || ancestorRemoved) {
						rwChart.clearData();
						rwChart.repaint();
						isScaleChanged=false;
						break;
					}
				}
			}
		} while(!ancestorRemoved);
	}

	void adjBut_actionPerformed(ActionEvent e) {
		// The dialog is created modal, and the scale changes only when getResponse returns 0.
		RwDialog rw= new RwDialog(f, res.getString("Performance Range"), true);
		if(rw.getResponse()==0) {

			// Selected indexes 0 to 5 map to scales 2, 4, 8, 16, 32 and 40, and any other index
			// gives 4; for example, index 3 gives 16.
			switch(rw.range.getSelectedIndex()) {
				case 0:
					rwChart.scale=2;
					break;
				case 1:
					rwChart.scale=4;
					break;
				case 2:
					rwChart.scale=8;
					break;
				case 3:
					rwChart.scale=16;
					break;
				case 4:
					rwChart.scale=32;
					break;
				case 5:
					rwChart.scale=40;
					break;
				default:
					rwChart.scale=4;
					break;
			}
			// Makes the polling thread clear the chart and start a new pass at its next check.
			isScaleChanged=true;
			rwChart.repaint();
		}
	}

	/**
	 * Returns true if any desktop frame is a StatisticsCache, PanelView or PanelView1. This
	 * frame's own class is not among them, so it never counts itself.
	 */
	private boolean isStatisticsReady() {
		JInternalFrame[] allframes= f.desktop.getAllFrames();
		for(int i=0; i<Array.getLength(allframes); i++) {
			if(allframes[i]!=null &&
					(allframes[i] instanceof StatisticsCache ||
					allframes[i] instanceof PanelView ||
					allframes[i] instanceof PanelView1)) return true;
		}
		return false;
	}

	void rwChart_mouseMoved(MouseEvent e) {

	}

	void rwChart_mouseClicked(MouseEvent e) {
		try {
			// setSelected can refuse the change by throwing; the exception is only printed.
			this.setSelected(true);
		} catch(Exception exp) {
			exp.printStackTrace();
		}
	}
}
