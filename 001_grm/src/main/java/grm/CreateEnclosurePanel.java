/*
 * Builds a reusable panel that holds the same enclosure row/column input form as the dialog,
 * without any buttons and without parsing. The constructor calls jbInit, which builds the whole
 * layout. The row and col text fields stay package-visible so that surrounding code in grm can
 * read their raw text. The labels take their text from the GrmApplet.messages bundle.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form is placed in the CENTER region of this panel's BorderLayout, so it grows with whatever
 * container holds the panel.
 */
public class CreateEnclosurePanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  ResourceBundle res = grm.GrmApplet.messages;
  JTextField col = new JTextField();
  GroupBox groupBox1 = new GroupBox();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField row = new JTextField();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BevelPanel bevelPanel2 = new BevelPanel();
  BevelPanel bevelPanel3 = new BevelPanel();
  BevelPanel bevelPanel4 = new BevelPanel();
  BevelPanel bevelPanel5 = new BevelPanel();

  /**
   * A failure inside jbInit is only printed, so the panel can still be created with a partial
   * layout.
   */
  public CreateEnclosurePanel() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    groupBox1.setLayout(borderLayout2);
    col.setPreferredSize(new Dimension(100, 25));
    this.setLayout(borderLayout1);
    // The bold label font is used only when langType equals 'w'.
    if(GrmApplet.langType=='w') {
      jLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    }
    jLabel1.setForeground(Color.blue);
    jLabel1.setText(res.getString("* Plesae input row and column to create enclosure."));
    jLabel2.setPreferredSize(new Dimension(120, 25));
    jLabel2.setText(res.getString("Row Number :"));
    jLabel3.setPreferredSize(new Dimension(120, 25));
    jLabel3.setText(res.getString("Column Number :"));
    row.setPreferredSize(new Dimension(100, 25));
    verticalFlowLayout1.setAlignment(1);
    bevelPanel2.setLayout(verticalFlowLayout1);
    bevelPanel2.setBevelInner(0);
    bevelPanel3.setLayout(flowLayout2);
    bevelPanel3.setBevelInner(0);
    bevelPanel4.setLayout(flowLayout4);
    bevelPanel4.setBevelInner(0);
    bevelPanel5.setLayout(flowLayout3);
    bevelPanel5.setBevelInner(0);
    // Component tree: a group box with the instruction label in its NORTH region and, in its
    // CENTER, two stacked FlowLayout rows, each pairing a 120x25 label with a 100x25 field.
    this.add(groupBox1, java.awt.BorderLayout.CENTER);
    groupBox1.add(bevelPanel2, java.awt.BorderLayout.CENTER);
    bevelPanel2.add(bevelPanel5, null);
    bevelPanel5.add(jLabel2, null);
    bevelPanel5.add(row, null);
    bevelPanel2.add(bevelPanel4, null);
    bevelPanel4.add(jLabel3, null);
    bevelPanel4.add(col, null);
    groupBox1.add(bevelPanel3, java.awt.BorderLayout.NORTH);
    bevelPanel3.add(jLabel1, null);
  }
}
