/*
 * Shows a blinking "please wait" dialog while one controller operation runs in the background. The
 * operation is shutdown, reset, firmware download, configuration download or upload, chosen by the
 * title and by which string arguments are null. All three threads run this object's run method and
 * tell themselves apart with Thread.currentThread. pThread performs the operation, stores its
 * result in the static rc and then sets downloadOk. dThread blinks the label until that flag is
 * set and then disposes the dialog. cThread is started only for a reset; it shows a completion
 * notice and then ends the JVM.
 */
package grm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DownloadMessage1 extends JDialog implements Runnable {
    /**
     * Holds the controller call's result, or 3 when the operation threw. It is static, so it is
     * still readable after the dialog is gone.
     */
    public static int rc;
    ResourceBundle res = GrmApplet.messages;
    /**
     * Written by pThread and polled by dThread; it is the only signal that ends the blinking loop.
     */
    boolean downloadOk = false;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Thread dThread;
    Thread pThread;
    Thread cThread;
    JLabel inProgress = new JLabel();
    String b;
    String f;
    String bi;
    String dn;
    String un;
    String title;

    GrmFrame frame;
    TitledBorder titledBorder1;

    public DownloadMessage1(Frame frame, String title, boolean modal,
			    String br, String fw, String bios,
			    String dn, String un) {
	super(frame, title, modal);
        b = br;
	f = fw;
	bi = bios;
	this.dn = dn;
	this.un = un;
	this.frame = (GrmFrame) frame;
	this.title = title;
	try {
	    jbInit();
	    pack();
	    dThread = new Thread(this);
	    pThread = new Thread(this);
	    cThread = new Thread(this);
	    // pThread starts before dThread; cThread is left unstarted here.
	    pThread.start();
	    dThread.start();
	} catch (Exception ex) {
	    ex.printStackTrace();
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

    void jbInit() throws Exception {
	titledBorder1 = new TitledBorder("");
	panel1.setLayout(borderLayout1);
	inProgress.setBackground(new Color(255, 255, 220));
	if (GrmApplet.langType == 'w')
	    inProgress.setFont(new java.awt.Font("Dialog", 1, 18));
	else
	    inProgress.setFont(new java.awt.Font("Dialog", 0, 18));
	inProgress.setForeground(Color.blue);
	inProgress.setHorizontalAlignment(SwingConstants.CENTER);
        inProgress.setText(res.getString("Please Wait ..."));
	panel1.setBackground(new Color(255, 255, 220));
	panel1.setBorder(titledBorder1);
	panel1.setPreferredSize(new Dimension(300, 160));
	getContentPane().add(panel1);
	panel1.add(inProgress, BorderLayout.CENTER);
	// The user cannot close the window. Only dThread disposes it, once the operation has finished.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public void run() {
	try {

	    // cThread is started just before ctlr.reset() is called, so this notice can appear while
	    // the reset is still running. Dismissing it exits the whole program.
	    if (Thread.currentThread() == cThread &&
		title.equals("Reset Controller")) {
		JOptionPane.showMessageDialog(panel1,
					      "Reset Completed!\n"+
					      "To update system information, "+
					      "please disconnect or exit, "+
					      "then restart!",
					      res.getString("Information"),
					      JOptionPane.INFORMATION_MESSAGE);

		System.exit(0);
	    }

	    if (Thread.currentThread() == pThread) {

		// With all five strings null, the title picks shutdown or reset. Any other title runs no
		// operation and leaves rc unchanged.
		if (b == null && f == null && bi == null && dn==null && un==null )
		{
		    if(title.equals("Shutdown Controller"))
		        {
			   inProgress.setText("Shutdown In Progress...");
			   rc = GrmFrame.ctlr.shutdown();

		      }
		      else if (title.equals("Reset Controller")) {
			  inProgress.setText(
			       res.getString("Reset In Progress..."));


			  cThread.start();
			  rc = GrmFrame.ctlr.reset();
		      }
		}
		else if(dn==null && un==null)
                {
                    inProgress.setText(
			       res.getString("Download In Progress..."));
                    rc=GrmFrame.ctlr.download(b,f,bi);
                }
		else if (dn!=null)
		{
		    inProgress.setText(
			       res.getString("Download In Progress..."));
		    rc=GrmFrame.ctlr.downloadConfiguration(dn);
		}
		else if (un!=null)
		{
		    inProgress.setText(
			       res.getString("Upload In Progress..."));
		    rc=GrmFrame.ctlr.uploadConfiguration(un);
		}
                // Set even when no branch matched, so dThread always gets released after pThread's
                // work.
                downloadOk = true;
	    }
            else if (Thread.currentThread() == dThread) {
		updateProgress();
		if (downloadOk)
		    dispose();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // Only pThread's failure sets rc and the flag. Without this, dThread would keep blinking
	    // forever.
	    if (Thread.currentThread() == pThread) {
		rc = 3;
		downloadOk = true;
	    }
	}
	try {
	    // Each thread pauses one second before it finishes.
	    Thread.sleep(1000);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Shows the label for 200 ms, then hides it for 200 ms. Because the flag is checked once per
     * 400 ms cycle, the dialog can close up to about 400 ms after the operation ends.
     */
    private void updateProgress() {
	while (!downloadOk) {
	    inProgress.setVisible(true);
	    try {
		Thread.sleep(200);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    inProgress.setVisible(false);
	    try {
		Thread.sleep(200);
	    } catch (Exception ee) {
		ee.printStackTrace();
	    }
	}
    }
}
