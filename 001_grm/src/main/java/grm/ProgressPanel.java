/*
 * Shows a progress view while a logical drive is being created, polling the drive from a
 * background thread and offering a cancel that aborts the create. The constructor builds the
 * layout, stops any earlier monitor through the shared static ancestorRemoved flag, waits for that
 * thread to die and starts its own. run calls updateProgress, which polls every 300 ms until the
 * drive reports completion, a status query fails or the flag is raised, then asks the controller
 * to refresh its logical components unless the create was aborted. The cancel handler asks for
 * confirmation, aborts the drive and, under one status condition, rebuilds the create pane in the
 * navigator.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**Progress Panel*/
public class ProgressPanel extends BevelPanel implements Runnable{
 //=======================Field Region============================
 public rspCompletedStatus compSts;
 /**
  * Shared by every panel: true makes the running monitor loop stop and makes run skip its refresh;
  * the constructor raises it while waiting for the old thread and lowers it before starting the
  * new one.
  */
 public static boolean ancestorRemoved;
 ResourceBundle res = GrmApplet.messages;
 /**Set to false once the create is aborted, so the finished thread skips the refresh*/
 public static boolean ancestorRemoved1;
 /**
  * Drive being created; polled by updateProgress and passed to the abort call in the cancel
  * handler.
  */
 public LogicalDrive ld;

 //GUI
 JLabel jLabel1 = new JLabel();
 GroupBox groupBox1 = new GroupBox();
 JProgressBar createProgressBar = new JProgressBar();
 JLabel createLabel = new JLabel();
 JButton canBut_create = new JButton();
 /**Progress Thread*/
 public static Thread progressThread = null;

 /**
  * Parent of the navigator node, read once in the constructor; resetCreatePane works from its own
  * local parent instead.
  */
 TreeNode parent;

 //progress minimum
 static final int MY_MINIMUM = 0;

 //progress maximum
 static final int MY_MAXIMUM = 100;
 /**
  * View whose content scroll pane is emptied and refilled with a CreateLdPanel when the create
  * pane is reset.
  */
 RaidView rv;
 BevelPanel bevelPanel1 = new BevelPanel();
 BevelPanel bevelPanel2 = new BevelPanel();
 BevelPanel bevelPanel3 = new BevelPanel();
 JPanel jPanel1 = new JPanel();
 JPanel jPanel2 = new JPanel();
 BorderLayout borderLayout2 = new BorderLayout();
 BevelPanel bevelPanel4 = new BevelPanel();
 FlowLayout flowLayout1 = new FlowLayout();
 BevelPanel bevelPanel5 = new BevelPanel();
 FlowLayout flowLayout2 = new FlowLayout();
 JPanel jPanel3 = new JPanel();
 JPanel jPanel4 = new JPanel();
 VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

 /**Tree Node*/
 Object node, n;
 JPanel jPanel5 = new JPanel();
 BorderLayout borderLayout1 = new BorderLayout();
 BorderLayout borderLayout3 = new BorderLayout();

 //=======================Function Region============================
 //Builds the panel, waits for any previous progress thread to end and starts a new one
 public ProgressPanel(Object node, LogicalDrive ld, RaidView rv, int init) {
     // Re-armed by each new panel, so a cancel on an earlier panel does not suppress the refresh
     // of this one.
     ancestorRemoved1 = true;
     this.rv=rv;
     this.ld=ld;
		 this.node = node;
		 n = node;
		 // The cast runs outside the try, so a node that is not a DefaultMutableTreeNode throws
		 // ClassCastException out of the constructor.
		 parent = ( (DefaultMutableTreeNode) n).getParent();  //assume it has parent

		 try {
			   // Everything from here shares one try, so a failure in the layout or in the
			   // firmware version check below, such as a version string shorter than three
			   // characters, is only printed and no monitor thread is started.
			   jbInit();

			   //hide the cancel button for this init mode on newer firmware
			   if (init == 1 && GrmFrame.ctlr.getFwVersion().charAt(2) > '2') {
				     canBut_create.setVisible(false);
			   }

         ancestorRemoved = true; //inhibit update processing
         // Busy-waits in 100 ms steps on the calling thread until the previous monitor notices the
         // flag, which takes at most one status call plus a 300 ms sleep, or up to 2500 ms if that
         // thread is already in run's pause before refreshing.
         while(progressThread!=null && progressThread.isAlive()) {
           try
           {  Thread.sleep(100); }
           catch (Exception e)
           {
               e.printStackTrace();
           }
         }
         // Lowered only after the old thread is dead, so the new monitor does not break out of its
         // loop on its first pass.
         ancestorRemoved = false;
         progressThread = new Thread(this);
         progressThread.start();
		 }
		 catch (Exception ex) {
			 ex.printStackTrace();
		 }
	 }
	 private void jbInit() throws Exception {
		 // Language type 'w' gets a bold title font (style 1), any other type a plain one (style
		 // 0).
		 if (GrmApplet.langType == 'w')
			   jLabel1.setFont(new java.awt.Font("Dialog", 1, 16));
		 else
			   jLabel1.setFont(new java.awt.Font("Dialog", 0, 16));

		 jLabel1.setForeground(Color.blue);
		 jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		 jLabel1.setText(res.getString("Create In Progress"));
		 this.setLayout(borderLayout3);
		 groupBox1.setLayout(verticalFlowLayout1);
		 createLabel.setHorizontalAlignment(SwingConstants.CENTER);
		 createLabel.setText(res.getString("0 % Completed"));
		 createProgressBar.setMinimum(MY_MINIMUM);
		 createProgressBar.setPreferredSize(new Dimension(126, 15));
		 createProgressBar.setMaximum(MY_MAXIMUM);
		 canBut_create.setToolTipText(res.getString("abort creating logical drive"));
		 canBut_create.setMnemonic('C');
		 canBut_create.setText(res.getString("Cancel"));
		 canBut_create.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(ActionEvent e) {
				     canBut_create_actionPerformed(e);
			   }
		 });
		 if (GrmApplet.langType == 'w')
			   groupBox1.setFont(new java.awt.Font("Dialog", 1, 12));
		 groupBox1.setForeground(new Color(0, 0, 128));
		 groupBox1.setLabel(res.getString("Creating LD"));
		 this.addAncestorListener(new javax.swing.event.AncestorListener() {
			   public void ancestorAdded(AncestorEvent e) {
			   }

			   public void ancestorRemoved(AncestorEvent e) {
				     this_ancestorRemoved(e);
			   }

			   public void ancestorMoved(AncestorEvent e) {
			   }
		 });
		 // Four fixed 30 pixel strips in light cyan frame the raised 400 by 360 center panel on
		 // every side.
		 jPanel2.setBackground(new Color(220, 255, 255));
		 jPanel2.setPreferredSize(new Dimension(30, 30));
		 jPanel1.setBackground(new Color(220, 255, 255));
		jPanel1.setPreferredSize(new Dimension(30, 30));
		bevelPanel3.setBackground(new Color(220, 255, 255));
		bevelPanel3.setBevelInner(0);
		bevelPanel2.setBackground(new Color(220, 255, 255));
		bevelPanel2.setBevelInner(0);
		bevelPanel1.setLayout(borderLayout2);
		bevelPanel4.setLayout(flowLayout1);
		bevelPanel5.setLayout(flowLayout2);
		jPanel3.setPreferredSize(new Dimension(30, 30));
		jPanel4.setPreferredSize(new Dimension(30, 30));
		verticalFlowLayout1.setAlignment(FlowLayout.CENTER);
		verticalFlowLayout1.setVgap(20);
		bevelPanel4.setBevelInner(0);
		bevelPanel5.setBevelInner(0);
		flowLayout1.setVgap(20);
		flowLayout2.setVgap(20);
		this.setBevelInner(0);
		jPanel5.setLayout(borderLayout1);
		jPanel5.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel5.setPreferredSize(new Dimension(400, 360));
		this.add(bevelPanel2, java.awt.BorderLayout.EAST);
		this.add(bevelPanel3, java.awt.BorderLayout.WEST);
		this.add(jPanel1, java.awt.BorderLayout.NORTH);
		this.add(jPanel2, java.awt.BorderLayout.SOUTH);
		this.add(jPanel5, java.awt.BorderLayout.CENTER);
		// The center panel nests the group box holding bar and percent label, the title above it,
		// the cancel button below and 30 pixel spacers on both sides.
		jPanel5.add(bevelPanel1, java.awt.BorderLayout.CENTER);
		bevelPanel1.add(groupBox1, java.awt.BorderLayout.CENTER);
		groupBox1.add(createProgressBar, null);
		groupBox1.add(createLabel, null);
		bevelPanel1.add(bevelPanel4, java.awt.BorderLayout.NORTH);
		bevelPanel4.add(jLabel1, null);
		bevelPanel1.add(bevelPanel5, java.awt.BorderLayout.SOUTH);
		bevelPanel5.add(canBut_create, null);
		bevelPanel1.add(jPanel3, java.awt.BorderLayout.WEST);
		bevelPanel1.add(jPanel4, java.awt.BorderLayout.EAST);
	}


	//======> Episode Region:Realize Runnable Functions ==============

  /*progress monitor*/
	public void run()
  {
      try
      {
          // Blocks until the poll loop returns or breaks; the refresh below then depends on how it
          // ended.
          updateProgress();

          //an aborted create needs no refresh of the logical components
          if (!ancestorRemoved && ancestorRemoved1) {
              // Pauses 2.5 s before the refresh, which runs after a normal finish or a failed
              // status query, but not when a newer panel stopped this thread or the user confirmed
              // a cancel.
              try {
                  Thread.sleep(2500);
              } catch (Exception ee) {
                  ee.printStackTrace();
              }
              GrmFrame.ctlr.refreshLogicalComponent();
          }
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
	}

	/**poll the ld completed status every 300 ms and update the progress bar*/
  private void updateProgress()
  {
      int val;
      int sp;
      int sts;
      float total;
      float comp;
      // A fresh buffer for each run; the cancel handler reuses it for its final status query.
      compSts = new rspCompletedStatus();

      while (true)
      {
          // Checked once per pass, so a stop request takes effect within one status call and one
          // 300 ms sleep.
          if (ancestorRemoved)
              break;

          sts = ld.getCompletedStatus( compSts);

          try
          {  Thread.sleep(300); }
          catch (Exception e)
          {}

          // A non-zero result from the status query ends monitoring without touching the bar; run
          // may still refresh afterwards.
          if(sts != 0)
              break;

          // Only status 0 and 2 update the bar; for any other value the loop just polls again.
          switch ( compSts.getLdStatus())
          {
              case 0:
                  // Bit value 2 of the state marks initialization as still running; when it is
                  // clear the bar jumps to 100 and the loop ends.
                  if ((compSts.getState() & 2) == 2)
                  {
                      total = (float) compSts.getTotalInitializingCount();
                      comp = (float) compSts.getCompletedInitializingCount();
                      // The percentage is truncated: 500 of 2000 gives 25 and 1999 of 2000 gives
                      // 99. A total of 0 gives NaN, cast to 0, when nothing is completed, or
                      // infinity, cast to Integer.MAX_VALUE and clamped to 100 below.
                      val = (int) ( (comp / total) * 100);

                      if (val > 100)
                          val = 100;
                      // A value of 0 leaves the label at its initial text; in this state the loop
                      // keeps polling until the initialization bit clears.
                      if (val > 0)
                      {
                          createProgressBar.setValue(val);
                          createLabel.setText(String.valueOf(val) + res.getString("% Completed"));
                          createLabel.revalidate();
                          createLabel.repaint();
                      }
                      else if (val >= 99)
                      {
                          try
                          {
                              Thread.sleep(300);
                          }
                          catch (Exception e)
                          {
                              e.printStackTrace();
                          }

                          //set val to 100 as all initilalizing progress finished
                          createProgressBar.setValue(100);
                          createLabel.setText(String.valueOf(100) + res.getString("% Completed"));
                          createLabel.revalidate();
                          createLabel.repaint();
                          return;
                      }
                  }
                  else
                  {
                      // Initialization bit cleared: show 100 percent and return, letting run
                      // refresh.
                      createProgressBar.setValue(100);
                      createLabel.setText(res.getString("100% Completed"));
                      createLabel.revalidate();
                      createLabel.repaint();
                      return;
                  }
                  break;
              // Same percentage as above, but status 2 also ends once the value reaches 99: 1985
              // of 2000 gives 99, so after a 300 ms pause the bar is forced to 100 and polling
              // stops.
              case 2:
                  total = (float) compSts.getTotalInitializingCount();
                  comp = (float) compSts.getCompletedInitializingCount();
                  val = (int) ( (comp / total) * 100);

                  if (val > 100)
                      val = 100;
                  if (val > 0)
                  {
                      createProgressBar.setValue(val);
                      createLabel.setText(String.valueOf(val) + res.getString("% Completed"));
                      createLabel.revalidate();
                      createLabel.repaint();
                  }
                  if (val >= 99)
                  {
                      try
                      {
                          Thread.sleep(300);
                      }
                      catch (Exception e)
                      {
                          e.printStackTrace();
                      }

                      //set val to 100 as all initilalizing progress finished
                      createProgressBar.setValue(100);
                      createLabel.setText(String.valueOf(100) + res.getString("% Completed"));
                      createLabel.revalidate();
                      createLabel.repaint();
                      return;
                  }
                  break;
              default:
                  break;
          }
      }
  }




//==========================Event handle Region=======================
void this_ancestorRemoved(AncestorEvent e) {}


	/*reset to the create LD panel*/
	private void initCreateLdPanel() {
    	//reset selection path in the navigator
    	TreePath tp = new TreePath( ( (DefaultMutableTreeNode) n).getPath());
    	// Selects this panel's own node in the navigator and shows a new CreateLdPanel for it,
    	// with the structure tree emptied through the model of a JTree built on an empty Vector.
    	RaidView.naviTree.setSelectionPath(tp);
    	RaidView.naviSelNode = n;
    	//reset structure tree
    	RaidView.structTree.setModel( (new JTree(new Vector())).getModel());
    	//reset content pane
    	rv.contentScrollPane.getViewport().removeAll();
    	rv.contentScrollPane.getViewport().add(new CreateLdPanel(node, rv));
    	rv.contentScrollPane.revalidate();
    	rv.contentScrollPane.repaint();
	}

	/**
	 * A response of 0 from ConfirmDialog proceeds; any other response leaves the create running
	 * untouched.
	 */
	void canBut_create_actionPerformed(ActionEvent e) {
    int sts;

    int option = (new ConfirmDialog(RaidView.f,
                   res.getString("Please Confirm"), true, null, null)).getResponse();
    if (option != 0)
        return;

    //calling abort to abort creating
    int rc;
    ancestorRemoved1 = false; //skip the refresh after the abort

    // On a non-zero return code the user sees the code and the monitor keeps polling, but
    // ancestorRemoved1 stays false, so its final refresh is skipped until the next panel is
    // constructed.
    rc = GrmFrame.ctlr.abortLogicalDrive(1, ld);
    if (rc != 0)
    {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Abort creating LD Failed ! (rc = ") + rc + ")");
        return;
    }
    // The pane is reset only when the drive reports zero capacity and this status query returns
    // non-zero; otherwise nothing on screen changes here.
    sts = ld.getCompletedStatus(compSts);
    if (ld.getCapacity() == 0 && sts != 0)
    {
        resetCreatePane();
    }


  }

  /**
   * Removes the navigator's currently selected node, RaidView.naviSelNode rather than this panel's
   * node, then selects its parent and shows a new CreateLdPanel for that parent with an empty
   * structure tree.
   */
  private void resetCreatePane()
  {
      Object selNode = RaidView.naviSelNode;
      // Read before the removal, because removeNodeFromParent detaches the node and its getParent
      // then returns null.
      Object parent = ( (DefaultMutableTreeNode) selNode).getParent();
      ( (DefaultTreeModel) RaidView.naviTree.
       getModel()).removeNodeFromParent( (MutableTreeNode) selNode);

      //reset selection path in the navigator
      TreePath tp = new TreePath( ( (DefaultMutableTreeNode) parent).getPath());
      RaidView.naviTree.setSelectionPath(tp);
      RaidView.naviSelNode = parent;
      //reset structure tree
      RaidView.structTree.setModel( (new JTree(new Vector())).getModel());
      //reset content pane
      rv.contentScrollPane.getViewport().removeAll();
      rv.contentScrollPane.getViewport().add(new CreateLdPanel(parent, rv));
      rv.contentScrollPane.revalidate();
      rv.contentScrollPane.repaint();
  }
}
