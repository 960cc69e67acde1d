/*
 * Shows a tabbed panel holding a tree of the SES management devices, and refreshes their status
 * every five seconds on a background thread. The tree is a static JTree shared by every instance,
 * so each new panel rebuilds its model. Before starting its own refresh thread, the constructor
 * sets ancestorRemoved to stop any earlier thread and waits for that thread to end. getIbHash
 * gathers the devices under a single key, RaidView.ses, and initIbTree turns that Hashtable into
 * the tree model.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class SesManDevPanel extends BevelPanel implements Runnable
{
   /**
    * Static stop flag shared by all instances: while it is true, any running refresh loop returns
    * after its current pass.
    */
   public static boolean ancestorRemoved=false;
   /**
    * The single refresh thread shared across all instances, which lets a new panel find and wait
    * for the previous one.
    */
   public static Thread sesThread = null;
   Device     ctlr;
   SAFTEDevice[]   dev;

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout2 = new BorderLayout();
  BevelPanel bevelPanel5 = new BevelPanel();
   GroupBox groupBox1 = new GroupBox();
   JPanel jPanel3 = new JPanel();
   JPanel jPanel4 = new JPanel();
   JPanel jPanel5 = new JPanel();
   FlowLayout flowLayout1 = new FlowLayout();
   JLabel jLabel1 = new JLabel();
   BorderLayout borderLayout3 = new BorderLayout();
   JScrollPane jScrollPane1 = new JScrollPane();
   /**
    * Static, so it outlives each panel, and every new panel swaps its model and renderer.
    */
   public static JTree ibTree = new JTree(new Vector());
   JPanel jPanel6 = new JPanel();
   JPanel jPanel7 = new JPanel();
   JPanel jPanel8 = new JPanel();
   JPanel jPanel9 = new JPanel();
   JPanel jPanel10 = new JPanel();
   JPanel jPanel11 = new JPanel();

   public SesManDevPanel() {
      ctlr = GrmFrame.ctlr;
      try
      {
         jbInit();
         // Asks the old thread to stop, then polls every 100 ms until it has ended; the flag is
         // cleared only afterwards, or the new thread would exit after its first pass.
         ancestorRemoved=true;
         while (sesThread != null  &&  sesThread.isAlive())
         {
            try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
         }
         ancestorRemoved=false;
         (sesThread=new Thread(this)).start();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Each pass refreshes the controller's SAFTE status and then repaints the tree; any exception
    * ends the loop for good.
    */
   public void run()
   {
      try
      {
         while (true) {
            ctlr.refreshSafteDeviceStatus();
            ibTree.revalidate();
            ibTree.repaint();
            // Checked after the refresh, so a stop request takes effect only after the current
            // refresh, or after the current sleep of up to 5 s ends and one more refresh runs.
            if (ancestorRemoved) return;
            try {Thread.sleep(5000);} catch (Exception e) {e.printStackTrace();}
         }
      } catch (Exception e) {e.printStackTrace();}
   }

   private void jbInit() throws Exception {
    setLayout(borderLayout1);
    jPanel1.setBackground(new Color(220,255,255));
    jPanel1.setPreferredSize(new Dimension(20, 20));
    jPanel2.setBackground(new Color(220,255,255));
    jPanel2.setPreferredSize(new Dimension(20, 20));
    bevelPanel1.setLayout(borderLayout2);
    bevelPanel5.setBevelInner(0);
    bevelPanel5.setLayout(flowLayout1);
    // Uses bold SansSerif when the selected language type is 'w', and plain Dialog otherwise.
    if (GrmApplet.langType=='w') jLabel1.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
    else jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    jLabel1.setForeground(Color.blue);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("SES Management Device Status");
    groupBox1.setLayout(borderLayout3);
    jPanel5.setPreferredSize(new Dimension(30, 30));
    jPanel4.setPreferredSize(new Dimension(30, 30));
    jPanel3.setPreferredSize(new Dimension(20, 20));
    jTabbedPane1.setPreferredSize(new Dimension(400, 380));
    ibTree.setRowHeight(25);
    this.setBackground(new Color(220,255,255));
    this.setBevelInner(0);
    jScrollPane1.setPreferredSize(new Dimension(0, 0));
    jPanel11.setBackground(new Color(220,255,255));
    jPanel11.setPreferredSize(new Dimension(60, 60));
    jPanel10.setBackground(new Color(220,255,255));
    jPanel10.setPreferredSize(new Dimension(60, 60));
    bevelPanel1.setBevelInner(0);
    this.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(bevelPanel1, GrmApplet.messages.getString("Monitor"));
    bevelPanel1.add(bevelPanel5, BorderLayout.NORTH);
    bevelPanel5.add(jLabel1, null);
    bevelPanel1.add(groupBox1, BorderLayout.CENTER);
    groupBox1.add(jScrollPane1, BorderLayout.CENTER);
    groupBox1.add(jPanel6, BorderLayout.SOUTH);
    groupBox1.add(jPanel7, BorderLayout.WEST);
    groupBox1.add(jPanel8, BorderLayout.EAST);
    groupBox1.add(jPanel9, BorderLayout.NORTH);

    // Builds the tree model before the tree is placed in the scroll pane's viewport below.
    initIbTree();

    jScrollPane1.getViewport().add(ibTree, null);
    bevelPanel1.add(jPanel3, BorderLayout.SOUTH);
    bevelPanel1.add(jPanel4, BorderLayout.EAST);
    bevelPanel1.add(jPanel5, BorderLayout.WEST);
    this.add(jPanel1, BorderLayout.NORTH);
    this.add(jPanel2, BorderLayout.SOUTH);
    this.add(jPanel10, BorderLayout.EAST);
    this.add(jPanel11, BorderLayout.WEST);

   }
  
   private void initIbTree() {
      ibTree.setBackground(new Color(255, 255, 255));
      // The model is taken from a temporary JTree built from the Hashtable, because the shared
      // tree instance is reused rather than constructed again.
      ibTree.setModel((new JTree((Hashtable)getIbHash())).getModel());
      ibTree.setCellRenderer(new SesManDevTreeCellRenderer());
      // A JTree shows tooltips only after it is registered with the ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(ibTree);
      // Selects and expands the first visible row, which shows the devices beneath that entry.
      ibTree.setSelectionRow(0);
      ibTree.expandRow(0);
   }
  
   
   /**
    * Builds a one-entry table that maps RaidView.ses to a Vector of its non-null devices; null
    * array slots are skipped.
    */
   private Hashtable getIbHash() {
        int i; 
        Vector safteVect = new Vector();
        Hashtable safteHash = new Hashtable();

        dev  = RaidView.ses.getDevices();
  
        for (i=0; i<Array.getLength(dev); i++)
           if (dev[i] != null) {
              dev[i].getDeviceTypeCode();
              safteVect.addElement(dev[i]);
        }
        
        // A placeholder message is added when there are no devices, so the tree shows text instead
        // of an empty branch.
        if (safteVect.isEmpty())
           safteVect.addElement(GrmApplet.messages.getString("No SES Management Devices"));
      
        safteHash.put(RaidView.ses, safteVect);
        return safteHash;
   }

}
