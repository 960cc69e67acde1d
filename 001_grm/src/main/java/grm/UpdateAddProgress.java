/*
 * Tracks a logical drive's add-drive operation on a background thread. Every 2.5 seconds it
 * updates the LdPanel progress bar and label with the percentage done. When the operation stops on
 * its own while an LdPanel is still the view, it refreshes controller data and resets the panel's
 * tabs. The constructor stops any earlier thread: it sets the static ancestorRemoved flag, waits
 * for that thread to die, then clears the flag and starts a new one.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;

public class UpdateAddProgress implements Runnable {


	ResourceBundle res = GrmApplet.messages;
	public static Thread progressThread;
	public static boolean ancestorRemoved;
	static final int MY_MINIMUM = 0;
	static final int MY_MAXIMUM = 100;
	LdPanel ldp;

	public UpdateAddProgress(LdPanel ldp) {

		this.ldp = ldp;
		try {
			jbInit();
			// Static flag; the wait below blocks the caller until the earlier thread sees the
			// flag, up to one 2.5-second sleep.
			this.ancestorRemoved = true;
			while (progressThread != null && progressThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.ancestorRemoved = false;
			progressThread = new Thread(this);
			progressThread.start();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		ldp.addProgressBar.setMinimum(MY_MINIMUM);
		ldp.addProgressBar.setMaximum(MY_MAXIMUM);
	}

	public void run() {

		try {
			updateProgress();
			// Skipped when polling ended because of the flag, so a newer instance's panel is not
			// reset.
			if(ancestorRemoved==false && GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel) {
				GrmFrame.ctlr.refreshLogicalComponent();
				ldp.refreshNaviStructTree();
				try {
					Thread.sleep(100);
				} catch(Exception ee) {
					ee.printStackTrace();
				}

				ldp.rv.reInitLdPanel();

				/* Re-init addPanel     */
				ldp.ldTabbedPane.setSelectedComponent(ldp.opPanel);
				ldp.opTabbedPane.setSelectedComponent(ldp.addPanel);
				ldp.refreshPartTable();
				ldp.reInitRaidOperationPane();

				/* Re-init delPanel     */
                ldp.opTabbedPane.setSelectedComponent(ldp.delPanel);
			}
		 } catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void updateProgress() {
		rspCompletedStatus compSts = new rspCompletedStatus();
		while(true) {
			if(ancestorRemoved==true) break;
			int sts = ldp.ld.getCompletedStatus(compSts);
			try {
				Thread.sleep(2500);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if(sts!=0) break;
			// state bit 4: adding physical drives still in progress
			if((compSts.getState() & 4)==4){

				float total = compSts.getTotalAddDriveCount();
				float comp  = compSts.getCompletedAddDriveCount();
				// Example: 1 of 4 drives added gives (1 / 4) * 100 = 25.
				int percent = (int) ((comp / total)*100) ;

				ldp.addProgressBar.setValue(percent);
				ldp.addProgressLabel.setText(percent + res.getString("% Completed"));
				ldp.addProgressLabel.revalidate();
				ldp.addProgressLabel.repaint();
			} else break;
		}
	}
}
