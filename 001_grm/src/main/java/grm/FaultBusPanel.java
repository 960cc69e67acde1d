/*
 * Builds a Swing panel that shows and edits a controller's fault-bus devices (power supply, fan,
 * temperature, UPS), each tied to one bit of a mask: 1, 2, 4 and 8. The Monitor tab lists in a
 * tree the devices whose bit is set in the controller's fault-bus status. The Operation tab has a
 * Device sub-tab of Disabled/Enabled combos and a Signal sub-tab of Low/High combos. Combo indexes
 * are read from the status, support and polarity masks when the panel is built. Each OK button
 * sums the selected indexes into a mask, asks for confirmation, sends the mask through
 * setFaultBusParameter and re-reads the controller; Cancel only re-reads.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class FaultBusPanel extends BevelPanel {
   /**
    * Controller handle copied from GrmFrame.ctlr in the constructor; only the two OK handlers
    * write through it, while the isFbDev helpers read GrmFrame.ctlr directly.
    */
   Device ctlr;
   /**
    * Keys are English text, so every visible string passes through res.getString; a key missing
    * from the bundle throws MissingResourceException.
    */
   ResourceBundle res = GrmApplet.messages;

   JTabbedPane jTabbedPane1 = new JTabbedPane();
   BevelPanel bevelPanel1 = new BevelPanel();
   BevelPanel bevelPanel2 = new BevelPanel();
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
    * Static, so every FaultBusPanel shares one tree; initFbTree replaces its model rather than the
    * component, which stays in jScrollPane1's viewport.
    */
   public static JTree fbTree = 
            new JTree(new Vector());
   JPanel jPanel6 = new JPanel();
   JPanel jPanel7 = new JPanel();
   JPanel jPanel8 = new JPanel();
   JPanel jPanel9 = new JPanel();
   BorderLayout borderLayout4 = new BorderLayout();
   JTabbedPane jTabbedPane2 = new JTabbedPane();
   BevelPanel bevelPanel6 = new BevelPanel();
   BevelPanel bevelPanel7 = new BevelPanel();
   JPanel jPanel10 = new JPanel();
   JPanel jPanel11 = new JPanel();
   JPanel jPanel12 = new JPanel();
   JPanel jPanel13 = new JPanel();
   BorderLayout borderLayout5 = new BorderLayout();
   GroupBox groupBox2 = new GroupBox();
   BevelPanel bevelPanel8 = new BevelPanel();
   FlowLayout flowLayout2 = new FlowLayout();
   JLabel jLabel2 = new JLabel();
   BevelPanel bevelPanel9 = new BevelPanel();
   FlowLayout flowLayout3 = new FlowLayout();
   JButton canBut_device = new JButton();
   JButton okBut_device = new JButton();
   JPanel jPanel14 = new JPanel();
   JPanel jPanel15 = new JPanel();
   BevelPanel bevelPanel10 = new BevelPanel();
   BevelPanel bevelPanel11 = new BevelPanel();
   BevelPanel bevelPanel12 = new BevelPanel();
   BevelPanel bevelPanel13 = new BevelPanel();
   JLabel jLabel3 = new JLabel();
   JComboBox powerCmb = new JComboBox();
   BoxLayout2 boxLayout22 = new BoxLayout2();
   JLabel jLabel4 = new JLabel();
   JComboBox fanCmb = new JComboBox();
   BoxLayout2 boxLayout23 = new BoxLayout2();
   JLabel jLabel5 = new JLabel();
   JComboBox upsCmb = new JComboBox();
   BoxLayout2 boxLayout24 = new BoxLayout2();
   JLabel jLabel6 = new JLabel();
   JComboBox tempCmb = new JComboBox();
   BoxLayout2 boxLayout25 = new BoxLayout2();
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   BorderLayout borderLayout6 = new BorderLayout();
   GroupBox groupBox3 = new GroupBox();
   BevelPanel bevelPanel14 = new BevelPanel();
   FlowLayout flowLayout4 = new FlowLayout();
   JLabel jLabel7 = new JLabel();
   BevelPanel bevelPanel15 = new BevelPanel();
   FlowLayout flowLayout5 = new FlowLayout();
   JButton okBut_signal = new JButton();
   JButton canBut_signal = new JButton();
   JPanel jPanel16 = new JPanel();
   JPanel jPanel17 = new JPanel();
   VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
   BevelPanel bevelPanel16 = new BevelPanel();
   BevelPanel bevelPanel17 = new BevelPanel();
   BevelPanel bevelPanel18 = new BevelPanel();
   BevelPanel bevelPanel19 = new BevelPanel();
   BoxLayout2 boxLayout21 = new BoxLayout2();
   JLabel jLabel8 = new JLabel();
   JComboBox pActiveCmb = new JComboBox();
   JLabel jLabel9 = new JLabel();
   JComboBox fActiveCmb = new JComboBox();
   BoxLayout2 boxLayout26 = new BoxLayout2();
   JLabel jLabel10 = new JLabel();
   JComboBox uActiveCmb = new JComboBox();
   BoxLayout2 boxLayout27 = new BoxLayout2();
   JLabel jLabel11 = new JLabel();
   JComboBox tActiveCmb = new JComboBox();
   BoxLayout2 boxLayout28 = new BoxLayout2();
   JPanel jPanel18 = new JPanel();
   JPanel jPanel19 = new JPanel();


   public FaultBusPanel() {
     // Set before jbInit, so ctlr is ready by the time any OK listener can fire.
     ctlr = GrmFrame.ctlr;

     try {
       jbInit();
     }
     catch(Exception ex) {
       // A failure partway through jbInit is only printed, and the panel keeps whatever components
       // were already added.
       ex.printStackTrace();
     }
   }
   /**
    * Sets layouts, fonts and sizes, then assembles the panel: an outer BorderLayout with
    * jTabbedPane1 in the centre and tinted spacers on the four edges. Monitor holds a title and
    * the scrolled fbTree. Operation nests jTabbedPane2 with Device and Signal sub-tabs, each
    * holding a title, a vertical group of label/combo rows and an OK/Cancel pair.
    */
   private void jbInit() throws Exception {
     this.setLayout(borderLayout1);
     // The same light cyan (220, 255, 255) is used for the panel and its edge spacers, so the
     // border around the tabs reads as one colour.
     jPanel1.setBackground(new Color(220, 255, 255));
     jPanel2.setBackground(new Color(220, 255, 255));
     bevelPanel1.setLayout(borderLayout2);
     bevelPanel5.setBevelInner(0);
     bevelPanel5.setLayout(flowLayout1);
     // langType 'w' picks bold SansSerif for the titles and any other value gets plain Dialog; the
     // same choice is repeated for jLabel2 and jLabel7.
     if (GrmApplet.langType == 'w') {
        jLabel1.setFont(new java.awt.Font("SansSerif", 1, 14));
     }
     else {
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
     }
     jLabel1.setForeground(Color.blue);
     jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
     jLabel1.setText(res.getString("Fault Bus Device Status"));
     groupBox1.setLayout(borderLayout3);
     bevelPanel2.setLayout(borderLayout4);
     bevelPanel6.setLayout(borderLayout5);
     bevelPanel8.setLayout(flowLayout2);
     bevelPanel8.setBevelInner(0);
     if (GrmApplet.langType == 'w') {
        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 14));
     }
     else {
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
     }
     jLabel2.setForeground(Color.blue);
     jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
     jLabel2.setText(res.getString("Fault Bus Device Entries"));
     bevelPanel9.setLayout(flowLayout3);
     bevelPanel9.setBevelInner(0);
     canBut_device.setMnemonic('C');
     canBut_device.setText(res.getString("Cancel"));
     canBut_device.addActionListener(new FaultBusPanel_canBut_device_actionAdapter(this));
     okBut_device.setMnemonic('O');
     okBut_device.setText(res.getString("OK"));
     okBut_device.addActionListener(new FaultBusPanel_okBut_device_actionAdapter(this));
     flowLayout3.setHgap(10);
     groupBox2.setLayout(verticalFlowLayout1);
     bevelPanel13.setLayout(boxLayout22);
     // Labels get a fixed 200-pixel preferred width so the combos in the four BoxLayout2 rows line
     // up; the Signal rows below use 240.
     jLabel3.setPreferredSize(new Dimension(200, 17));
     jLabel3.setText(res.getString("Power Supply Alarm : "));
     powerCmb.setPreferredSize(new Dimension(80, 24));
     bevelPanel13.setBevelInner(0);
     jLabel4.setPreferredSize(new Dimension(200, 17));
     jLabel4.setText(res.getString("Fan Alarm : "));
     bevelPanel12.setLayout(boxLayout23);
     fanCmb.setPreferredSize(new Dimension(80, 24));
     bevelPanel12.setBevelInner(0);
     jLabel5.setPreferredSize(new Dimension(200, 17));
     jLabel5.setText(res.getString("UPS Alarm : "));
     bevelPanel11.setLayout(boxLayout24);
     bevelPanel11.setBevelInner(0);
     upsCmb.setPreferredSize(new Dimension(80, 24));
     jLabel6.setPreferredSize(new Dimension(200, 17));
     jLabel6.setText(res.getString("Temperature Alarm : "));
     bevelPanel10.setLayout(boxLayout25);
     bevelPanel10.setBevelInner(0);
     tempCmb.setPreferredSize(new Dimension(80, 24));
     verticalFlowLayout1.setVgap(10);
     bevelPanel7.setLayout(borderLayout6);
     bevelPanel14.setBevelInner(0);
     bevelPanel14.setLayout(flowLayout4);
     if (GrmApplet.langType == 'w') {
        jLabel7.setFont(new java.awt.Font("SansSerif", 1, 14));
     }
     else {
        jLabel7.setFont(new java.awt.Font("Dialog", 0, 14));
     }
     jLabel7.setForeground(Color.blue);
     jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
     jLabel7.setText(res.getString("Fault Bus Device Active Signal Settings"));
     bevelPanel15.setBevelInner(0);
     bevelPanel15.setLayout(flowLayout5);
     okBut_signal.setMnemonic('O');
     okBut_signal.setText(res.getString("OK"));
     okBut_signal.addActionListener(new FaultBusPanel_okBut_signal_actionAdapter(this));
     canBut_signal.setMnemonic('C');
     canBut_signal.setText(res.getString("Cancel"));
     canBut_signal.addActionListener(new FaultBusPanel_canBut_signal_actionAdapter(this));
     flowLayout5.setHgap(10);
     groupBox3.setLayout(verticalFlowLayout2);
     verticalFlowLayout2.setVgap(10);
     bevelPanel19.setLayout(boxLayout21);
     bevelPanel19.setBevelInner(0);
     jLabel8.setPreferredSize(new Dimension(240, 17));
     jLabel8.setText(res.getString("Power Supply Active Signal :"));
     pActiveCmb.setPreferredSize(new Dimension(60, 24));
     jLabel9.setPreferredSize(new Dimension(240, 17));
     jLabel9.setText(res.getString("Fan Active Signal : "));
     bevelPanel18.setBevelInner(0);
     bevelPanel18.setLayout(boxLayout26);
     fActiveCmb.setPreferredSize(new Dimension(60, 24));
     jLabel10.setPreferredSize(new Dimension(240, 17));
     jLabel10.setText(res.getString("UPS Active Signal : "));
     bevelPanel17.setBevelInner(0);
     bevelPanel17.setLayout(boxLayout27);
     uActiveCmb.setPreferredSize(new Dimension(60, 24));
     jLabel11.setPreferredSize(new Dimension(240, 17));
     jLabel11.setText(res.getString("Temperature Active Signal : "));
     bevelPanel16.setBevelInner(0);
     bevelPanel16.setLayout(boxLayout28);
     tActiveCmb.setPreferredSize(new Dimension(60, 24));
     jPanel13.setPreferredSize(new Dimension(20, 20));
     jPanel12.setPreferredSize(new Dimension(30, 30));
     jPanel11.setPreferredSize(new Dimension(30, 30));
     jPanel10.setPreferredSize(new Dimension(20, 20));
     jPanel5.setPreferredSize(new Dimension(30, 30));
     jPanel4.setPreferredSize(new Dimension(30, 30));
     jPanel3.setPreferredSize(new Dimension(20, 20));
     jTabbedPane1.setPreferredSize(new Dimension(460, 400));
     fbTree.setRowHeight(25);
     this.setBackground(new Color(220, 255, 255));
     this.setBevelInner(0);
     jTabbedPane2.setPreferredSize(new Dimension(0, 0));
     jScrollPane1.setPreferredSize(new Dimension(0, 0));
     jPanel18.setBackground(new Color(220, 255, 255));
     jPanel18.setPreferredSize(new Dimension(60, 60));
     jPanel19.setBackground(new Color(220, 255, 255));
     jPanel19.setPreferredSize(new Dimension(60, 60));
     bevelPanel1.setBevelInner(0);
     bevelPanel2.setBevelInner(0);
     bevelPanel6.setBevelInner(0);
     bevelPanel7.setBevelInner(0);
     this.add(jTabbedPane1,  BorderLayout.CENTER);
     jTabbedPane1.add(bevelPanel1,           res.getString("Monitor"));
     bevelPanel1.add(bevelPanel5, BorderLayout.NORTH);
     bevelPanel5.add(jLabel1, null);
     bevelPanel1.add(groupBox1, BorderLayout.CENTER);
     groupBox1.add(jScrollPane1, BorderLayout.CENTER);
     groupBox1.add(jPanel6,  BorderLayout.SOUTH);
     groupBox1.add(jPanel7,  BorderLayout.WEST);
     groupBox1.add(jPanel8, BorderLayout.EAST);
     groupBox1.add(jPanel9, BorderLayout.NORTH);
     // Fills the shared tree's model from the current status before the tree is placed in the
     // scroll pane's viewport.
     initFbTree();
     fbTree.setBackground(new Color(255, 255, 255));
     jScrollPane1.getViewport().add(fbTree, null);
     bevelPanel1.add(jPanel3,  BorderLayout.SOUTH);
     bevelPanel1.add(jPanel4, BorderLayout.EAST);
     bevelPanel1.add(jPanel5, BorderLayout.WEST);
     jTabbedPane1.add(bevelPanel2,            res.getString("Operation"));
     bevelPanel2.add(jTabbedPane2, BorderLayout.CENTER);
     jTabbedPane2.add(bevelPanel6, res.getString("Device"));
     bevelPanel6.add(groupBox2, BorderLayout.CENTER);
     groupBox2.add(bevelPanel13, null);
     bevelPanel13.add(jLabel3, null);
     // Each combo gets its items and its selection from the controller just before it is added to
     // its row.
     initPowerCmb();
     bevelPanel13.add(powerCmb, null);
     groupBox2.add(bevelPanel12, null);
     bevelPanel12.add(jLabel4, null);
     initFanCmb();
     bevelPanel12.add(fanCmb, null);
     groupBox2.add(bevelPanel11, null);
     bevelPanel11.add(jLabel5, null);
     initUpsCmb();
     bevelPanel11.add(upsCmb, null);
     groupBox2.add(bevelPanel10, null);
     bevelPanel10.add(jLabel6, null);
     initTempCmb();
     bevelPanel10.add(tempCmb, null);
     bevelPanel6.add(bevelPanel8, BorderLayout.NORTH);
     bevelPanel8.add(jLabel2, null);
     bevelPanel6.add(bevelPanel9, BorderLayout.SOUTH);
     bevelPanel9.add(okBut_device, null);
     bevelPanel9.add(canBut_device, null);
     bevelPanel6.add(jPanel14,  BorderLayout.EAST);
     bevelPanel6.add(jPanel15,  BorderLayout.WEST);
     jTabbedPane2.add(bevelPanel7, res.getString("Signal"));
     bevelPanel7.add(groupBox3,  BorderLayout.CENTER);
     groupBox3.add(bevelPanel19, null);
     bevelPanel19.add(jLabel8, null);
     initPowerActiveCmb();
     bevelPanel19.add(pActiveCmb, null);
     groupBox3.add(bevelPanel18, null);
     bevelPanel18.add(jLabel9, null);
     initFanActiveCmb();
     bevelPanel18.add(fActiveCmb, null);
     groupBox3.add(bevelPanel17, null);
     bevelPanel17.add(jLabel10, null);
     initUpsActiveCmb();
     bevelPanel17.add(uActiveCmb, null);
     groupBox3.add(bevelPanel16, null);
     bevelPanel16.add(jLabel11, null);
     initTempActiveCmb();
     bevelPanel16.add(tActiveCmb, null);
     bevelPanel7.add(bevelPanel14,  BorderLayout.NORTH);
     bevelPanel14.add(jLabel7, null);
     bevelPanel7.add(bevelPanel15,  BorderLayout.SOUTH);
     bevelPanel15.add(okBut_signal, null);
     bevelPanel15.add(canBut_signal, null);
     bevelPanel7.add(jPanel16, BorderLayout.WEST);
     bevelPanel7.add(jPanel17, BorderLayout.EAST);
     bevelPanel2.add(jPanel10, BorderLayout.SOUTH);
     bevelPanel2.add(jPanel11, BorderLayout.WEST);
     bevelPanel2.add(jPanel12, BorderLayout.EAST);
     bevelPanel2.add(jPanel13, BorderLayout.NORTH);
     this.add(jPanel1,  BorderLayout.NORTH);
     this.add(jPanel2,  BorderLayout.SOUTH);
     this.add(jPanel18, BorderLayout.EAST);
     this.add(jPanel19, BorderLayout.WEST);
   }
   /**
    * Handler for the Signal tab's OK button, reached through
    * FaultBusPanel_okBut_signal_actionAdapter.
    */
   void okBut_signal_actionPerformed(ActionEvent e) {
     int option;
     // Modal confirmation; only a response of 0 goes on to the controller, and any other response
     // returns with the combos as the user left them.
     option = new ConfirmDialog(RaidView.f,
                         res.getString("Please Confirm"),
                         true,
                         null,
                         null).getResponse();
     if (option != 0) { return; }

     // each device contributes its bit: power 1, fan 2, temperature 4, UPS 8
     int polarity = pActiveCmb.getSelectedIndex() * 1 +
                    fActiveCmb.getSelectedIndex() * 2 +
                    tActiveCmb.getSelectedIndex() * 4 +
                    uActiveCmb.getSelectedIndex() * 8;
     // The status argument is sent as -1 while the polarity carries the choices; okBut_device does
     // the reverse and sends -1 for the polarity.
     int status = -1;
  
     int rc = ctlr.setFaultBusParameter(status, polarity);
     // A nonzero rc shows a warning that includes the code; the panel is reloaded either way.
     if (rc != 0) {
        JOptionPane.showMessageDialog(this, res.getString("Set Fault Bus devices active signals failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
     }

     // Re-reads the polarity from the controller, so the combos show what it holds whether or not
     // the set succeeded.
     ReInitFbDevActivePane();
   }
   /**
    * Drops unsent edits by reloading the Low/High selections from the controller's polarity mask.
    */
   void canBut_signal_actionPerformed(ActionEvent e) {
     ReInitFbDevActivePane();
   }

   void okBut_device_actionPerformed(ActionEvent e) {
     int option;
     option = new ConfirmDialog(RaidView.f,
                         res.getString("Please Confirm"),
                         true,
                         null,
                         null).getResponse();
     if (option != 0) { return; }

     // Uses the same bit layout as the polarity mask. For example, power Enabled (1), fan Disabled
     // (0), temperature Enabled (1) and UPS Disabled (0) give 1 + 0 + 4 + 0 = 5.
     int status = powerCmb.getSelectedIndex() * 1 +
                  fanCmb.getSelectedIndex() * 2 +
                  tempCmb.getSelectedIndex() * 4 +
                  upsCmb.getSelectedIndex() * 8;

     int polarity = -1;
  
     int rc = ctlr.setFaultBusParameter(status, polarity);
     if (rc != 0) {
        JOptionPane.showMessageDialog(this, res.getString("Set Fault Bus devices entries failed ! (rc = ")+rc+")", res.getString("Warning"), 
                                      JOptionPane.WARNING_MESSAGE);
     }
   
     // Both the combos and the Monitor tree are rebuilt from the fresh status, since enabling or
     // disabling a device changes the list the tree shows.
     ReInitFbDevPane(); 
     initFbTree();
   }

   /**
    * Reloads the combos and the tree from the controller, dropping any choices not sent with OK.
    */
   void canBut_device_actionPerformed(ActionEvent e) {
     ReInitFbDevPane();
     initFbTree();
   }

   /**
    * JTree(Hashtable) hides the table as an unseen root and shows each key as a child, with a
    * Vector value becoming leaves. Row 0 is therefore the single Fault Bus node, and expandRow(0)
    * opens the devices under it.
    */
   private void initFbTree() {
     Hashtable fbHash = new Hashtable();
     Vector devVect = new Vector();
     // Devices are listed in bit order 1, 2, 4, 8; for example, status 5 gives Power Supply then
     // Temperature.
     if (isFbDevEnabled(1))
        devVect.addElement(res.getString("Power Supply "));
     if (isFbDevEnabled(2))
        devVect.addElement(res.getString("Fan "));
     if (isFbDevEnabled(4))
        devVect.addElement(res.getString("Temperature "));
     if (isFbDevEnabled(8))
        devVect.addElement("UPS ");
     // A placeholder leaf keeps the Fault Bus node from being empty when no device bit is set.
     if (devVect.isEmpty())
        devVect.addElement(res.getString("No Devices"));
     fbHash.put("Fault Bus",devVect);

     // A throwaway JTree builds the model from the Hashtable, and that model is then put on the
     // shared fbTree.
     fbTree.setModel(new JTree(fbHash).getModel());
     fbTree.setCellRenderer(new GrmTreeCellRenderer());
     // JTree shows per-cell tooltips only after it is registered with the ToolTipManager.
     ToolTipManager.sharedInstance().registerComponent(fbTree);
     fbTree.setSelectionRow(0);
     fbTree.expandRow(0);
   }

   /**
    * Index 0 is Disabled and 1 is Enabled, matching a clear or set bit 1 in the status; the fan,
    * temperature and UPS versions differ only in using bits 2, 4 and 8.
    */
   private void initPowerCmb() {
     Vector powerVect = new Vector();
     powerVect.addElement(res.getString("Disabled"));
     powerVect.addElement(res.getString("Enabled"));
     powerCmb.setModel(new JComboBox(powerVect).getModel());
     // A device missing from the support mask is shown as Disabled and locked, so the user can't
     // select its bit.
     if (!isFbDevSupported(1)) {
        powerCmb.setSelectedIndex(0);
        powerCmb.setEnabled(false);
        return;
     }
     if (isFbDevEnabled(1)) {
        powerCmb.setSelectedIndex(1);
     }
     else {
        powerCmb.setSelectedIndex(0);
     }
   }
   private void initFanCmb() {
     Vector fanVect = new Vector();
     fanVect.addElement(res.getString("Disabled"));
     fanVect.addElement(res.getString("Enabled"));
     fanCmb.setModel(new JComboBox(fanVect).getModel());
     if (!isFbDevSupported(2)) {
        fanCmb.setSelectedIndex(0);
        fanCmb.setEnabled(false);
        return;
     }
     if (isFbDevEnabled(2)) {
        fanCmb.setSelectedIndex(1);
     }
     else {
        fanCmb.setSelectedIndex(0);
     }
   }
   private void initTempCmb() {
     Vector tempVect = new Vector();
     tempVect.addElement(res.getString("Disabled"));
     tempVect.addElement(res.getString("Enabled"));
     tempCmb.setModel(new JComboBox(tempVect).getModel());
     if (!isFbDevSupported(4)) {
        tempCmb.setSelectedIndex(0);
        tempCmb.setEnabled(false);
        return;
     }
     if (isFbDevEnabled(4)) {
        tempCmb.setSelectedIndex(1);
     }
     else {
        tempCmb.setSelectedIndex(0);
     }
   }
   private void initUpsCmb() {
     Vector upsVect = new Vector();
     upsVect.addElement(res.getString("Disabled"));
     upsVect.addElement(res.getString("Enabled"));
     upsCmb.setModel(new JComboBox(upsVect).getModel());
     if (!isFbDevSupported(8)) {
        upsCmb.setSelectedIndex(0);
        upsCmb.setEnabled(false);
        return;
     }
     if (isFbDevEnabled(8)) {
        upsCmb.setSelectedIndex(1);
     }
     else {
        upsCmb.setSelectedIndex(0);
     }
   }
   /**
    * Index 0 is Low and 1 is High, matching a clear or set bit 1 in the polarity mask; like the
    * Device combos, an unsupported device is locked at index 0.
    */
   private void initPowerActiveCmb() {
     Vector powerVect = new Vector();
     powerVect.addElement(res.getString("Low"));
     powerVect.addElement(res.getString("High"));
     pActiveCmb.setModel(new JComboBox(powerVect).getModel());
     if (!isFbDevSupported(1)) {
        pActiveCmb.setSelectedIndex(0);
        pActiveCmb.setEnabled(false);
        return;
     }
     if (isFbDevActiveHigh(1)) {
        pActiveCmb.setSelectedIndex(1);
     }
     else {
        pActiveCmb.setSelectedIndex(0);
     }
   }
   private void initFanActiveCmb() {
     Vector fanVect = new Vector();
     fanVect.addElement(res.getString("Low"));
     fanVect.addElement(res.getString("High"));
     fActiveCmb.setModel(new JComboBox(fanVect).getModel());
     if (!isFbDevSupported(2)) {
        fActiveCmb.setSelectedIndex(0);
        fActiveCmb.setEnabled(false);
        return;
     }
     if (isFbDevActiveHigh(2)) {
        fActiveCmb.setSelectedIndex(1);
     }
     else {
        fActiveCmb.setSelectedIndex(0);
     }
   }
   private void initTempActiveCmb() {
     Vector tempVect = new Vector();
     tempVect.addElement(res.getString("Low"));
     tempVect.addElement(res.getString("High"));
     tActiveCmb.setModel(new JComboBox(tempVect).getModel());
     if (!isFbDevSupported(4)) {
        tActiveCmb.setSelectedIndex(0);
        tActiveCmb.setEnabled(false);
        return;
     }
     if (isFbDevActiveHigh(4)) {
        tActiveCmb.setSelectedIndex(1);
     }
     else {
        tActiveCmb.setSelectedIndex(0);
     }
   }
   private void initUpsActiveCmb() {
     Vector upsVect = new Vector();
     upsVect.addElement(res.getString("Low"));
     upsVect.addElement(res.getString("High"));
     uActiveCmb.setModel(new JComboBox(upsVect).getModel());
     if (!isFbDevSupported(8)) {
        uActiveCmb.setSelectedIndex(0);
        uActiveCmb.setEnabled(false);
        return;
     }
     if (isFbDevActiveHigh(8)) {
        uActiveCmb.setSelectedIndex(1);
     }
     else {
        uActiveCmb.setSelectedIndex(0);
     }
   }

   /**
    * Reads the status mask from the controller on every call. ANDing with a one-bit flag and
    * dividing by it gives 0 or 1: status 5 with flag 4 gives 4 / 4 = 1 (true), and with flag 2
    * gives 0 (false). The flag must be nonzero, or the integer division throws
    * ArithmeticException.
    */
   private boolean isFbDevEnabled(int flag) {
           int inputSts, sts;
           boolean ret;

           inputSts = GrmFrame.ctlr.getFaultBusStatus();
           sts = (inputSts & flag) / flag;
           if (sts == 0)
                   ret = false;
           else
                   ret = true;
           return ret;
   }

   /**
    * Same bit test against the support mask, telling which of the four devices this controller
    * reports as present.
    */
   private boolean isFbDevSupported(int flag) {
           int inputSts, sts;
           boolean ret;

           inputSts = GrmFrame.ctlr.getFaultBusSupport();
           sts = (inputSts & flag) / flag;
           if (sts == 0)
                   ret = false;
           else
                   ret = true;
           return ret;
   }

   /**
    * Same bit test against the polarity mask: a set bit selects High as the active level and a
    * clear bit selects Low.
    */
   private boolean isFbDevActiveHigh(int flag) {
           int polarity, sts;
           boolean ret;

           polarity = GrmFrame.ctlr.getFaultBusPolarity();
           sts = (polarity & flag) / flag;
           if (sts == 0)
                   ret = false;
           else
                   ret = true;
           return ret;
   }
   /**
    * Only resets the four selections, making one controller query per device; unlike
    * initPowerActiveCmb and its siblings, it neither checks support nor changes whether a combo is
    * enabled.
    */
   void ReInitFbDevActivePane() {
     if (isFbDevActiveHigh(1)) {
        pActiveCmb.setSelectedIndex(1);
     }
     else {
        pActiveCmb.setSelectedIndex(0);
     }
     if (isFbDevActiveHigh(2)) {
        fActiveCmb.setSelectedIndex(1);
     }
     else {
        fActiveCmb.setSelectedIndex(0);
     }
     if (isFbDevActiveHigh(4)) {
        tActiveCmb.setSelectedIndex(1);
     }
     else {
        tActiveCmb.setSelectedIndex(0);
     }
     if (isFbDevActiveHigh(8)) {
        uActiveCmb.setSelectedIndex(1);
     }
     else {
         uActiveCmb.setSelectedIndex(0);
     }
   }   

   /**
    * Resets the four Disabled/Enabled selections from the status mask, reading it once per device;
    * support and the combos' enabled state stay as initialization left them.
    */
   void ReInitFbDevPane() { 
     if (isFbDevEnabled(1)) {
        powerCmb.setSelectedIndex(1);
     }
     else {
        powerCmb.setSelectedIndex(0);
     }
     if (isFbDevEnabled(2)) {
        fanCmb.setSelectedIndex(1);
     }
     else {
        fanCmb.setSelectedIndex(0);
     }
     if (isFbDevEnabled(4)) {
        tempCmb.setSelectedIndex(1);
     }
     else {
        tempCmb.setSelectedIndex(0);
     }
     if (isFbDevEnabled(8)) {
        upsCmb.setSelectedIndex(1);
     }
     else {
        upsCmb.setSelectedIndex(0);
     }
   }   

   // a device is OK when its bit in the peripheral status is clear
   public static boolean isFbDevOk(int flag) {
     // Reads the peripheral device status, which is a separate mask from the fault-bus status.
     // Being static, it needs no panel instance. For example, status 2 with flag 2 gives false,
     // and with flag 1 gives true.
     int sts = GrmFrame.ctlr.getPeripheralDeviceStatus();
     sts = (sts & flag) / flag;
     if (sts == 0) { return true; }
     else { return false; }
   }


}
