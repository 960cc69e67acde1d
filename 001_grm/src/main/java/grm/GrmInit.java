/*
 * Connects the GUI to a RAID management agent and fills the frame's connection tree with the
 * controllers the agent reports. The constructor drops any previous shared agent and runs jbInit.
 * In standalone mode with enterType 0, jbInit first asks for an address through a search dialog
 * and saves it. It then greys out the frame, connects in setupConTree and re-enables controls in
 * setupGrmFrameAfterSearching. setupConTree makes up to three attempts per round, starts a
 * MonitorServer on the agent's job list, and builds the tree through getConTreeHashtable, which
 * groups controllers by the IP of their first usable method. The static agent field is shared
 * program-wide, and tryAgain carries the outcome into the button and menu states.
 */
package grm;

import com.quadefen.raidclass.Agent;
import com.quadefen.raidclass.Agent3;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.method.Method;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class GrmInit
{
    public static JWindow initWin;
    ResourceBundle res = GrmApplet.messages;
    
    /**
     * Shared across instances; the constructor disconnects and clears it, and setupConTree
     * replaces it on every attempt.
     */
    public static Agent agent;
    
    /**
     * Prefix of every top-level tree key; setupConTree expands rows whose text starts with "IP",
     * so changing this changes which rows open automatically.
     */
    private final static String fDefaultColon = "IP : ";
    
    SearchCtlr sc;
    /**
     * Set to false when the user cancels the search dialog or the retry prompt;
     * setupGrmFrameAfterSearching then leaves Connect disabled.
     */
    boolean tryAgain = true;
    MonitorServer monitorServer;
    
    public GrmInit(int time,GrmFrame frame)
    {
        try
        {
            // Any earlier agent is disconnected before a new one is built; exceptions from setup
            // are printed and ignored, leaving the frame as far as setup got.
            if(agent!=null)agent.disconnect();
            agent = null;
            jbInit(time,frame);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit(int duration,GrmFrame gFrame) throws Exception
    {
        if(GrmApplet.isStandalone && GrmApplet.enterType == 0)
        {
            sc = new SearchCtlr(gFrame,res.getString("Search RAID Controllers"),true);
            // The entered address is saved before the response is checked, so it is stored even
            // when the dialog is cancelled.
            saveIpPort();
            // A response of 1 ends setup here with the frame still in its searching layout,
            // Connect disabled and the status showing the disconnect text.
            if(sc.getResponse() == 1)
            {
                tryAgain = false;
                setupGrmFrameDuringSearching(gFrame);
                gFrame.statusBar1.setText(res.getString("Disconnect"));
                return;
            }
        }
        setupGrmFrameDuringSearching(gFrame);
        // The wait cursor covers the whole connect and tree build, which both run synchronously on
        // the calling thread.
        GrmFrame.conTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The address comes from the search dialog in standalone enterType 0 mode and from the
        // applet's ip and port otherwise.
        if(GrmApplet.isStandalone && GrmApplet.enterType == 0) setupConTree(gFrame,sc,null,-1);
        else setupConTree(gFrame,null,GrmApplet.ip,GrmApplet.port);
        GrmFrame.conTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setupGrmFrameAfterSearching(gFrame);
        // With enterType 2, connect automatically to the preselected controller once the tree is
        // built.
        if(GrmApplet.enterType == 2)
        {
            for(int i=1;i<GrmFrame.conTree.getRowCount();i++)
            {
                DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode)GrmFrame.conTree.
                    getPathForRow(i).getLastPathComponent();
                Object obj = dmtNode.getUserObject();
                // Controllers are matched by their toString text, not by identity.
                if(obj instanceof Device && obj.toString().equals(GrmApplet.targetCtlr.toString()))
                {
                    Method md;
                    // If the target has no working method, nothing is selected or connected.
                    if((md = (Method)GrmApplet.targetCtlr.getWorkingMethod()) == null) return;
                    // setupConTree has already expanded every Device row, so the row right after
                    // the match is its first connection method; selecting it and firing the
                    // connect handler acts like a user click, and disconnecting is then disabled.
                    gFrame.selNode = (DefaultMutableTreeNode)GrmFrame.conTree.getPathForRow(i+1).getLastPathComponent();
                    gFrame.butConnect_actionPerformed(new ActionEvent(new Object(),0,new String()));
                    gFrame.butDisconnect.setEnabled(false);
                    gFrame.menuFileDisconnect.setEnabled(false);
                    return;
                }
            }
            return;
        }

    }

    private void setupGrmFrameDuringSearching(GrmFrame frame)
    {
        frame.setResizable(false);
        frame.menuFile.setEnabled(true);
        frame.menuFileConnect.setEnabled(false);
        frame.menuFileDisconnect.setEnabled(false);
        frame.menuFileExit.setEnabled(true);
        frame.menuOpen.setEnabled(false);
        frame.menuView.setEnabled(false);
        frame.menuHelp.setEnabled(true);
        frame.menuHelpAbout.setEnabled(true);
        frame.butConnect.setEnabled(false);
        frame.butDisconnect.setEnabled(false);
        frame.butEnclosure.setEnabled(false);
        frame.butRaidView.setEnabled(false);
        frame.butPanelView.setEnabled(false);
        frame.butEvtlog.setEnabled(false);
        frame.butStatistics.setEnabled(false);
        frame.butTile.setEnabled(false);
        frame.statusBar1.setText(res.getString("Searching for RAID controllers....."));
    }

    private void setupGrmFrameAfterSearching(GrmFrame frame)
    {
        frame.setResizable(true);
        // The agent menu is only offered in enterType 0 mode.
        if(GrmApplet.enterType == 0) frame.menuFileAgent.setEnabled(true);
        else frame.menuFileAgent.setEnabled(false);
            frame.menuFile.setEnabled(true);
        if(tryAgain == false) frame.menuFileConnect.setEnabled(false);
        else frame.menuFileConnect.setEnabled(true);
        frame.menuFileDisconnect.setEnabled(false);
        frame.menuFileExit.setEnabled(true);
        frame.menuOpen.setEnabled(false);
        frame.menuView.setEnabled(false);
        frame.menuHelp.setEnabled(true);
        frame.menuHelpAbout.setEnabled(true);
        if(tryAgain == false) frame.butConnect.setEnabled(false);
        else frame.butConnect.setEnabled(true);
        frame.butDisconnect.setEnabled(false);
        frame.butEnclosure.setEnabled(false);
        frame.butRaidView.setEnabled(false);
        frame.butPanelView.setEnabled(false);
        frame.butEvtlog.setEnabled(false);
        frame.butStatistics.setEnabled(false);
        frame.butTile.setEnabled(false);
        frame.conTree.setEnabled(true);
        frame.statusBar1.setText(res.getString("Disconnect"));
    }

    /**
     * Connects the shared agent and installs the controller tree. Each round makes up to three
     * attempts: the first two create an Agent4 with attempt numbers 1 and 2, and the third creates
     * an Agent3. The address comes from search when it is non-null, and from ip and port
     * otherwise.
     */
    private void setupConTree(GrmFrame frame,SearchCtlr search,String ip,int port)
    {
        Vector ctlrVect = new Vector();
        int rc = -1;
        int response = -1;
        int trytime = 0;
        while(rc!=0 && trytime<3)
        {
            String myIp;
            try
            {
                InetAddress thisIp;
                // The local address is passed to the agent; if the host name cannot be resolved,
                // the loopback address is used.
                thisIp = InetAddress.getLocalHost();
                myIp= thisIp.getHostAddress();
            }
            catch(UnknownHostException e)
            {
                myIp = "127.0.0.1";
            }
            if(search!=null)
            {
                if(trytime == 2) agent = new Agent3(search.ip,search.port,myIp);
                else agent = new Agent4(search.ip,search.port,myIp,trytime+1);
            }
            else if (trytime == 2) agent = new Agent3(ip, port,myIp);
            else agent = new Agent4(ip, port,myIp,trytime+1);
            trytime ++;
            if(agent != null)
            {
                if(agent instanceof Agent3) 
                {
                    ((Agent3)agent).enableSendMyIpWhenLogon(true);
                }
                try
                {
                    // A connect that throws leaves rc at its previous value, which is -1 on the
                    // first attempt, so the attempt counts as failed.
                    rc = agent.connect();
                }
                catch(Exception e)
                {
                }
            }
            switch(rc)
            {
                case 0  :
                  if (agent instanceof Agent4)
                  {
                      Agent4 tempagent=(Agent4)agent;
                      // An Agent4 whose protocol major version is below 3 is dropped and rc is set
                      // to 1, so the loop moves on to the next attempt without prompting.
                      if (tempagent.getpversionmajor()<3)
                      {
                        agent.disconnect();
                        System.out.println(tempagent.getpversionmajor());
                        System.out.println("agent too old");
                        agent=null;
                        rc=1;
                        break;
                      }
                  }

                  // The engineering version is printed as a letter: adding 64 turns 1 into 'A' and
                  // 2 into 'B'.
                  System.out.println("Primary Agent Version "+((Agent3)agent).getAgentMajorVersion()+"."+((Agent3)agent).getAgentMinorVersion()+(char)(((Agent3)agent).getAgentEngineeringVersion()+64));
                  ctlrVect = agent.getAllComm();
                  trytime = 3;
                  break;
                default :
                  // trytime has already been incremented, so the first two failures retry silently
                  // and only the third shows the prompt.
                  if(trytime<=2) break;
                  response = JOptionPane.showConfirmDialog(frame,
                               res.getString("Connect to agent failed !") + "\n" +
                               res.getString("Please try again. (rc =") + rc + " )",
                               res.getString("Warning"),
                               JOptionPane.OK_CANCEL_OPTION,
                               JOptionPane.WARNING_MESSAGE);
                  // OK (0) retries. In standalone mode jbInit is rerun, reopening the search
                  // dialog when enterType is 0, and this call returns without installing anything.
                  // Otherwise trytime resets and another three-attempt round starts on the same
                  // address.
                  if(response == 0)
                  {
                      tryAgain = true;
                      if(GrmApplet.isStandalone )
                      {
                          try
                          {
                              jbInit(100,frame);
                          }
                          catch(Exception e)
                          {
                              e.printStackTrace();
                          }
                          return;
                      }
                      trytime = 0;
                  }
                  else
                    {
                      // Cancel empties the tree and, through tryAgain, keeps Connect disabled.
                      GrmFrame.conTree.setModel(new JTree(new Vector()).getModel());
                      tryAgain = false;
                      return;
                    }
            }
        }
        monitorServer = new MonitorServer(agent.ioMonitor.jobs);
        monitorServer.start();
        Hashtable conTreeHash = getConTreeHashtable(ctlrVect);
        GrmFrame.conTree.setModel(new JTree(conTreeHash).getModel());
        // Expanding row i inserts its children below it. Stepping i back re-reads the same row,
        // now expanded, so the loop then walks into the new children and expands nested Device
        // rows as well.
        for(int i=1;i<GrmFrame.conTree.getRowCount();i++)
        {
            DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode)GrmFrame.conTree.
                getPathForRow(i).getLastPathComponent();
            Object obj = dmtNode.getUserObject();
            if((obj.toString().regionMatches(0,"IP",0,2) || obj instanceof Device))
            {
                if(!GrmFrame.conTree.isExpanded(i))
                {
                    GrmFrame.conTree.expandRow(i);
                    i--;
                }
            }
        }
        GrmFrame.conTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        GrmFrame.conTree.setSelectionRow(0);
        GrmFrame.conTree.grabFocus();
    }

    /**
     * Returns a map from "IP : " plus an address to a Hashtable of Device to Vector of Methods.
     * The slot j follows each device's position in the input and also advances for skipped
     * devices, whose iplist entries stay empty. Example: devices A and B whose first usable
     * methods share an IP. A, at j=0, stores that IP in iplist[0]. B, at j=1, finds it at n=0 and
     * is put into ctlrConHash[0], so both end up under one key.
     */
    private Hashtable getConTreeHashtable(Vector controllerVect)
    {

        Vector[] ctlrCon = new Vector[controllerVect.size()];
        Hashtable[] ctlrConHash = new Hashtable[controllerVect.size()];
        Hashtable ctlrHash = new Hashtable();
        String[] iplist = new String[controllerVect.size()];
        int j=0,n=0;
        Method conMethod[];
        Enumeration e = controllerVect.elements();
        while(e.hasMoreElements())
        {
            ctlrCon[j] = new Vector();
            ctlrConHash[j] = new Hashtable();
            iplist[j] = new String();
            Device ctlr = (Device)e.nextElement();
            int ccl=ctlr.getControllerClass();
            // Devices whose controller class is 0 are left out of the tree.
            if(ccl!=0)
            {
                      conMethod = ctlr.getMethod();
                      for(int i=0;i<Array.getLength(conMethod);i++)
                      {
                          // RS-232 methods are excluded; a device with no other method is skipped
                          // entirely.
                          if(!conMethod[i].toString().equals("RS-232"))ctlrCon[j].addElement(conMethod[i]);
                      }
                      if(ctlrCon[j].size() == 0)
                      {
                          j++;
                          continue;
                      }
                      // The description is loaded through the first remaining method, whose IP
                      // also decides the grouping.
                      initControllerDescriptionString(ctlr,(Method)ctlrCon[j].elementAt(0));
                      String ip = ((Method)ctlrCon[j].elementAt(0)).getIp();
                      for(n=0;n<j;n++)
                      {
                          if(ip.equals(iplist[n]))
                          {
                              ctlrConHash[n].put(ctlr,ctlrCon[j]);
                              ctlrHash.put(fDefaultColon + ip,ctlrConHash[n]);
                              break;
                          }
                      }
                      // n reaching j means no earlier slot had this IP, so the device opens a new
                      // group in its own slot.
                      if(n==j)
                      {
                          iplist[j] = ip;
                          ctlrConHash[j].put(ctlr,ctlrCon[j]);
                          ctlrHash.put(fDefaultColon + ip,ctlrConHash[j]);
                      }
            }
            j++;
        }
        return ctlrHash;
    }

    /**
     * Reads the controller configuration over the given method and calls the getSet methods only
     * when that read returns 0. Exceptions are printed and swallowed, so one failing device does
     * not stop the tree build.
     */
    void initControllerDescriptionString(Device ctlr,Method md)
    {
        try
        {
            int rc = ctlr.getControllerCfg(md);
            if(rc == 0)
            {
                ctlr.getSetLogo();
                ctlr.getSetModel();
                ctlr.getSetVender();
                ctlr.getSetName();
                ctlr.getSetFwVersion();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes recent addresses to a file named "ipport" in the working directory as "ip:port;"
     * pairs. ips and ports are parallel vectors, and the current sc.ip with sc.port1 is moved to
     * the front.
     */
    void saveIpPort()
    {
        try
        {
            FileWriter out = new FileWriter("ipport");
            if(sc.ips.contains(sc.ip))
            {
                // The port goes first because its index is looked up in ips, which must still hold
                // the IP at that point.
                sc.ports.removeElementAt(sc.ips.indexOf(sc.ip));
                sc.ips.removeElement(sc.ip);
            }
            sc.ips.add(0,sc.ip);
            sc.ports.add(0,sc.port1);
            for(int i=0;i<sc.ips.size();i++)
            {
                if(!sc.ips.elementAt(i).toString().equals(""))
                {
                    out.write(sc.ips.elementAt(i).toString() + ":" +
                              sc.ports.elementAt(i).toString() + ";");
                    // Empty IPs are skipped without being written, and writing stops once the
                    // entry at index 9 has been written.
                    if(i==9) break;
                }
            }
            out.flush();
            out.close();
        }
        catch(IOException e)
        {
            System.err.println (e);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
