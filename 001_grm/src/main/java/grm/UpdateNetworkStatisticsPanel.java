/*
 * Refreshes a LAN statistics table every 2.5 seconds on a background thread for as long as
 * rv.contPanel is the displayed view. Each pass fetches a new NetworkStatistics from the
 * controller and writes a label and value into the first seven rows of the data vector from
 * rv.btm1. It then repaints the table. The constructor stops any earlier poller through the shared
 * ancestorRemoved flag and progressThread before starting its own.
 */
package grm;

import com.quadefen.raidclass.NetworkStatistics;

import java.util.Vector;

public class UpdateNetworkStatisticsPanel implements Runnable
{
  Vector dataVect;
  NetworkStatistics netSts;
  Vector[] netVect = new Vector[8];
  public static boolean ancestorRemoved = false;
  public static Thread progressThread;
  RaidView rv;

  public UpdateNetworkStatisticsPanel(RaidView rv)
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
      // Cleared only after the old thread has died, so the new loop does not see the stop request
      // meant for the old one.
      ancestorRemoved = false;
      progressThread = new Thread(this);
      progressThread.start();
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
      // Any exception ends polling silently, including a data vector with fewer than seven rows or
      // rows with fewer than two columns.
      updateProgress();
    }catch(Exception e){ }
  }

  private void updateProgress()
  {
    // The view is checked before each pass, so leaving the panel stops polling without the flag.
    while(rv.contentScrollPane.getViewport().getView() == rv.contPanel)
    {
      dataVect = rv.btm1.getDataVector();
      // A new statistics object each pass means no values carry over from an earlier query.
      netSts = new NetworkStatistics();
      GrmFrame.ctlr.getNetworkStatistics(netSts);
      //linkOp
      netVect[0] = (Vector)dataVect.elementAt(0);
      netVect[0].setElementAt("Link Operations", 0);
      // The speed code maps 0, 1 and 2 to 10 Mbit, 100 Mbit and 1 Gbit; any other code, after the
      // cast to int, shows "N/A".
      switch((int)netSts.getTransmissionSpeed())
      {
        case 0:
          netVect[0].setElementAt("10MBits/sec", 1);
          break;
        case 1:
          netVect[0].setElementAt("100MBits/sec", 1);
          break;
        case 2:
          netVect[0].setElementAt("1GBits/sec", 1);
          break;
        default:
          netVect[0].setElementAt("N/A", 1);
          break;
      }
      //Packets Tx
      netVect[1] = (Vector)dataVect.elementAt(1);
      netVect[1].setElementAt("Transmit Packets", 0);
      netVect[1].setElementAt(String.valueOf(netSts.getTotalPacketsTransmitted())+"", 1);

      //Packets Rx
      netVect[2] = (Vector)dataVect.elementAt(2);
      netVect[2].setElementAt("Receive Packets", 0);
      netVect[2].setElementAt(String.valueOf(netSts.getTotalPacketsReceived())+"", 1);

      //Collision Packets
      netVect[3] = (Vector)dataVect.elementAt(3);
      netVect[3].setElementAt("Collision Packets", 0);
      netVect[3].setElementAt(String.valueOf(netSts.getTotalPacketsCollided())+"", 1);

      //Tx Errors
      netVect[4] = (Vector)dataVect.elementAt(4);
      netVect[4].setElementAt("Transmit Errors", 0);
      netVect[4].setElementAt(String.valueOf(netSts.getTotalTransmitErrors())+"", 1);

      //Rx Errors
      netVect[5] = (Vector)dataVect.elementAt(5);
      netVect[5].setElementAt("Receive Errors", 0);
      netVect[5].setElementAt(String.valueOf(netSts.getTotalReceiveErrors())+"", 1);

      //Rx Missed packets
      netVect[6] = (Vector)dataVect.elementAt(6);
      netVect[6].setElementAt("Receive Miss Packets", 0);
      netVect[6].setElementAt(String.valueOf(netSts.getTotalReceiveMissPackets())+"", 1);

      // The cells were changed directly in the vectors, so the table is revalidated and repainted
      // to show the new values.
      rv.lanStsTable.revalidate();
      rv.lanStsTable.repaint();

      if(ancestorRemoved) break;
      try{progressThread.sleep(2500);}catch(Exception e){e.printStackTrace();}
    }
  }
}
