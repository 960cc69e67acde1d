/*
 * Dialog that asks for a controller name and password and records how it was closed. Each
 * constructor builds the widgets in jbInit, packs, centres the window on the screen and shows it.
 * OK copies both fields into cn and cp and sets response to 0. Cancel or closing the window sets
 * response to 1. The getters then report what the user did. The heading text reflects the
 * controller agent's connection type, and the name field is disabled, so only its existing text is
 * returned.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.Agent4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CtlrNamePasswd extends JDialog {

    /**
     * Set only by the four-argument constructor; the other constructors leave it null.
     */
    GrmFrame gf;
    /**
     * cn and cp stay null unless OK is pressed.
     */
    String cn = null;
    String cp = null;
    GrmResource res;
    /**
     * These values match what the button and close handlers write into response.
     */
    public static final int CANCEL_OPTION = 1;
    public static final int OK_OPTION = 0;
    int port;
    /**
     * -1 means the dialog has not been answered yet.
     */
    int response = -1;
    String ip = "";
    String port1 = "";
    JPanel panel1 = new JPanel();
    BevelPanel bevelPanel1 = new BevelPanel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JTextField name = new JTextField();
    JButton butOk = new JButton();
    BevelPanel bevelPanel2 = new BevelPanel();
    GroupBox groupBox1 = new GroupBox();
    BevelPanel bevelPanel3 = new BevelPanel();
    BevelPanel bevelPanel4 = new BevelPanel();
    BevelPanel bevelPanel6 = new BevelPanel();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    KeyAdapter ka1;
    KeyAdapter ka2;

    /**
     * Delegates with modal false, so show() returns at once rather than waiting for an answer.
     */
    public CtlrNamePasswd(Frame frame, String title) {
	this(frame, title, false);
    }

    public CtlrNamePasswd(Frame frame) {
	this(frame, "", false);
    }

    /**
     * Any exception in the try block, including a ClassCastException when the frame is not a
     * GrmFrame, is only printed. jbInit and pack are then skipped, but the window is still sized
     * and shown.
     */
    public CtlrNamePasswd(Frame frame, String title, boolean modal,
                          GrmResource res1) {
	super(frame, title, modal);
	try {
	    gf = (GrmFrame) frame;
	    res = res1;
	    jbInit();
	    pack();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Centres the window using the panel's preferred size, 400 by 220. For example, on a 1024 by
	// 768 screen this gives x = 312 and y = 274.
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	int w = (int) panel1.getPreferredSize().getWidth();
	int h = (int) panel1.getPreferredSize().getHeight();
	int x = (screen.width - w) / 2;
	int y = (screen.height - h) / 2;
	setBounds(x, y, w, h);
	setResizable(false);
	// For a modal dialog this blocks until a button handler or the close adapter disposes it.
	show();
    }

    public CtlrNamePasswd(Frame frame, String title, boolean modal) {
	super(frame, title, modal);
	try {
	    // Takes the shared message bundle from the applet instead of accepting one as a parameter.
	    res = GrmApplet.messages;
	    jbInit();
	    pack();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	int w = (int) panel1.getPreferredSize().getWidth();
	int h = (int) panel1.getPreferredSize().getHeight();
	int x = (screen.width - w) / 2;
	int y = (screen.height - h) / 2;
	setBounds(x, y, w, h);
	setResizable(false);
	show();
    }

    private void jbInit() throws Exception {
	// Runs first so the name field is already disabled when it is laid out. Its text is read
	// unchanged when OK is pressed.
	initCtlrName();
	butOk.setSelected(true);
	butOk.setText("OK");
	butOk.setPreferredSize(new Dimension(80, 27));
	butOk.setMnemonic('O');
	butOk.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			butOk_actionPerformed(e);
		    }
		});

	jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
	jLabel3.setForeground(new Color(0, 0, 128));
	jLabel3.setPreferredSize(new Dimension(120, 17));
	jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Controller Name:");
	jLabel4.setFont(new java.awt.Font("Dialog", 1, 12));
	jLabel4.setForeground(new Color(0, 0, 128));
	jLabel4.setPreferredSize(new Dimension(120, 17));
	jLabel4.setText("Controller Password:");
	panel1.setLayout(borderLayout2);
	// flowLayout2, jLabel1, passwd and butCancel are declared further down, but field initializers
	// run before the constructor body, so they are already set here.
	bevelPanel2.setLayout(flowLayout2);
	groupBox1.setLayout(boxLayout21);
	boxLayout21.setAxis(BoxLayout.Y_AXIS);
	bevelPanel6.setLayout(flowLayout1);
	bevelPanel4.setLayout(flowLayout3);
	bevelPanel3.setLayout(flowLayout4);
	bevelPanel2.setBevelInner(0);
	bevelPanel1.setLayout(borderLayout1);
	bevelPanel1.setBevelInner(0);
	bevelPanel6.setBevelInner(0);
	bevelPanel4.setBevelInner(0);
	bevelPanel3.setBevelInner(0);
	panel1.setPreferredSize(new Dimension(400, 220));
	jLabel1.setFont(new java.awt.Font("Dialog", 1, 16));
	jLabel1.setForeground(Color.blue);
	// Connect type 1 shows the non-secure message, and any other value shows the secure one. The
	// cast assumes the controller's agent is an Agent4.
	Agent4 tempagent=(Agent4) GrmFrame.ctlr.agent;
       if(tempagent.getconnecttype()==1)
	    jLabel1.setText("You are entering non secure socket session");
        else
	    jLabel1.setText("You are entering secure socket session");
	name.setPreferredSize(new Dimension(100, 21));
	passwd.setPreferredSize(new Dimension(100, 21));
	butCancel.setPreferredSize(new Dimension(80, 27));
	butCancel.setMnemonic('C');
	butCancel.setText("Cancel");
	butCancel.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent e) {
		    butCancel_actionPerformed(e);
		}
	    });
	panel1.add(bevelPanel1, BorderLayout.CENTER);
	bevelPanel1.add(groupBox1, BorderLayout.CENTER);
	groupBox1.add(bevelPanel6, null);
	bevelPanel6.add(jLabel1, null);
	bevelPanel4.add(jLabel3, null);
	bevelPanel4.add(name, null);
	groupBox1.add(bevelPanel3, null);
	bevelPanel3.add(jLabel4, null);
	bevelPanel3.add(passwd, null);
	panel1.add(bevelPanel2, BorderLayout.SOUTH);
	bevelPanel2.add(butOk, null);
	bevelPanel2.add(butCancel, null);
	getContentPane().add(panel1);
	// Makes closing from the title bar behave like Cancel.
	addWindowListener(new CtlrNamePasswd_this_windowAdapter(this));
    }

    /**
     * Reads both fields before dispose(). The password's char array is turned into a String, so cp
     * holds it as plain text.
     */
    void butOk_actionPerformed(ActionEvent e) {
	response = 0;
	cn = name.getText();
	cp = new String(passwd.getPassword());
	dispose();
    }
    private void initCtlrName()
    {
	name.setEnabled(false);
    }

    /**
     * Returns null if the dialog ended by Cancel or by closing the window.
     */
    public String getCtlrName() {
	return cn;
    }

    public String getCtlrPasswd() {
	return cp;
    }
    
    /**
     * Returns 0 after OK, 1 after Cancel or close, and -1 while the dialog is still unanswered.
     */
    public int getResponse() {
	return response;
    }

    FlowLayout flowLayout2 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    JPasswordField passwd = new JPasswordField();
    JButton butCancel = new JButton();

    void butCancel_actionPerformed(ActionEvent e) {
	response = 1;
	dispose();
    }

    void this_windowClosing(WindowEvent e) {
	response = 1;
	dispose();
    }
}
