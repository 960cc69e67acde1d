/*
 * Polls the logical drive's completion status on a background thread every 2.5 seconds and shows
 * the parity check's percentage on the LdPanel's parity bar and label. When polling ends on its
 * own and an LdPanel is still on screen, it refreshes that panel and leaves its delete tab
 * selected. The constructor raises the shared static ancestorRemoved flag so that any poller
 * already running exits. It waits for that thread to die, then clears the flag and starts a new
 * thread in the shared static progressThread.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;

public class UpdateCheckParityProgress implements Runnable
{
  /**
   * Shared by every instance: true asks the running poller to stop at its next check, and the
   * constructor clears it again before starting a new thread.
   */
  public static boolean ancestorRemoved = false;
  ResourceBundle res = GrmApplet.messages;
  public static Thread progressThread;
  final static int MY_MINIMUM = 0;
  final static int MY_MAXIMUM = 100;
  LdPanel ldp;

  public UpdateCheckParityProgress(LdPanel ldp)
  {
    this.ldp = ldp;
    try
    {
      jbInit();
      // Raising the flag first makes the old loop exit, or else the wait below would not end;
      // sleep is static, so this pauses the constructing thread, not progressThread.
      ancestorRemoved = true;
      while((progressThread != null) && progressThread.isAlive())
      {
        try
        {
          progressThread.sleep(100);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      ancestorRemoved = false;
      progressThread = new Thread(this);
      progressThread.start();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    ldp.parityProgressBar.setMinimum(MY_MINIMUM);
    ldp.parityProgressBar.setMaximum(MY_MAXIMUM);
  }

  public void run()
  {
    try
    {
      updateProgress();
      // The flag is still false only when the loop ended by itself, not because a newer instance
      // took over, so a replaced poller does not refresh the panel.
      if(!ancestorRemoved)
      {
        if(GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel)
        {
          GrmFrame.ctlr.refreshLogicalComponent();
          ldp.refreshNaviStructTree();
          try{progressThread.sleep(100);}catch(Exception ee){ee.printStackTrace();}
          ldp.rv.reInitLdPanel();
          ldp.ldTabbedPane.setSelectedComponent(ldp.opPanel);
          ldp.opTabbedPane.setSelectedComponent(ldp.addPanel);
          ldp.refreshPartTable();
          ldp.reInitRaidOperationPane();
          ldp.opTabbedPane.setSelectedComponent(ldp.delPanel);
        }
      }
    }catch(Exception e){ e.printStackTrace(); }
  }

  private void updateProgress()
  {
    int sts, percent;
    float total, comp;
    rspCompletedStatus compSts = new rspCompletedStatus();

    while(true)
    {
      if(ancestorRemoved) break;
      sts = ldp.ld.getCompletedStatus(compSts);
      // The pause comes before the result is checked, so even a pass that ends polling waits 2.5
      // seconds first.
      try{progressThread.sleep(2500);}catch(Exception e){e.printStackTrace();}
      if(sts != 0)
        break;

      // Polling goes on only while bit 0 of the state is set and the status is 0; for example
      // state 3 continues, but state 2 or a nonzero status ends the loop.
      if(((compSts.getState() & 0x01) != 1) ||
         ((compSts.getStatus() != 0)))
        break;
      total = (float)compSts.getTotalRebuildCount();
      comp = (float)compSts.getCompletedRebuildCount();
      // The float division keeps the fraction before scaling: 250 done of 1000 gives 0.25, then
      // 25.
      percent = (int)((comp / total) * 100);
      ldp.parityProgressBar.setValue(percent);
      ldp.parityProgressLabel.setText(String.valueOf(percent)+String.valueOf(res.getString("% Completed")));
      ldp.parityProgressLabel.revalidate();
      ldp.parityProgressLabel.repaint();
    }
  }
}
