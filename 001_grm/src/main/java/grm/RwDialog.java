/*
 * Asks the user to pick a display range in megabytes from a fixed list and records whether OK or
 * Cancel closed the dialog. The constructor builds the layout, packs, centers and shows the
 * window; when modal, show blocks until a button disposes it, so callers read getResponse and the
 * public range combo box after construction returns.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**Read/Write Statistics Dialog*/
public class RwDialog extends JDialog {
 //=======================Field Region============================
 int response;
 ResourceBundle res = GrmApplet.messages;
 JPanel panel1 = new JPanel();
 BorderLayout borderLayout1 = new BorderLayout();
 BevelPanel bevelPanel1 = new BevelPanel();
 BevelPanel bevelPanel2 = new BevelPanel();
 BevelPanel bevelPanel3 = new BevelPanel();
 FlowLayout flowLayout1 = new FlowLayout();
 JLabel jLabel1 = new JLabel();
 JLabel jLabel2 = new JLabel();
 /**
  * Public so the caller can read the selected item once the dialog has closed.
  */
 public JComboBox range = new JComboBox();
 JButton okBut = new JButton();
 FlowLayout flowLayout3 = new FlowLayout();
 JButton canBut = new JButton();
 BevelPanel bevelPanel4 = new BevelPanel();
 FlowLayout flowLayout4 = new FlowLayout();
 VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

 //=======================Function Region============================
 /**RwDialog*/
 public RwDialog(Frame frame, String title, boolean modal) {
 	super(frame, title, modal);
 	try {
 		jbInit();
 		pack();
 	}
	catch (Exception ex) {
	     ex.printStackTrace();
	}
	//position dialog relative to the screen
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Centers a fixed 400 by 200 box rather than the packed size, so on a 1920 by 1080 screen the
	// corner lands at 760, 440.
	int x = (d.width - 400) / 2;
	int y = (d.height - 200) / 2;
	this.setLocation(x, y);
	this.setResizable(false);
	// For a modal dialog this call returns only after a button handler disposes the window.
	this.show();

 }

 /**
  * No owner, empty title and non-modal, so show returns at once and the constructor finishes while
  * the dialog is still open.
  */
 public RwDialog() {
	 this(null, "", false);
 }

 void jbInit()throws Exception {
	 panel1.setLayout(borderLayout1);
	 bevelPanel3.setLayout(flowLayout1);
	 jLabel1.setText(res.getString("Choose a range to display :"));
	 bevelPanel1.setLayout(verticalFlowLayout1);
	 jLabel2.setText(res.getString("Range (MB) : "));
	 okBut.setMnemonic('O');
	 okBut.setText(res.getString("OK"));
	 okBut.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(ActionEvent e) {
				     okBut_actionPerformed(e);
			   }
	 });
	 bevelPanel2.setLayout(flowLayout3);
	 canBut.setMnemonic('C');
	 canBut.setText(res.getString("Cancel"));
	 canBut.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(ActionEvent e) {
				     canBut_actionPerformed(e);
			   }
	 });
	 bevelPanel4.setLayout(flowLayout4);
	 bevelPanel4.setBevelInner(0);
	 verticalFlowLayout1.setAlignment(FlowLayout.CENTER);
	 bevelPanel1.setBevelInner(0);
	 bevelPanel3.setBevelInner(0);
	 bevelPanel2.setBevelInner(0);
	 flowLayout3.setHgap(10);
	 panel1.setPreferredSize(new Dimension(240, 120));
	 range.addKeyListener(new java.awt.event.KeyAdapter() {
			   public void keyPressed(KeyEvent e) {
				     range_keyPressed(e);
			   }
	 });
	 this.getContentPane().add(panel1);
	 panel1.add(bevelPanel1, BorderLayout.CENTER);
	 bevelPanel1.add(bevelPanel4, null);
	 bevelPanel4.add(jLabel2, null);

    //Initialize range combo box
    initRange();
    // The items are loaded by initRange just before the combo box is placed beside its label.
    bevelPanel4.add(range, null);
    panel1.add(bevelPanel2, BorderLayout.SOUTH);
    bevelPanel2.add(okBut, null);
    bevelPanel2.add(canBut, null);
    panel1.add(bevelPanel3, BorderLayout.NORTH);
    bevelPanel3.add(jLabel1, null);
  }

  /** initRange:initialize range combo box */
  private void initRange()
  {
      // The values are strings, so selecting and reading them works on text such as "40", not
      // numbers.
      Vector rangeVect = new Vector();
      rangeVect.addElement("10");
      rangeVect.addElement("20");
      rangeVect.addElement("40");
      rangeVect.addElement("80");
      rangeVect.addElement("160");
      rangeVect.addElement("200");
      // Only the model is replaced with that of a throwaway JComboBox, so the key listener added
      // to range in jbInit stays attached.
      range.setModel((new JComboBox(rangeVect)).getModel());
      range.setSelectedItem("40");
  }

  //======> Episode Region:Event handling Functions ==============
  /**okBut_actionPerformed*/
  void okBut_actionPerformed(ActionEvent e) {
	  response = 0;
          this.dispose();
  }

  void canBut_actionPerformed(ActionEvent e) {
	  response = 2;
          this.dispose();
  }

  /**getResponse*/
  public int getResponse() {
  	  // 0 after OK, 2 after Cancel; closing the window any other way leaves the field at its
  	  // default of 0, the same as OK.
  	  return response;
  }


 /**range_keyPressed*/
 void range_keyPressed(KeyEvent e) {
 	 // Enter only moves focus to OK; the user still has to press the button to close the dialog.
 	 if (e.getKeyCode() == KeyEvent.VK_ENTER)
 	     okBut.requestFocus();//move focus to okBut
 }
}
