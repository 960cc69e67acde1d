/*
 * Builds a fixed help page for the logical view. It has a title, three icon rows naming the All
 * LDs, Logical Volume and Logical Drive entries, and two headed text panes describing what the LV
 * and LD subtrees offer. Every visible string comes from GrmApplet.messages, and every icon is a
 * gif resource found relative to RaidView. The constructor runs jbInit once, and no listeners are
 * attached, so the content never changes after construction.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class LogicalViewPanel extends JPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Shared bundle keyed by the English text itself. A missing key makes getString throw
     * MissingResourceException, which the constructor catches and prints, leaving the panel partly
     * built.
     */
    ResourceBundle res = GrmApplet.messages;
    /**
     * jPanel1 is the bevelled content area. jPanel2 to jPanel5 are light cyan margins placed
     * around it in the outer BorderLayout.
     */
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BevelPanel bevelPanel1 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    GroupBox groupBox1 = new GroupBox();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    BevelPanel bevelPanel2 = new BevelPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel jLabel2 = new JLabel();
    BevelPanel bevelPanel3 = new BevelPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel jLabel3 = new JLabel();
    BevelPanel bevelPanel4 = new BevelPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    JLabel jLabel4 = new JLabel();
    BevelPanel bevelPanel5 = new BevelPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JTextPane lvPane = new JTextPane();
    BevelPanel bevelPanel6 = new BevelPanel();
    FlowLayout flowLayout6 = new FlowLayout();
    JTextPane ldPane = new JTextPane();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    /**
     * Empty panels added west, east and south inside jPanel1 as padding around groupBox1.
     */
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JLabel jLabel10 = new JLabel();
    JLabel jLabel11 = new JLabel();

    public LogicalViewPanel() {
        try {
            // Any exception from jbInit is printed rather than rethrown, so construction still
            // succeeds with whatever components were added before the failure.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jPanel5.setBackground(new Color(220,255,255));
        jPanel2.setBackground(new Color(220,255,255));
        jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
        // Preferred size of the main content area. The outer margins add 30 pixels on each side,
        // from jPanel3 and jPanel4.
        jPanel1.setPreferredSize(new Dimension(560,410));
        jPanel1.setLayout(borderLayout2);
        jPanel3.setBackground(new Color(220,255,255));
        jPanel3.setPreferredSize(new Dimension(30,30));
        jPanel4.setBackground(new Color(220,255,255));
        jPanel4.setPreferredSize(new Dimension(30,30));
        bevelPanel1.setLayout(flowLayout1);
        // Font style 1 is Font.BOLD and 0 is Font.PLAIN. Only this title has an else branch. The
        // other headings are bold only when langType is 'w' and otherwise keep the default font.
        if (GrmApplet.langType == 'w') jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        else jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setForeground(Color.blue);
        jLabel1.setText(res.getString("Logical View")); //"Logical View"
        // The path is resolved relative to RaidView's package, so the gif folder must sit beside
        // that class.
        jLabel1.setIcon(new ImageIcon(RaidView.class.getResource("gif/think-Nb.gif")));
        bevelPanel1.setBevelInner(0);
        // groupBox1 holds all the rows. Axis 1, set below, corresponds to Swing's
        // BoxLayout.Y_AXIS, so rows stack top to bottom in the order they are added.
        groupBox1.setLayout(boxLayout21);
        bevelPanel2.setLayout(flowLayout2);
        if (GrmApplet.langType == 'w') jLabel2.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel2.setPreferredSize(new Dimension(300,17));
        jLabel2.setText(res.getString("View All Created Logical Drives")); //"View All Created Logical Drives"
        // Alignment 0 is FlowLayout.LEFT, which keeps each row's icon and heading flush left.
        flowLayout2.setAlignment(0);
        boxLayout21.setAxis(1);
        bevelPanel2.setBevelInner(0);
        // Insets are top, left, bottom, right, so each row gets a 5-pixel gap below it.
        bevelPanel2.setMargins(new Insets(0,0,5,0));
        bevelPanel3.setLayout(flowLayout3);
        if (GrmApplet.langType == 'w') jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel3.setPreferredSize(new Dimension(300,17));
        jLabel3.setText(res.getString("Create A New Logical Volume")); //"Create A New Logical Volume"
        flowLayout3.setAlignment(0);
        bevelPanel3.setBevelInner(0);
        bevelPanel3.setMargins(new Insets(0,0,5,0));
        bevelPanel4.setLayout(flowLayout4);
        if (GrmApplet.langType == 'w') jLabel4.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel4.setPreferredSize(new Dimension(300,17));
        jLabel4.setText(res.getString("Create A New Logical Drive")); //"Create A New Logical Drive"
        flowLayout4.setAlignment(0);
        bevelPanel4.setBevelInner(0);
        bevelPanel4.setMargins(new Insets(0,0,5,0));
        bevelPanel5.setLayout(flowLayout5);
        flowLayout5.setAlignment(0);
        bevelPanel5.setBevelInner(0);
        bevelPanel5.setMargins(new Insets(0,0,5,0));
        bevelPanel6.setLayout(flowLayout6);
        flowLayout6.setAlignment(0);
        bevelPanel6.setBevelInner(0);
        bevelPanel6.setMargins(new Insets(0,0,5,0));
        // Copies jPanel1's default background, so the text pane reads as plain text rather than an
        // input box.
        lvPane.setBackground(jPanel1.getBackground());
        // Three bundle strings joined with newline characters so each appears on its own line in
        // the pane.
        lvPane.setText(
            res.getString("* Notice: click Logical Volume subtree to get LV")+ //"* Notice: click Logical Volume subtree to get LV"
            "\n"+
            res.getString("Partition: view and edit partition of logical volume.")+ //"Partition: view and edit partition of logical volume."
            "\n"+
            res.getString("Operation: delete, expand, and logical volume assignment.") //"Operation: delete, expand, and logical volume assignment."
        );
        lvPane.setFont(new java.awt.Font("Dialog", 0, 13));
        ldPane.setBackground(jPanel1.getBackground());
        ldPane.setText(
            res.getString("* Notice: click Logical Drive subtree to get LD")+ //"* Notice: click Logical Drive subtree to get LD"
            "\n"+
            res.getString("Partition: view and edit partition of logical drive.")+ //"Partition: view and edit partition of logical drive."
            "\n"+
            res.getString("Operation: rebuild, delete, expand, add drive, set spare, and logical drive assignment.") //"Operation: rebuild, delete, expand, add drive, set spare, and logical drive assignment."
        );
        ldPane.setFont(new java.awt.Font("Dialog", 0, 13));
        // jLabel7 and jLabel8 are the small LV and LD icons heading the two text panes. Their text
        // is fixed, not localized, and they have a 10-pixel gap between icon and text.
        jLabel7.setIcon(new ImageIcon(RaidView.class.getResource("gif/VolY1-Nb.gif")));
        jLabel7.setIconTextGap(10);
        jLabel7.setPreferredSize(new Dimension(180,17));
        jLabel7.setText("LV");
        jLabel8.setIcon(new ImageIcon(RaidView.class.getResource("gif/LdY1-Nb.gif")));
        jLabel8.setIconTextGap(10);
        jLabel8.setPreferredSize(new Dimension(180,17));
        jLabel8.setText("LD");
        // jLabel5, jLabel6 and jLabel9 are the taller, 27-pixel rows that show the tree's icons
        // with their localized names.
        jLabel5.setPreferredSize(new Dimension(180,27));
        jLabel5.setIconTextGap(10);
        jLabel5.setText(res.getString("All LDs")); //"All LDs"
        jLabel5.setIcon(new ImageIcon(RaidView.class.getResource("gif/Allld-Nb.gif")));
        jLabel6.setPreferredSize(new Dimension(180,27));
        jLabel6.setIconTextGap(10);
        jLabel6.setText(res.getString("Logical Volume")); //"Logical Volume"
        jLabel6.setIcon(new ImageIcon(RaidView.class.getResource("gif/LogVol-Nb.gif")));
        jLabel9.setPreferredSize(new Dimension(180,27));
        jLabel9.setIconTextGap(10);
        jLabel9.setText(res.getString("Logical Drive")); //"Logical Drive"
        jLabel9.setIcon(new ImageIcon(RaidView.class.getResource("gif/LogDri-Nb.gif")));
        if (GrmApplet.langType == 'w') jLabel10.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel10.setPreferredSize(new Dimension(300,17));
        jLabel10.setText(res.getString("Logical Volume Info & Operation")); //"Logical Volume Info & Operation"
        if (GrmApplet.langType == 'w') jLabel11.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel11.setPreferredSize(new Dimension(300,17));
        jLabel11.setText(res.getString("Logical Drive Info & Operation")); //"Logical Drive Info & Operation"
        // The add order into groupBox1 defines the page from top to bottom: All LDs, Logical
        // Volume and Logical Drive rows, then the LV heading and pane, then the LD heading and
        // pane. Reordering these calls reorders the page.
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(bevelPanel1, BorderLayout.NORTH);
        bevelPanel1.add(jLabel1, null);
        jPanel1.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(bevelPanel2, null);
        bevelPanel2.add(jLabel5, null);
        bevelPanel2.add(jLabel2, null);
        groupBox1.add(bevelPanel3, null);
        bevelPanel3.add(jLabel6, null);
        bevelPanel3.add(jLabel3, null);
        groupBox1.add(bevelPanel4, null);
        bevelPanel4.add(jLabel9, null);
        bevelPanel4.add(jLabel4, null);
        groupBox1.add(bevelPanel5, null);
        bevelPanel5.add(jLabel7, null);
        bevelPanel5.add(jLabel10, null);
        groupBox1.add(lvPane, null);
        groupBox1.add(bevelPanel6, null);
        bevelPanel6.add(jLabel8, null);
        bevelPanel6.add(jLabel11, null);
        groupBox1.add(ldPane, null);
        jPanel1.add(jPanel6, BorderLayout.WEST);
        jPanel1.add(jPanel7, BorderLayout.EAST);
        jPanel1.add(jPanel8, BorderLayout.SOUTH);
        // Outer light cyan margins on all four sides of jPanel1.
        this.add(jPanel2, BorderLayout.SOUTH);
        this.add(jPanel3, BorderLayout.WEST);
        this.add(jPanel4, BorderLayout.EAST);
        this.add(jPanel5, BorderLayout.NORTH);
    }
}
