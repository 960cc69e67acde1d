/*
 * Builds a dialog that asks for a row count and a column count for a new enclosure and records the
 * answer in its own fields. The constructor calls jbInit to assemble the component tree and then
 * packs the window. The OK and Cancel listeners registered there set ok and dispose the dialog; OK
 * also parses r and c from the two text fields. All visible text comes from the GrmApplet.messages
 * bundle, looked up by the exact key strings passed to getString.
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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateEnclosureDialog extends JDialog
{
	/**
	 * Set true by the OK handler and false by the Cancel handler. Closing the window any other way
	 * leaves the value it already had, which is false for a new dialog.
	 */
	boolean          ok;
	ResourceBundle   res = grm.GrmApplet.messages;
	/**
	 * Row and column counts parsed by the OK handler. They start at 0 and keep their earlier
	 * values whenever parsing fails.
	 */
	int              r, c;

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	GroupBox groupBox1 = new GroupBox();
	BevelPanel bevelPanel1 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton okBut = new JButton();
	JButton canBut = new JButton();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BevelPanel bevelPanel2 = new BevelPanel();
	BevelPanel bevelPanel3 = new BevelPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	BevelPanel bevelPanel4 = new BevelPanel();
	BevelPanel bevelPanel5 = new BevelPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField row = new JTextField();
	JTextField col = new JTextField();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	/**
	 * jbInit must run before pack() so that pack can size the window from the children's preferred
	 * sizes. A failure while building is only printed, which can leave a partly built dialog.
	 */
	public CreateEnclosureDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);

		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Ownerless, untitled, non-modal variant.
	 */
	public CreateEnclosureDialog()
	{
		this(null, "", false);
	}
	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		bevelPanel1.setLayout(flowLayout1);
		okBut.setMnemonic('O');
		okBut.setText(res.getString("OK"));
		okBut.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okBut_actionPerformed(e);
			}
		});
		canBut.setMnemonic('C');
		canBut.setText(res.getString("Cancel"));
		canBut.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canBut_actionPerformed(e);
			}
		});
		flowLayout1.setHgap(10);
		bevelPanel1.setBevelInner(0);
		groupBox1.setLayout(borderLayout2);
		bevelPanel3.setLayout(flowLayout2);
		// The bold 12-point Dialog font is applied only when langType is 'w'; otherwise the label
		// keeps its default font.
		if(GrmApplet.langType=='w')
		{
			jLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		}
		jLabel1.setForeground(Color.blue);
		jLabel1.setText(res.getString("* Plesae input row and column to create enclosure."));
		bevelPanel3.setBevelInner(0);
		bevelPanel2.setLayout(verticalFlowLayout1);
		bevelPanel5.setLayout(flowLayout3);
		bevelPanel4.setLayout(flowLayout4);
		jLabel2.setPreferredSize(new Dimension(120, 25));
		jLabel2.setText(res.getString("Row Number :"));
		jLabel3.setPreferredSize(new Dimension(120, 25));
		jLabel3.setText(res.getString("Column Number :"));
		row.setPreferredSize(new Dimension(100, 25));
		col.setPreferredSize(new Dimension(100, 25));
		bevelPanel5.setBevelInner(0);
		bevelPanel4.setBevelInner(0);
		bevelPanel2.setBevelInner(0);
		verticalFlowLayout1.setAlignment(1);
		this.getContentPane().add(panel1);
		panel1.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(bevelPanel2, BorderLayout.CENTER);
		// Each row pairs a 120x25 label with a 100x25 field in a FlowLayout panel, and the two
		// rows are stacked in bevelPanel2.
		bevelPanel2.add(bevelPanel5, null);
		bevelPanel5.add(jLabel2, null);
		bevelPanel5.add(row, null);
		bevelPanel2.add(bevelPanel4, null);
		bevelPanel4.add(jLabel3, null);
		bevelPanel4.add(col, null);
		groupBox1.add(bevelPanel3, BorderLayout.NORTH);
		bevelPanel3.add(jLabel1, null);
		panel1.add(bevelPanel1, java.awt.BorderLayout.SOUTH);
		bevelPanel1.add(okBut, null);
		bevelPanel1.add(canBut, null);
		// These empty panels fill the outer border regions and act as margins around the group
		// box.
		panel1.add(jPanel1,  BorderLayout.WEST);
		panel1.add(jPanel2,  BorderLayout.EAST);
		panel1.add(jPanel3,  BorderLayout.NORTH);
	}
	/**
	 * Both parses share one try block, so a failure stops at the first bad field. With "3" and
	 * "x", r becomes 3 and c keeps its old value. ok is still set true even when nothing parses.
	 */
	void okBut_actionPerformed(ActionEvent e)
	{
		try
		{
			r = Integer.parseInt(row.getText());
			c = Integer.parseInt(col.getText());
		}
		catch(NumberFormatException x)
		{
		}
		ok = true;
		dispose();
	}
	/**
	 * Only the flag changes; r and c are left untouched.
	 */
	void canBut_actionPerformed(ActionEvent e)
	{
		ok = false;
		dispose();
	}
}
