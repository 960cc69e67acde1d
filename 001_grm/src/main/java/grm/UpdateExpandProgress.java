/*
 * Polls the logical drive's completion status every 2.5 seconds on a background thread and shows
 * the expansion percentage on the LdPanel's expand bar and label. The constructor stops any
 * earlier poller through the shared ancestorRemoved flag and starts a new thread in
 * progressThread. When the expansion ends by itself and an LdPanel is still displayed, run
 * rebuilds the panel's expand pane.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;

public class UpdateExpandProgress implements Runnable
{
  public static boolean ancestorRemoved = false;
  ResourceBundle res = GrmApplet.messages;
  public static Thread progressThread;
  final static int MY_MINIMUM = 0;
  final static int MY_MAXIMUM = 100;
  LdPanel ldp;

  public UpdateExpandProgress(LdPanel ldp)
  {
    this.ldp = ldp;
    try
    {
      jbInit();
      ancestorRemoved = true;
      while((progressThread != null) && progressThread.isAlive())
      {
        try
        {
          // This wait polls every 3 seconds rather than 100 ms, so replacing a running poller can
          // take up to that long longer.
          progressThread.sleep(3000);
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
    ldp.expProgressBar.setMinimum(MY_MINIMUM);
    ldp.expProgressBar.setMaximum(MY_MAXIMUM);
  }

  public void run()
  {
    try
    {
      updateProgress();
      if(!ancestorRemoved)
      {
        // The view is checked again because the user may have moved to another panel while the
        // loop ran.
        if(GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel)
        {
          ldp.initExpandPane();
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
      try{progressThread.sleep(2500);}catch(Exception e){e.printStackTrace();}
      if(sts != 0)
        break;

      // Expansion is tracked only while bit 1 of the state is set; for example state 2 or 3
      // continues, and state 1 ends the loop.
      if((compSts.getState() & 0x02) == 0)
        break;
      total = (float)compSts.getTotalExpandCount();
      comp = (float)compSts.getCompletedExpandCount();
      // Example: 300 of 1200 expanded gives 0.25 and a bar value of 25; this value is not clamped.
      percent = (int)((comp / total) * 100);
      ldp.expProgressBar.setValue(percent);
      ldp.progressLabel.setText(String.valueOf(percent)+String.valueOf(res.getString("% Completed")));
      ldp.progressLabel.revalidate();
      ldp.progressLabel.repaint();
    }
  }
}
