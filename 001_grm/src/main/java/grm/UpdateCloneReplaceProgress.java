/*
 * Polls a drive's clone progress every 2.5 seconds on a background thread and shows the percentage
 * on the DrvSettingPanel's clone bar and label. The constructor raises the shared static
 * ancestorRemoved flag to stop any earlier poller and waits for it to die. It then clears the flag
 * and starts a new thread in progressThread. The loop ends on a failed query, a status other than
 * 0x11, the flag, or when the count reaches 99 percent.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;

public class UpdateCloneReplaceProgress implements Runnable
{
  public static boolean ancestorRemoved = false;
  ResourceBundle res = GrmApplet.messages;
  public static Thread progressThread;
  final static int MY_MINIMUM = 0;
  final static int MY_MAXIMUM = 100;
  DrvSettingPanel dsp;

  public UpdateCloneReplaceProgress(DrvSettingPanel dsp)
  {
    this.dsp = dsp;
    try
    {
      // The bar's range is set before any thread starts, so the percent values written later fall
      // in 0 to 100.
      jbInit();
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
    dsp.clonePb.setMinimum(MY_MINIMUM);
    dsp.clonePb.setMaximum(MY_MAXIMUM);
  }

  public void run()
  {
    try
    {
      updateProgress();
      if(!ancestorRemoved)
      {
        if(GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof DrvSettingPanel)
        {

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
      sts = dsp.dsk.getCompletedStatusForCloneOrCopy(compSts);
      // Thread.sleep is static, so this pauses the poller itself between queries.
      try{progressThread.sleep(2500);}catch(Exception e){e.printStackTrace();}
      if(sts != 0)
        break;

      // Only 0x11 keeps the loop going; any other value ends it with the bar left at its last
      // shown value.
      if(compSts.getLdStatus() != 0x11)
        break;
      total = (float)compSts.getTotalCopyOrCloneCount();
      comp = (float)compSts.getCompletedCopyOrCloneCount();
      percent = (int)((comp / total) * 100);
      // Counts beyond the total are clamped, for example 1010 of 1000 gives 101, shown as 100.
      if(percent > 100) percent = 100;
      // A result of 0 leaves the display as it was and does not overwrite it.
      if(percent > 0)
      {
        dsp.clonePb.setValue(percent);
        dsp.clonePgs.setText(String.valueOf(percent)+String.valueOf(res.getString("% Completed")));
        dsp.clonePgs.revalidate();
        dsp.clonePgs.repaint();
      }
      // Integer truncation can stop short of 100, for example 996 of 1000 gives 99, so after a
      // short pause the bar is forced to 100 and polling ends.
      if(percent >= 99)
      {
        try{ progressThread.sleep(300); }catch(Exception e){e.printStackTrace();}
        dsp.clonePb.setValue(100);
        dsp.clonePgs.setText(String.valueOf(100)+String.valueOf(res.getString("% Completed")));
        dsp.clonePgs.revalidate();
        dsp.clonePgs.repaint();
        break;
      }
    }
  }
}
