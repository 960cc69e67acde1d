/*
 * Polls a drive's check progress every 2.5 seconds on a background thread and shows the
 * percentage, plus a count of passes already done, on the DrvSettingPanel's drive check bar and
 * label. As in the other pollers here, the constructor raises the shared ancestorRemoved flag,
 * waits for any earlier progressThread to die, then clears the flag and starts a new thread. When
 * polling ends and no newer instance has taken over, run resets the panel's drive check pane.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;

public class UpdateDriveCheckProgress implements Runnable
{
  public static boolean ancestorRemoved = false;
  ResourceBundle res = GrmApplet.messages;
  public static Thread progressThread;
  final static int MY_MINIMUM = 0;
  final static int MY_MAXIMUM = 100;
  DrvSettingPanel dsp;

  public UpdateDriveCheckProgress(DrvSettingPanel dsp)
  {
    this.dsp = dsp;
    try
    {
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
    dsp.drvCheckPb.setMinimum(MY_MINIMUM);
    dsp.drvCheckPb.setMaximum(MY_MAXIMUM);
  }

  public void run()
  {
    try
    {
      updateProgress();
      if(!ancestorRemoved)
      {
        // Skipped when a newer instance stopped this loop, so the pane is only reset after the
        // check itself stops or a query fails.
        dsp.initDrvCheckPane();
      }
    }catch(Exception e){ e.printStackTrace(); }
  }

  private void updateProgress()
  {
    int sts, state, percent,iteration;
    float total, comp;
    rspCompletedStatus compSts = new rspCompletedStatus();

    while(true)
    {
      if(ancestorRemoved) break;
      sts = dsp.dsk.getCompletedStatusForCloneOrCopy(compSts);
      try{progressThread.sleep(2500);}catch(Exception e){e.printStackTrace();}
      if(sts != 0)
        break;

      state = compSts.getState();
      // Polling continues while bit 0 of the state is set; for example state 1 continues and state
      // 0 or 2 ends the loop.
      if((state & 1) == 0)
        break;
      total = (float)compSts.getTotalMediCheckCountL();
      comp = (float)compSts.getCompletedMediCheckCountL();
      iteration = compSts.getIterationCount();
      // The reported iteration count is reduced by one to give the passes already finished: a
      // count of 3 shows "(Passed: 2)", and a count of 1 or 0 shows no suffix.
      if(iteration>0)iteration-=1;    
     
      percent = (int)((comp / total) * 100);
      if(percent > 100) percent = 100;
      if(percent > 0)
      {
        dsp.drvCheckPb.setValue(percent);
        if(iteration == 0)
        {
          dsp.perDrvCheck.setText(String.valueOf(percent)+String.valueOf(res.getString("% Completed")));
        }
       else
       {
         // Only the "% Completed" part comes from the resource bundle; the "(Passed: ...)" suffix
         // is always English.
         dsp.perDrvCheck.setText(String.valueOf(percent)+String.valueOf(res.getString("% Completed")+"(Passed: "+iteration+")"));
       }    
        dsp.perDrvCheck.revalidate();
        dsp.perDrvCheck.repaint();
      }
      // At 99 percent or more the bar and label are set to 100 without the pass suffix; the loop
      // then goes on polling and ends only on the flag, a failed query or bit 0 of the state
      // clearing.
      if(percent >= 99)
      {
        try{ progressThread.sleep(300); }catch(Exception e){e.printStackTrace();}
        dsp.drvCheckPb.setValue(100);
        dsp.perDrvCheck.setText(String.valueOf(100)+String.valueOf(res.getString("% Completed")));
        dsp.perDrvCheck.revalidate();
        dsp.perDrvCheck.repaint();
      }
    }
  }
}
