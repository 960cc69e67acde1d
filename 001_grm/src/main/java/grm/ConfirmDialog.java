/*
 * Builds, packs, centres and shows a yes/no dialog whose message line is the title, with an
 * optional password row and a red notice line. When modal is true, setVisible at the end of the
 * constructor blocks until the dialog is disposed, so the caller reads getResponse() right after
 * construction. OK with a prompt checks the typed password through GrmFrame.ctlr and accepts only
 * a return code of 0; Cancel and closing the window leave CANCEL_OPTION.
 */
package grm;

import com.quadefen.raidclass.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * The modal confirm dialog opened before an operation. The constructor shows it and
 * returns when it is closed; getResponse() is then OK_OPTION (0) or CANCEL_OPTION (1).
 * With a password prompt the password is checked on the controller before OK is taken.
 */
public class ConfirmDialog extends JDialog {
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;

	ResourceBundle res = GrmApplet.messages;
	/**
	 * Starts as CANCEL_OPTION, so closing the window through DISPOSE_ON_CLOSE without pressing a
	 * button reports cancel.
	 */
	int response = CANCEL_OPTION;
	String prompt;
	String notice;

	JPanel panel1 = new JPanel();
	JPanel msgPanel = new JPanel();
	JPanel butPanel = new JPanel();
	JPanel pwdPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JLabel msgLabel = new JLabel();
	JLabel noticeLabel = new JLabel();
	JLabel pwdLabel = new JLabel();
	JPasswordField passwd = new JPasswordField();
	JButton okBut = new JButton();
	JButton canBut = new JButton();

	public ConfirmDialog(Frame frame, String title, boolean modal) {
		this(frame, title, modal, null, null);
	}

	/**
	 * @param prompt the password prompt; null for no password field
	 * @param notice a notice line shown under the message; null for none
	 */
	public ConfirmDialog(Frame frame, String title, boolean modal, String prompt, String notice) {
		super(frame, title, modal);
		// prompt and notice must be stored before jbInit, which reads them to decide which rows to
		// add.
		this.prompt = prompt;
		this.notice = notice;
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			// A layout failure is only printed; the dialog is still located and shown below.
			e.printStackTrace();
		}
		setLocationRelativeTo(frame);
		setResizable(false);
		// Called last: for a modal dialog this blocks until okBut or canBut disposes it.
		setVisible(true);
	}

	private void jbInit() throws Exception {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		panel1.setLayout(borderLayout1);
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
		msgLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
		msgLabel.setIconTextGap(10);
		msgLabel.setText(getTitle());
		noticeLabel.setForeground(Color.red);
		noticeLabel.setText(notice);
		pwdPanel.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		pwdLabel.setText(prompt);
		passwd.setName("password");
		passwd.setPreferredSize(new Dimension(120, 21));
		// Enter in the password field runs the same check as pressing OK.
		passwd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBut_actionPerformed(e);
			}
		});
		butPanel.setLayout(flowLayout1);
		flowLayout1.setHgap(10);
		okBut.setName("ok");
		okBut.setMnemonic('O');
		okBut.setText(res.getString("OK"));
		okBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBut_actionPerformed(e);
			}
		});
		canBut.setName("cancel");
		canBut.setMnemonic('C');
		canBut.setText(res.getString("Cancel"));
		canBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canBut_actionPerformed(e);
			}
		});
		getContentPane().add(panel1);
		panel1.add(msgPanel, BorderLayout.CENTER);
		msgPanel.add(msgLabel, null);
		// The password row is added only when a prompt was given; without it the OK handler skips
		// the controller check too.
		if (prompt != null) {
			msgPanel.add(pwdPanel, null);
			pwdPanel.add(pwdLabel, null);
			pwdPanel.add(passwd, null);
		}
		if (notice != null)
			msgPanel.add(noticeLabel, null);
		panel1.add(butPanel, BorderLayout.SOUTH);
		butPanel.add(okBut, null);
		butPanel.add(canBut, null);
		// Enter anywhere in the dialog presses OK.
		getRootPane().setDefaultButton(okBut);
	}

	void okBut_actionPerformed(ActionEvent e) {
		if (prompt != null) {
			int rc = GrmFrame.ctlr.checkSetPassword(Device.DIR_CHECK_PASSWORD,
					new String(passwd.getPassword()));
			// A non-zero return code rejects the password, and the code is shown in the warning.
			if (rc != 0) {
				JOptionPane.showMessageDialog(this, res.getString("Please try again. (rc =") + rc + " )",
						res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				// Clears and refocuses the field and returns without disposing, so the user can
				// retry as often as needed.
				passwd.setText("");
				passwd.requestFocus();
				return;
			}
		}
		response = OK_OPTION;
		dispose();
	}

	void canBut_actionPerformed(ActionEvent e) {
		response = CANCEL_OPTION;
		dispose();
	}

	public int getResponse() {
		return response;
	}
}
