/*
 * Runs two background loops over one Runnable while the SAF-TE or I2C bus device panel is shown.
 * One loop asks the controller to refresh device status every 2.5 seconds, and the other repaints
 * the device trees every 5 seconds. Both read the shared static ancestorRemoved flag. The
 * constructor raises it, waits for the previous progressThread to die, then clears it and starts
 * both threads.
 */
package grm;

import java.awt.Component;
import java.util.Vector;

public class UpdateManagementDevicesPanel implements Runnable
{
  Vector dataVect;
  Vector[] boardVect = new Vector[16];
  public static boolean ancestorRemoved = false;
  public static Thread progressThread, progressThread2;
  RaidView rv;

  public UpdateManagementDevicesPanel(RaidView rv)
  {
    this.rv = rv;
    try
    {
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
      // Both fields are set before either thread starts, so run can tell the two threads apart by
      // comparing the current thread with them.
      progressThread2 = new Thread(this);
      progressThread.start();
      progressThread2.start();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void run()
  {
    try
    {
      // One Runnable instance serves both threads; the current thread decides which loop this call
      // runs.
      if(Thread.currentThread() == progressThread)
        updateProgress();
      else if(Thread.currentThread() == progressThread2)
        updateProgress2();
    }
    catch(Exception e){ e.printStackTrace(); }
  }

  private void updateProgress()
  {
    while(true)
    {
      Component c = rv.contentScrollPane.getViewport().getView();
      if(c instanceof SaftePanel)
      {
        // The panel's type code selects the refresh argument: 0x01 asks for 1 and 0x04 for 4, and
        // any other code ends the loop.
        if(((SaftePanel)c).getLU().getTypeCode() == 0x01)
        {
          rv.ctlr.refreshSafteDeviceStatus(1, 0);
        }
        else if(((SaftePanel)c).getLU().getTypeCode() == 0x04)
        {
          rv.ctlr.refreshSafteDeviceStatus(4, 0);
        }
        else break;
      }
      else if(c instanceof IicBusPanel)
      {
        rv.ctlr.refreshSafteDeviceStatus(3, 0);
      }
      else break;

      // The flag is checked after the refresh, so a stopped loop still makes one last status
      // request.
      if(ancestorRemoved) break;
      try{progressThread.sleep(2500);}catch(Exception e){e.printStackTrace();}
    }
  }

  private void updateProgress2()
  {
    // Compared by identity with the static panels, so the loop ends as soon as the viewport shows
    // any other component.
    while((rv.contentScrollPane.getViewport().getView() == RaidView.sp) ||
          (rv.contentScrollPane.getViewport().getView() == RaidView.ib))
    {
      if(RaidView.sp != null)
      {
        SaftePanel.safteTree.revalidate();
        SaftePanel.safteTree.repaint();
      }
      if(RaidView.ib != null)
      {
        IicBusPanel.ibTree.revalidate();
        IicBusPanel.ibTree.repaint();
      }
      if(ancestorRemoved) break;
      try{progressThread2.sleep(5000);}catch(Exception e){e.printStackTrace();}
    }
  }
}
