/*
 * Builds a static help page for the physical view: a titled, bordered panel whose scrollable body
 * lists one row per device category, each an icon label followed by a localized caption, plus two
 * text panes describing drive and LUN mapping operations. The constructor runs jbInit once, which
 * first sets the properties of the components and then assembles them from the inside out under a
 * BorderLayout framed by four light-cyan margin panels. Icons are class-path resources found
 * through a lazily cached GrmTreeCellRenderer class, and captions come from GrmApplet.messages.
 * The panel has no methods that change it after construction.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class PhysicalViewPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * The bundle is read once, when the panel is created, and every caption is looked up during
	 * jbInit, so a later change to GrmApplet.messages does not relabel an existing panel.
	 */
	ResourceBundle res = GrmApplet.messages;
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	BevelPanel bevelPanel1 = new BevelPanel();
	JLabel jLabel1 = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	BevelPanel bevelPanel2 = new BevelPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JLabel jLabel2 = new JLabel();
	BevelPanel bevelPanel3 = new BevelPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	JLabel jLabel3 = new JLabel();
	BevelPanel bevelPanel4 = new BevelPanel();
	JLabel jLabel4 = new JLabel();
	FlowLayout flowLayout4 = new FlowLayout();
	BevelPanel bevelPanel5 = new BevelPanel();
	JLabel jLabel5 = new JLabel();
	FlowLayout flowLayout5 = new FlowLayout();
	BevelPanel bevelPanel6 = new BevelPanel();
	FlowLayout flowLayout6 = new FlowLayout();
	JLabel jLabel6 = new JLabel();
	JTextPane hddPane = new JTextPane();
	BevelPanel bevelPanel7 = new BevelPanel();
	FlowLayout flowLayout7 = new FlowLayout();
	JLabel jLabel7 = new JLabel();
	JTextPane idPane = new JTextPane();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JLabel jLabel11 = new JLabel();
	BevelPanel bevelPanel8 = new BevelPanel();
	BevelPanel bevelPanel9 = new BevelPanel();
	FlowLayout flowLayout8 = new FlowLayout();
	FlowLayout flowLayout9 = new FlowLayout();
	JLabel jLabel12 = new JLabel();
	JLabel jLabel13 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel15 = new JLabel();
	JLabel jLabel16 = new JLabel();
	JLabel jLabel17 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * jPanel9 is the scrollable body; verticalFlowLayout1 stacks every row and text pane in it
	 * from top to bottom.
	 */
	JPanel jPanel9 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();


	public PhysicalViewPanel() {
		try {
			// A MissingResourceException from an absent bundle key, or a NullPointerException from
			// a null bundle, is caught and printed here. The panel is then left with whatever was
			// added before the failure, which is nothing if it happens before the add calls at the
			// end of jbInit. A NoClassDefFoundError from loadClass is an Error, not an Exception,
			// so it passes out of the constructor.
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		// The four outer margin panels share this light-cyan colour. Only the west and east ones
		// get a 30x30 preferred size, and BorderLayout uses only their width.
		jPanel5.setBackground(new Color(220, 255, 255));
		jPanel4.setBackground(new Color(220, 255, 255));
		jPanel4.setPreferredSize(new Dimension(30, 30));
		jPanel2.setBackground(new Color(220, 255, 255));
		jPanel3.setBackground(new Color(220, 255, 255));
		jPanel3.setPreferredSize(new Dimension(30, 30));
		jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel1.setPreferredSize(new Dimension(540, 410));
		jPanel1.setLayout(borderLayout2);
		bevelPanel1.setBevelInner(0);
		bevelPanel1.setLayout(flowLayout1);
		// Font style 1 is Font.BOLD and 0 is Font.PLAIN, so the title is bold 14-point when
		// langType is 'w' and plain 14-point otherwise.
		if(GrmApplet.langType == 'w')
			jLabel1.setFont(new Font("Dialog", 1, 14));
		else	jLabel1.setFont(new Font("Dialog", 0, 14));
		jLabel1.setForeground(Color.blue);
		jLabel1.setText(res.getString("Physical View"));
		// Class.getResource resolves the relative name against the grm package, so this reads
		// grm/gif/eye.GIF from the class path. On first use the conditional loads
		// GrmTreeCellRenderer and stores it in the static field. Every later icon lookup, here and
		// in other instances, reuses that field.
		jLabel1.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/eye.GIF")));
		bevelPanel2.setLayout(flowLayout2);
		// Section captions become bold 12-point only for langType 'w'; otherwise they keep the
		// label's default font.
		if(GrmApplet.langType == 'w')
			jLabel2.setFont(new Font("Dialog", 1, 12));
		// Each caption is 300 wide and each icon label 150. With FlowLayout's default 5-pixel
		// gaps, a row needs 5 + 150 + 5 + 300 + 5 = 465 pixels, the width given to jPanel9.
		jLabel2.setPreferredSize(new Dimension(300, 17));
		jLabel2.setText(res.getString("Drive Channel Settings"));
		flowLayout2.setAlignment(FlowLayout.LEFT);
		bevelPanel3.setLayout(flowLayout3);
		if(GrmApplet.langType == 'w')
			jLabel3.setFont(new Font("Dialog", 1, 12));
		jLabel3.setPreferredSize(new Dimension(300, 17));
		jLabel3.setText(res.getString("Host Channel Settings"));
		flowLayout3.setAlignment(FlowLayout.LEFT);
		if(GrmApplet.langType == 'w')
			jLabel4.setFont(new Font("Dialog", 1, 12));
		jLabel4.setPreferredSize(new Dimension(300, 17));
		jLabel4.setText(res.getString("Fault Bus Status Configuration"));
		bevelPanel4.setLayout(flowLayout4);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		if(GrmApplet.langType == 'w')
			jLabel5.setFont(new Font("Dialog", 1, 12));
		jLabel5.setPreferredSize(new Dimension(300, 17));
		jLabel5.setText(res.getString("View All SCSI Drives"));
		bevelPanel5.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		bevelPanel6.setLayout(flowLayout6);
		jLabel6.setPreferredSize(new Dimension(150, 27));
		// This icon label uses literal text rather than a bundle lookup, as do the Channel, Fault
		// Bus, IIC Bus and SAF-TE labels, so their text is the same in every language.
		jLabel6.setText("HDD");
		jLabel6.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/DirY1.GIF")));
		jLabel6.setIconTextGap(10);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		bevelPanel7.setLayout(flowLayout7);
		jLabel7.setPreferredSize(new Dimension(150, 27));
		jLabel7.setText(res.getString("ID"));
		jLabel7.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/Lunmap.gif")));
		jLabel7.setIconTextGap(10);
		flowLayout7.setAlignment(FlowLayout.LEFT);
		bevelPanel2.setBevelInner(0);
		bevelPanel3.setBevelInner(0);
		bevelPanel4.setBevelInner(0);
		bevelPanel5.setBevelInner(0);
		bevelPanel6.setBevelInner(0);
		bevelPanel7.setBevelInner(0);
		hddPane.setPreferredSize(new Dimension(455, 80));
		// Copying jPanel1's background makes the text pane match the surrounding panel rather than
		// keep its own default background.
		hddPane.setBackground(jPanel1.getBackground());
		// Four bundle strings joined with newlines give four lines. getString throws
		// MissingResourceException for any key missing from the bundle.
		hddPane.setText(res.getString("* Notice: click drive Channel subtree to get HDD") + "\n" +
			 res.getString("Drive Info: View drive information.") + "\n" +
			 res.getString("Operation: Clone & Replace or Copy & Replace.") + "\n" +
			 res.getString("Scan New Drive: Scan SCSI drive, and Add Spare: Set spare drive."));
		hddPane.setFont(new java.awt.Font("Dialog", 0, 13));
		idPane.setPreferredSize(new Dimension(455, 80));
		idPane.setBackground(jPanel1.getBackground());
		idPane.setText(res.getString("* Notice: click host Channel subtree to get ID") + "\n" +
			 res.getString("LUN Table: View host LUN mapping table.") + "\n" +
			 res.getString("LUN Mapping: Add, delete host LUN mapping."));
		idPane.setFont(new java.awt.Font("Dialog", 0, 13));
		jLabel8.setPreferredSize(new Dimension(150, 27));
		jLabel8.setText("Channel");
		// jLabel8 and jLabel9 both read "Channel"; only their icons tell the drive channel row
		// from the host channel row.
		jLabel8.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/ScsiDri-Nb.gif")));
		jLabel9.setPreferredSize(new Dimension(150, 27));
		jLabel9.setText("Channel");
		jLabel9.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/ScsiHost-Nb.gif")));
		jLabel10.setPreferredSize(new Dimension(150, 27));
		jLabel10.setText("Fault Bus");
		jLabel10.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/busNb.gif")));
		jLabel11.setPreferredSize(new Dimension(150, 27));
		jLabel11.setText(res.getString("All Drives"));
		jLabel11.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/AllDr-Nb.gif")));
		// bevelPanel9 holds the IIC bus row and bevelPanel8 the SAF-TE row. Their order on screen
		// comes from the add calls below, not from the field numbers.
		bevelPanel9.setLayout(flowLayout8);
		bevelPanel8.setLayout(flowLayout9);
		if(GrmApplet.langType == 'w')
			jLabel12.setFont(new Font("Dialog", 1, 12));
		jLabel12.setPreferredSize(new Dimension(300, 17));
		jLabel12.setText(res.getString("IIC Bus Device Status"));
		jLabel13.setPreferredSize(new Dimension(150, 25));
		jLabel13.setText("IIC Bus");
		jLabel13.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/busNb.gif")));
		flowLayout8.setAlignment(FlowLayout.LEFT);
		bevelPanel9.setBevelInner(0);
		if(GrmApplet.langType == 'w')
			jLabel14.setFont(new Font("Dialog", 1, 12));
		jLabel14.setPreferredSize(new Dimension(300, 17));
		jLabel14.setText(res.getString("View SAF-TE Devices Status"));
		jLabel15.setPreferredSize(new Dimension(150, 25));
		jLabel15.setText("SAF-TE");
		jLabel15.setIcon(new ImageIcon((grmTreeCellRendererClass == null ? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("gif/chipsNb.gif")));
		flowLayout9.setAlignment(FlowLayout.LEFT);
		bevelPanel8.setBevelInner(0);
		if(GrmApplet.langType == 'w')
			  jLabel16.setFont(new Font("Dialog", 1, 12));
		jLabel16.setPreferredSize(new Dimension(300, 17));
		jLabel16.setText(res.getString("SCSI Drive Info & Operation"));
		if(GrmApplet.langType == 'w')
			jLabel17.setFont(new Font("Dialog", 1, 12));
		jLabel17.setPreferredSize(new Dimension(300, 17));
		jLabel17.setText(res.getString("LUN Mapping Info & Operation"));
		this.setPreferredSize(new Dimension(600, 430));
		// The scroll pane is given no preferred size of its own. It fills whatever centre space
		// jPanel1's BorderLayout leaves after the title and the three padding panels.
		jScrollPane1.setPreferredSize(new Dimension(0, 0));
		// The rows are laid out in this 465x500 area, and the scroll pane shows scrollbars when
		// its viewport is smaller than that.
		jPanel9.setPreferredSize(new Dimension(465, 500));
		jPanel9.setLayout(verticalFlowLayout1);
		verticalFlowLayout1.setVgap(2);
		// Assembly starts only after all properties are set. jPanel1 takes the title on top, the
		// scroll pane in the centre and empty panels on the other three sides as padding.
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel6, BorderLayout.EAST);
		jPanel1.add(jPanel7, BorderLayout.SOUTH);
		jPanel1.add(jPanel8, BorderLayout.WEST);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(bevelPanel1, BorderLayout.NORTH);
		bevelPanel1.add(jLabel1, null);
		jScrollPane1.getViewport().add(jPanel9, null);
		// Rows go into jPanel9 in this order: drive channel, host channel, IIC bus, SAF-TE, fault
		// bus and all drives. Then come the drive caption with its notes pane and the LUN mapping
		// caption with its notes pane. Each row adds its icon label before its caption, so the
		// icon sits on the left.
		jPanel9.add(bevelPanel2, null);
		bevelPanel2.add(jLabel8, null);
		bevelPanel2.add(jLabel2, null);
		jPanel9.add(bevelPanel3, null);
		bevelPanel3.add(jLabel9, null);
		bevelPanel3.add(jLabel3, null);
		jPanel9.add(bevelPanel9, null);
		bevelPanel9.add(jLabel13, null);
		bevelPanel9.add(jLabel12, null);
		jPanel9.add(bevelPanel8, null);
		bevelPanel8.add(jLabel15, null);
		bevelPanel8.add(jLabel14, null);
		jPanel9.add(bevelPanel4, null);
		bevelPanel4.add(jLabel10, null);
		bevelPanel4.add(jLabel4, null);
		jPanel9.add(bevelPanel5, null);
		bevelPanel5.add(jLabel11, null);
		bevelPanel5.add(jLabel5, null);
		jPanel9.add(bevelPanel6, null);
		bevelPanel6.add(jLabel6, null);
		bevelPanel6.add(jLabel16, null);
		jPanel9.add(hddPane, null);
		jPanel9.add(bevelPanel7, null);
		bevelPanel7.add(jLabel7, null);
		bevelPanel7.add(jLabel17, null);
		jPanel9.add(idPane, null);
		this.add(jPanel2, BorderLayout.SOUTH);
		this.add(jPanel3, BorderLayout.WEST);
		this.add(jPanel4, BorderLayout.EAST);
		this.add(jPanel5, BorderLayout.NORTH);
	}
	/**
	 * Class.forName's checked ClassNotFoundException becomes an unchecked NoClassDefFoundError
	 * with the same message, which lets the call sit inside the caching expressions in jbInit.
	 */
	static Class loadClass (String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	// Cached class whose loader resolves the icon resources
	static Class grmTreeCellRendererClass;
}
