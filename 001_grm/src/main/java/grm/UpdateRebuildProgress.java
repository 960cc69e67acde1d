/*
 * Polls the logical drive's completion status every 2.5 seconds on a background thread and shows
 * the rebuild percentage on the LdPanel's rebuild bar and label. The status value decides each
 * pass: one value sets the display to 100 percent and ends polling, another shows the ratio of
 * completed to total counts, and any other value just polls again. The constructor stops any
 * earlier poller through the shared ancestorRemoved flag, waiting in 300 ms steps, then starts a
 * new thread.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;

public class UpdateRebuildProgress implements Runnable
{
  public static boolean ancestorRemoved = false;
  ResourceBundle res = GrmApplet.messages;
  public static Thread progressThread;
  final static int MY_MINIMUM = 0;
  final static int MY_MAXIMUM = 100;
  LdPanel ldp;

  public UpdateRebuildProgress(LdPanel ldp)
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
          progressThread.sleep(300);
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
    ldp.rebProgressBar.setMinimum(MY_MINIMUM);
    ldp.rebProgressBar.setMaximum(MY_MAXIMUM);
  }

  public void run()
  {
    try
    {
      updateProgress();
      // Unlike the other pollers, this check does not test ancestorRemoved, and its branch takes
      // no action.
      if(GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel)
      {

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
      // A nonzero return from the query ends polling and leaves the bar at its last value.
      if(sts != 0)
        break;

      // A break inside this switch leaves only the switch and not the loop, so -1 and any status
      // not listed keep polling.
      switch(compSts.getLdStatus())
      {
        case -1:
          break;
        // Status 0 is the only case that ends the loop from inside the switch; it uses return
        // because break would only leave the switch.
        case 0:
          //rebuild completed;
          ldp.rebProgressBar.setValue(100);
          ldp.rebLabel.setText(res.getString("100% Completed"));
          ldp.rebLabel.revalidate();
          ldp.rebLabel.repaint();
          return;
        case 1:
          total = (float)compSts.getTotalRebuildCount();
          comp = (float)compSts.getCompletedRebuildCount();
          // Example: 40 of 160 rebuilt gives 0.25 and a bar value of 25; this value is not
          // clamped.
          percent = (int)((comp / total) * 100);
          ldp.rebProgressBar.setValue(percent);
          ldp.rebLabel.setText(String.valueOf(percent)+String.valueOf(res.getString("% Completed")));
          ldp.rebLabel.revalidate();
          ldp.rebLabel.repaint();
          break;
      }
    }
  }
}
