/*
 * Background thread that watches one job list for a server-down signal. Every 10 seconds it checks
 * that the list still belongs to the current GrmInit.agent and stops once it does not. When the
 * signal equals SIG_SERVER_DOWN, it shows a warning on GrmApplet.f and calls GrmApplet.myExit.
 */
package grm;

import com.quadefen.raidclass.job.waitJobList;

import javax.swing.JOptionPane;

public class MonitorServer extends Thread{
    waitJobList jobs;
    public MonitorServer(waitJobList jobs){
        this.jobs = jobs;
    }
    public void run(){
        while (true){
            // Interruption is swallowed, so interrupting the thread does not stop it. Only the
            // agent check below ends the loop.
            try{ Thread.sleep(10000); }catch (InterruptedException ee) {}
            if (GrmInit.agent == null || GrmInit.agent.ioMonitor.jobs != jobs) return; // its agent was disconnected and replaced
            if (jobs.signal == waitJobList.SIG_SERVER_DOWN){
                JOptionPane.showMessageDialog( GrmApplet.f,
                    "Server is down\n" +
                    "Network is broken, and GUI will be terminated.\n" +
                    "Please restart GUI when controller gets ready",
                    "Warning", JOptionPane.WARNING_MESSAGE );
                GrmApplet.myExit();
            }
        }
    }
}
