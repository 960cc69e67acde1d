/*
 * Manages up to five agent host connections and turns their controller lists into the frame's
 * controller tree and event table. addConnection picks a target host and drops any existing
 * connection to it, then setupCtlrTree connects an agent and getConTreeHashtable groups the
 * returned controllers by IP into host slots. Each slot is held across the parallel arrays ip,
 * port, isConnect, ec, hostHash and agent at the same index, and a null ip marks a free slot.
 * Lookups by controller serial number scan every slot and every controller position in each
 * EWCtlr, where -1 in ctlrNo marks an empty position.
 */
package grem;

import com.quadefen.raidclass.Agent3;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.method.Method;

import grm.GrmApplet;
import grm.GrmResource;
import grm.SearchCtlr;

import java.awt.Cursor;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class EWHost {
  /**
   * Caps the host slots, and is also the bound used to scan controller positions inside each
   * EWCtlr.
   */
  static public final int MAX_CONNECT_NO=5;
  GrmResource res=EvtWatch.messages;
  static public final int MAX_SORT_SIZE=300;
  EWFrame ef;
  SearchCtlr sc;
  String[] ip=new String[MAX_CONNECT_NO];
  int[] port=new int[MAX_CONNECT_NO];
  boolean[] isConnect=new boolean[MAX_CONNECT_NO];
  EWCtlr[] ec=new EWCtlr[MAX_CONNECT_NO];
  Hashtable[] hostHash=new Hashtable[MAX_CONNECT_NO];
  Agent3[] agent=new Agent3[MAX_CONNECT_NO];
  Agent3 newAgent;
  /**
   * Slot picked by getFreeIndex, read right after it returns true.
   */
  int index;
  DefaultListModel listModel = new DefaultListModel();
  /**
   * Local address sent by Agent3 at logon, or loopback if the host name cannot be resolved.
   */
  String myIp;
  /**
   * Host and port of the connection being set up, written by addConnection before setupCtlrTree
   * reads them.
   */
  String ipTemp;
  int portTemp;

  public EWHost(EWFrame f) {
    try {
      ef=f;
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    try{
      // An UnknownHostException here is not fatal: the address falls back to loopback.
      myIp=InetAddress.getLocalHost().getHostAddress();
    }
    catch(UnknownHostException e){
      myIp="127.0.0.1";
    }
    for(int i=0;i<MAX_CONNECT_NO;i++)
        isConnect[i]=false;
  }

  /**
   * Returns true once the tree is rebuilt for a new agent, or the result of a retried
   * addConnection after a failed third attempt.
   */
  private boolean setupCtlrTree(){
    Vector ctlrVect=new Vector();
    int trytime=0;
    int rc=-1;
    // the first two attempts use Agent4, the last one falls back to Agent3
    while((rc!=0)&&(trytime<3)){
      if(trytime==2)
          newAgent=new Agent3(ipTemp,portTemp,myIp);
      else
          newAgent=new Agent4(ipTemp,portTemp,trytime+1);
      // newAgent is declared Agent3, so every agent built above passes the instanceof Agent3 test
      // below.
      if (newAgent == null)
        return false;
      if(newAgent instanceof Agent3)
        ((Agent3) newAgent).enableSendMyIpWhenLogon(true);
      trytime++;
      try{
	    // Any exception from connect is recorded as rc 4 so it takes the same failure path as a
	    // non-zero code.
	    rc=newAgent.connect();
      }
      catch(Exception e1){
        rc=4;
      } 
      switch(rc){
        case 0:
          if(newAgent instanceof Agent4){
            // An Agent4 whose protocol major version is below 3 is dropped and treated as rc 1, so
            // the loop moves on to the next attempt.
            if(((Agent4)newAgent).getpversionmajor()<3){
              newAgent.disconnect();
              System.out.println("agent too old");
              newAgent=null;
              rc=1;
              break;
            }
          }
          // Setting trytime to 3 ends the loop after this pass even though rc is already 0.
          trytime=3;
	      ctlrVect=newAgent.getAllComm();
          break;
        default:
          // Only after the third attempt is the user asked; OK starts a whole new addConnection,
          // which can search again and re-enter this method, and Cancel returns false.
          if(trytime>2)
          {
            int response=JOptionPane.showConfirmDialog(ef,
              res.getString("Connect to agent failed !")+
              "\n"+
              res.getString("Please try again. (rc =")+rc+
              " )\nip="+ipTemp+"\n"+
              "port="+portTemp,
              res.getString("Warning"),
              JOptionPane.OK_CANCEL_OPTION,
              JOptionPane.WARNING_MESSAGE);
            if(response==JOptionPane.OK_OPTION)
                try{
                  if(addConnection()==0)
                      return true;
                  else
                      return false;
                }
                catch(Exception ee){
                  ee.printStackTrace();
                }
            else
                return false;
          }
      } 
    }
    // A non-zero result means no host slot was free, and the tree is left unchanged.
    if(getConTreeHashtable(ctlrVect,ef.ctlrHash)!=0)
        return false;
    ef.ctlrTreeRebuild();
    ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());
    // Expanding a row inserts child rows and shifts the row numbers below it, so the scan restarts
    // near the top each time until every IP and Device node is open.
    for(int i=1;i<ef.ctlrTree.getRowCount();i++){
      DefaultMutableTreeNode node=(DefaultMutableTreeNode)
          (ef.ctlrTree.getPathForRow(i)).getLastPathComponent();
      Object obj=node.getUserObject();
      if(obj.toString().regionMatches(0,"IP",0,2) || (obj instanceof Device)){
        if (!ef.ctlrTree.isExpanded(i)) {
          ef.ctlrTree.expandRow(i);
          i=1;
        }
      }
    }
    ef.ctlrTree.setSelectionRow(0);
    ef.ctlrTree.grabFocus();
    return true;
  }
  
  /**
   * Returns 1 if a new host needs a slot and all five are taken, otherwise 0. Controllers of class
   * 0, and controllers whose only methods are RS-232, are skipped. Each remaining controller is
   * keyed by the IP of its first non-RS-232 method. For example, with A at X, B at Y and C at X, A
   * and B each open a slot, and C joins A's group and A's EWCtlr. The ctlrHash parameter is not
   * read; ef.ctlrHash is rebuilt from the slots at the end.
   */
  private int getConTreeHashtable(Vector cv, Hashtable ctlrHash) {
    int i, j, n;
    Vector[] ctlrCon;
    ctlrCon = new Vector[cv.size()];
    Hashtable[] ctlrConHash;
    ctlrConHash = new Hashtable[cv.size()];
    String[] iplist = new String[cv.size()];
    Enumeration e;
    Device ctlr;
    Method[] conMethod;
    String ip;
    
    j = 0;
    n = 0;
    e = cv.elements();
    while (e.hasMoreElements()) {
      ctlrCon[j] = new Vector();
      ctlrConHash[j] = new Hashtable();
      ctlr = (Device) e.nextElement();
      // Every entry gets a non-null string, so the update loop below visits every index, including
      // skipped controllers.
      iplist[j] = new String();
      
      if (ctlr.getControllerClass() == 0) {
        j++;
        continue;
      }
      conMethod = ctlr.getMethod();
      for (i = 0; i < Array.getLength(conMethod); i++) {
        if (!conMethod[i].toString().equals("RS-232"))
            ctlrCon[j].addElement(conMethod[i]);
      }
      if (ctlrCon[j].size() == 0) {
        j++;
        continue;
      }
      initControllerDescriptionString(ctlr, (Method) ctlrCon[j].elementAt(0));
      ip = ((Method) ctlrCon[j].elementAt(0)).getIp();
      // Compares with the IPs of earlier groups; n ends equal to j only when the IP has not been
      // seen.
      for (n = 0; n < j; n++) {
        if (ip.equals(iplist[n])) {
          ctlrConHash[n].put(ctlr, ctlrCon[j]);
          ctlr.hashCode();
          // A later controller at an already seen IP goes to the EWCtlr in the slot holding that
          // IP.
          ec[getHostIndex(ip)].addCtlr(ctlr);
          break;
        }
      }
      if (n == j) {
        iplist[n] = ip;
        ctlrConHash[n].put(ctlr, ctlrCon[j]);
        ctlr.hashCode();
        if (!getFreeIndex())
          return 1;
        this.ip[index] = ip;
        port[index] = portTemp;
        this.isConnect[index] = true;
        ec[index] = new EWCtlr(this, ip);
        ec[index].addCtlr(ctlr);
        // The slot takes over the agent that was just connected, and newAgent is cleared so that
        // agent is stored only in this slot.
        agent[index] = this.newAgent;
        newAgent = null;
        
        // For a loopback connection the EWCtlr is flagged local once, and the search dialog is
        // told the IP the agent reported.
        if (ipTemp.equals("127.0.0.1")) {
          if (!ec[index].isLocal) {
            ec[index].isLocal = true;
            if (sc != null) sc.setIp(ip);
          }
        }
      }
      j++;
    }
    for (i = 0; i < cv.size(); i++) {
      if (iplist[i] != null)
        updateHashtable(iplist[i], ctlrConHash[i]);
    }
    
    // Keys are "IP : " plus the address; delConnection relies on this five-character prefix.
    ef.ctlrHash = new Hashtable();
    ef.ctlrHash.clear();
    for (i = 0; i < MAX_CONNECT_NO; i++) {
      if (this.ip[i] != null)
        ef.ctlrHash.put("IP : " + this.ip[i], hostHash[i]);
    }
    return 0;
  }
  /**
   * Reads the configuration through the given method, and fills the descriptive fields only when
   * that read returns 0; errors are printed and ignored.
   */
  void initControllerDescriptionString(Device ctlr, Method md){
    try{
      int rc=ctlr.getControllerCfg(md);
      if(rc==0){
        ctlr.getSetLogo();
        ctlr.getSetModel();
        ctlr.getSetVender();
        ctlr.getSetName();
        ctlr.getSetFwVersion();
      }
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  private void setupEWFrameAfterSearching(){
  }

  /**
   * Takes the lowest free slot.
   */
  private boolean getFreeIndex(){
    for(int i=0;i<MAX_CONNECT_NO;i++)
        if(ip[i]==null){
          index=i;
          return true;
        }
    return false;
  }

  /**
   * Returns 1 if the node is not an "IP : " host node, 2 if no slot holds that IP, and 0 after
   * removal.
   */
  public int delConnection(Object selNode){
    String ipToDel;
    int rc;

    if(selNode.toString().regionMatches(0,"IP",0,2))
        ipToDel=selNode.toString().substring(5);
    else
        return 1;
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if((ip[i]!=null)&&(ip[i].equals(ipToDel))){
        isConnect[i]=false;
        ec[i].disconnect();
        ec[i]=null;
        ip[i]=null;
        hostHash[i]=null;
        port[i]=0;
        if(agent[i]!=null){
          // The agent disconnect result is read once and not checked.
          rc=agent[i].disconnect();
        }
        agent[i]=null;
        ef.ctlrHash.remove("IP : " + ipToDel);

        ef.ctlrTree.setEnabled(false);
        ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());
        for(int ii=1;ii<ef.ctlrTree.getRowCount();ii++){
          DefaultMutableTreeNode node=(DefaultMutableTreeNode)
              (ef.ctlrTree.getPathForRow(ii)).getLastPathComponent();
          Object obj=node.getUserObject();
          if(obj.toString().regionMatches(0,"IP",0,2) || (obj instanceof Device)){
            if (!ef.ctlrTree.isExpanded(ii)) {
              ef.ctlrTree.expandRow(ii);
              ii=1;
            }
          }
        }
        ef.ctlrTree.setSelectionRow(0);
        ef.ctlrTree.setEnabled(true);
        ef.ctlrTree.grabFocus();
        // After removal, the first connected controller found in slot order gets its log shown;
        // the early return leaves the other widgets enabled.
        for(int j=0;j<MAX_CONNECT_NO;j++){
          if(ip[j]!=null)
              for(int k=0;k<MAX_CONNECT_NO;k++){
                if(ec[j].isConnect[k]){
                  displayCtlrLog(ec[j].ctlrNo[k]);
                  return 0;
                }
              }
        }
        // With no connected controller left, -2 matches no serial, so the table is emptied and the
        // selection and time controls are disabled.
        displayCtlrLog(-2);
        ef.menuItemClose.setEnabled(false);
        ef.menuItemCtlr.setEnabled(false);
        ef.selectBox1.setEnabled(false);
        ef.selectBox2.setEnabled(false);
        ef.selectBox1.setSelectedIndex(0);
        ef.selectBox2.setSelectedIndex(0);

        ef.startSecSelectBox.setEnabled(false);
        ef.startMinSelectBox.setEnabled(false);
        ef.startHourSelectBox.setEnabled(false);
        ef.startDaySelectBox.setEnabled(false);
        ef.startMonthSelectBox.setEnabled(false);
        ef.startYearSelectBox.setEnabled(false);
        
        ef.stopSecSelectBox.setEnabled(false);
        ef.stopMinSelectBox.setEnabled(false);
        ef.stopHourSelectBox.setEnabled(false);
        ef.stopDaySelectBox.setEnabled(false);
        ef.stopMonthSelectBox.setEnabled(false);
        ef.stopYearSelectBox.setEnabled(false);
        return 0;
      }
      else
          continue;
    }
    return 2;
  }

  /**
   * Removes a slot by raw IP, as used by addConnection before reconnecting; return codes and the
   * refresh that follows match the node-based overload.
   */
  public int delConnection(String ip1){
    String ipToDel=ip1;
    int rc;
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if((ip[i]!=null)&&(ip[i].equals(ipToDel))){
        isConnect[i]=false;
        ec[i].disconnect();
        ec[i]=null;
        ip[i]=null;
        hostHash[i]=null;
        port[i]=0;
        if(agent[i]!=null){
          // Unlike the node-based overload, this one repeats the agent disconnect until it returns
          // 0.
          while((rc=agent[i].disconnect())!=0){
            System.out.println("Disconnect Host ...... wait!!");
          }
        }
        agent[i]=null;
        ef.ctlrHash.remove("IP : " + ipToDel);

        ef.ctlrTree.setEnabled(false);
        ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());
        for(int ii=1;ii<ef.ctlrTree.getRowCount();ii++){
          DefaultMutableTreeNode node=(DefaultMutableTreeNode)
              (ef.ctlrTree.getPathForRow(ii)).getLastPathComponent();
          Object obj=node.getUserObject();
          if(obj.toString().regionMatches(0,"IP",0,2) || (obj instanceof Device)){
            if (!ef.ctlrTree.isExpanded(ii)) {
              ef.ctlrTree.expandRow(ii);
              ii=1;
            }
          }
        }
        ef.ctlrTree.setSelectionRow(0);
        ef.ctlrTree.setEnabled(true);
        ef.ctlrTree.grabFocus();
        for(int j=0;j<MAX_CONNECT_NO;j++){
          if(ip[j]!=null)
              for(int k=0;k<MAX_CONNECT_NO;k++){
                if(ec[j].isConnect[k]){
                  displayCtlrLog(ec[j].ctlrNo[k]);
                  return 0;
                }
              }
        }
        displayCtlrLog(-2);
        ef.menuItemClose.setEnabled(false);
        ef.menuItemCtlr.setEnabled(false);
        ef.selectBox1.setEnabled(false);
        ef.selectBox2.setEnabled(false);
        ef.selectBox1.setSelectedIndex(0);
        ef.selectBox2.setSelectedIndex(0);

        ef.startSecSelectBox.setEnabled(false);
        ef.startMinSelectBox.setEnabled(false);
        ef.startHourSelectBox.setEnabled(false);
        ef.startDaySelectBox.setEnabled(false);
        ef.startMonthSelectBox.setEnabled(false);
        ef.startYearSelectBox.setEnabled(false);
        
        ef.stopSecSelectBox.setEnabled(false);
        ef.stopMinSelectBox.setEnabled(false);
        ef.stopHourSelectBox.setEnabled(false);
        ef.stopDaySelectBox.setEnabled(false);
        ef.stopMonthSelectBox.setEnabled(false);
        ef.stopYearSelectBox.setEnabled(false);
        return 0;
      }
      else
          continue;
    }
    return 2;
  }

  /**
   * Returns 0 on success, 1 if the connection or tree setup fails, and 2 if the search dialog is
   * cancelled; the wait cursor is reset on every return path.
   */
  public int addConnection(){
    int retval=0;
    ef.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // Outside standalone mode, when this is the primary in a server, the host comes from EvtWatch
    // and no search dialog is shown.
    if ((EvtWatch.isStandalone == false)&&(EvtWatch.isPrimaryInServer == true)) {
      ipTemp=EvtWatch.ip;
      portTemp=EvtWatch.port;
    }
    else {
      sc = new SearchCtlr(ef,res.getString("Search_RAID"),true,res);
      // The dialog's address history is saved before its response is checked, so a cancelled
      // search still writes the file.
      saveIpPort();
      if(sc.getResponse()==1){
        ef.statusBar1.setText(res.getString("User_CANCEL"));
        ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return 2;
      }
      ipTemp=sc.getIp();
      portTemp=sc.getPort();
    }
    // An existing connection to the same IP, or a local host when the target is loopback, is
    // removed first so the reconnect does not take a second slot.
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if((ip[i]!=null)&&
          ((ip[i].equals(ipTemp))||
           ((ec[i].isLocal==true)&&
            (ipTemp.equals("127.0.0.1"))
           )
          )
        ){
        delConnection(ip[i]);
        break;
      }
    }
    if(setupCtlrTree()==false){
      ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      ef.statusBar1.setText(res.getString("connection_FAIL_"));
      return 1;
    }
    
    ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    // getConnectTypes reports the link type; 2 selects the SSL success message.
    if(newAgent instanceof Agent4){
      Agent4 tempAgent = (Agent4)newAgent;
      if(tempAgent.getconnecttype() == 2)
	      ef.statusBar1.setText(res.getString("connection_SUCCESSFUL_SSL"));
      else
	      ef.statusBar1.setText(res.getString("connection_SUCCESSFUL"));
    }else
	    ef.statusBar1.setText(res.getString("connection_SUCCESSFUL"));
        ef.selectBox1.setEnabled(true);
        ef.selectBox2.setEnabled(true);
    return retval;
  }

  /**
   * Returns the flag of the first slot whose IP matches, or false if no slot does.
   */
  public boolean isConnect(String ip1){
    for(int i=0;i<MAX_CONNECT_NO;i++)
        if((ip[i]!=null)&&ip[i].toString().equals(ip1.toString()))
            return isConnect[i];
    return false;
  }

  /**
   * True if any slot holds a controller with this serial; positions with -1 are empty.
   */
  public boolean isCtlrConnect(int serlNo){
    for(int i=0;i<MAX_CONNECT_NO;i++)
        if(ip[i]!=null)
            for(int j=0;j<MAX_CONNECT_NO;j++){
              if((ec[i].ctlrNo[j]!=-1)&&(ec[i].ctlrNo[j]==serlNo))
                  return true;
            }
    return false;
  }

  /**
   * Sets the hash of every slot whose IP equals ip1, with no effect if none matches.
   */
  private void updateHashtable(String ip1, Hashtable hash1) {
    for (int i = 0; i < MAX_CONNECT_NO; i++) {
      if (ip1.equals(ip[i]))
        hostHash[i] = hash1;
    }
  }

  /**
   * A matching controller gets its new-event flag cleared and its log refreshed. A serial that
   * matches nothing, such as -2, shows an empty table with five columns.
   */
  void displayCtlrLog(int serlNo){
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if (ec[i] != null)
        for (int j = 0; j < MAX_CONNECT_NO; j++) {
          if (ec[i].ctlr[j] != null) {
            if (serlNo == ec[i].ctlrNo[j]) {
              ef.displayCtlrNo = serlNo;
              ef.selLength = 0;
              ec[i].hasNewEvent[j] = false;
              ec[i].evtLog[j].updateData();
              return;
            }
          }
        }
    }
    ef.displayCtlrNo = serlNo;
    ef.data = null;
    ef.data = new Object[0][5];
    ef.displayTable();
  }

  /**
   * Reports the new-event flag of the first matching controller, or false if none matches.
   */
  boolean hasNewEvent(int serlNo){
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if (ec[i] != null)
        for (int j = 0; j < MAX_CONNECT_NO; j++) {
          if ((ec[i].ctlr[j] != null) && (serlNo == ec[i].ctlrNo[j]))
            return ec[i].hasNewEvent[j];
        }
    }
    return false;
  }

  /**
   * selNode must be a method node whose parent is its device node. The device is matched by
   * toString to a controller position not yet connected, and the first such match decides the
   * result.
   */
  public boolean connectCtlr(Object selNode){
    Method conMethod=(Method)((DefaultMutableTreeNode)selNode).getUserObject();
    Device ctlr=(Device)((DefaultMutableTreeNode)((DefaultMutableTreeNode)selNode).
        getParent()).getUserObject();
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if (ec[i] != null)
        for (int j = 0; j < MAX_CONNECT_NO; j++)
          if ((ec[i].ctlr[j] != null) &&
            ctlr.toString().equals(ec[i].ctlr[j].toString()) &&
            !ec[i].isConnect[j]) {
            return ec[i].connect(conMethod, ctlr, j);
          }
    }
    return false;
  }

  /**
   * Only the first slot whose IP matches is rebuilt; the tree is then redrawn from every slot's
   * hash and re-expanded as in setupCtlrTree.
   */
  void buildStatusTree(String ip1,int serlNo){
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if((ip[i]!=null)&&(ip[i].toString().equals(ip1))){
        ec[i].buildStatusTree(i,serlNo);
        ef.ctlrHash=new Hashtable();
        for(int j=0;j<MAX_CONNECT_NO;j++)
          if(ip[j]!=null)
              ef.ctlrHash.put("IP : " + ip[j], hostHash[j]);
        ef.ctlrTreeRebuild();
        ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());
        for(int ii=1;ii<ef.ctlrTree.getRowCount();ii++){
          DefaultMutableTreeNode node=(DefaultMutableTreeNode)
              (ef.ctlrTree.getPathForRow(ii)).getLastPathComponent();
          Object obj=node.getUserObject();
          if(obj.toString().regionMatches(0,"IP",0,2) || (obj instanceof Device)){
            if (!ef.ctlrTree.isExpanded(ii)) {
              ef.ctlrTree.expandRow(ii);
              ii=1;
            }
          }
        }
        ef.ctlrTree.setSelectionRow(0);
        ef.ctlrTree.grabFocus();
        return;
      }
    }
  }

  /**
   * Returns null when no slot holds a controller with this serial.
   */
  Hashtable getCtlrLdColorHash(int serlNo){
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if (ip[i] != null)
        for (int j = 0; j < MAX_CONNECT_NO; j++)
          if ((ec[i].ctlrNo[j] != -1) && (ec[i].ctlrNo[j] == serlNo))
            return ec[i].ldColorHash[j];
    }
    return null;
  }

  /**
   * flag must be nonzero; for a single-bit flag the quotient is 0 or 1. With flag 4, status 6
   * gives (6&4)/4 = 1 and returns false, while status 3 gives 0 and returns true. An unknown
   * serial also returns false.
   */
  boolean isFbDevOk(int serlNo,int flag){
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if(ip[i]!=null)
          for(int j=0;j<MAX_CONNECT_NO;j++)
              if((ec[i].ctlrNo[j]!=-1)&&(ec[i].ctlrNo[j]==serlNo)){
                ec[i].ctlr[j].refreshSafteDeviceStatus();
                int status=ec[i].ctlr[j].getPeripheralDeviceStatus();
                int sts=(status&flag)/flag;
                if(sts==0)
                    return true;
                else
                    return false;
              }
    }
    return false;
  }
  /**
   * Clears every occupied slot and disconnects its EWCtlr and agent, without rebuilding the tree.
   */
  void delAllConnect(){
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if(ip[i]!=null){
        isConnect[i]=false;
        ip[i]=null;
        port[i]=0;
        hostHash[i]=null;
        sc=null;
        ec[i].disconnect();
        ec[i]=null;
        if(agent[i]!=null)
            agent[i].disconnect();
        agent[i]=null;
      }
    }
    ef.menuItemClose.setEnabled(false);
    ef.menuItemCtlr.setEnabled(false);
  }
  /**
   * Only the first length entries of selVect are matched. Events are appended in slot and position
   * order, and a controller listed twice is appended twice.
   */
  void multiCtlrEvtList(int[] selVect,int length){
    Vector resultEvtVect = new Vector(100,10);
    
    for(int i=0;i<MAX_CONNECT_NO;i++){
      if(ip[i]!=null)
          for(int j=0;j<MAX_CONNECT_NO;j++){
            if(ec[i].ctlrNo[j]!=-1){
              for(int k=0;k<length;k++){
                if(ec[i].ctlrNo[j] == (int) selVect[k])
                  ec[i].evtLog[j].putVectTo(resultEvtVect);
              }
            }
          }
    }
    showVect(resultEvtVect);
  }
  
  //compare two events' happen time
  //true:e1 is newer than e2
  //false:e1 is older than e2
  boolean compareEvent(RaidEvent evt1,RaidEvent evt2){
    DateTime dateTime1 = evt1.getDateTime();
    DateTime dateTime2 = evt2.getDateTime();
    if(dateTime1.getYear() > dateTime2.getYear())
    		return true;
    if(dateTime1.getYear() < dateTime2.getYear())
    		return false;
    if(dateTime1.getMonth() > dateTime2.getMonth())
    		return true;
    if(dateTime1.getMonth() < dateTime2.getMonth())
    		return false;
    if(dateTime1.getDay() > dateTime2.getDay())
    		return true;
    if(dateTime1.getDay() < dateTime2.getDay())
    		return false;
    if(dateTime1.getHour() > dateTime2.getHour())
    		return true;
    if(dateTime1.getHour() < dateTime2.getHour())
    		return false;
    if(dateTime1.getMinute() > dateTime2.getMinute())
    		return true;
    if(dateTime1.getMinute() < dateTime2.getMinute())
    		return false;
    if(dateTime1.getSecond() > dateTime2.getSecond())
    		return true;
    if(dateTime1.getSecond() < dateTime2.getSecond())
    		return false;
    // Equal times down to the second are ordered by the serial from getDeviceInfo(1); the higher
    // serial counts as newer, and equal serials return false.
    int serlNo1 = ((Integer) evt1.getDeviceInfo(1)).intValue();
    int serlNo2 = ((Integer) evt2.getDeviceInfo(1)).intValue();
    if(serlNo1 > serlNo2)
    		return true;
    return false;
  }
  
  /**
   * Replaces ef.data with one five-column row per event, in vector order, then redraws the table.
   */
  void showVect(Vector vect) {
    int mon, d, y, hh, mm, ss, catg;
    int evtCount = 0;
    String month, day, hour, min, sec, time, date;
    RaidEvent evt;
    DateTime dt;
    int ctlrNo;
    
    ef.data = null;
    ef.data = new Object[vect.size()][5];
    
    evtCount = 0;
    Enumeration e = vect.elements();
    while(e.hasMoreElements()){
      evt = (RaidEvent) e.nextElement();
      dt = evt.getDateTime();
      mon = dt.getMonth();
      d = dt.getDay();
      y = dt.getYear();
      hh = dt.getHour();
      mm = dt.getMinute();
      ss = dt.getSecond();
      catg = evt.getSeverity();
      
      // Single-digit fields get a leading zero, so month 3, day 7 and 9:05:02 give "2024/03/07"
      // and "09:05:02"; the year is not padded.
      if (mon < 10)
        month = "0" + mon;
      else
        month = "" + mon;
      if (d < 10)
        day = "0" + d;
      else
        day = "" + d;
      if (hh < 10)
        hour = "0" + hh;
      else
        hour = "" + hh;
      if (mm < 10)
        min = "0" + mm;
      else
        min = "" + mm;
      if (ss < 10)
        sec = "0" + ss;
      else
        sec = "" + ss;
      date = y + "/" + month + "/" + day + "    ";
      time = hour + ":" + min + ":" + sec + "    ";
      
      ctlrNo = ((Integer) evt.getDeviceInfo(1)).intValue();
      // Only severities 1 to 3 get an icon; any other value leaves column 0 null.
      switch (catg) {
        case 1:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtInfoNewNb.gif"));
          break;
        case 2:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtWarnNew1Nb.gif"));
          break;
        case 3:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtStopNewNb.gif"));
      }
      ef.data[evtCount][1] = date;
      ef.data[evtCount][2] = time;
      ef.data[evtCount][3] = new Integer(ctlrNo).toString();
      ef.data[evtCount][4] = evt.toString();
      evtCount++;
    }
    
    ef.displayTable();
  }

  /**
   * Writes the dialog's history to the file "ipport" as "ip:port;" entries. The current address is
   * moved to the front so the newest entry comes first.
   */
  void saveIpPort() {
    try {
      FileWriter out = new FileWriter("ipport");
      if (sc.ips.contains(sc.ip)) {
        // The port is removed first because indexOf needs the IP still in the list to find the
        // shared position.
        sc.ports.removeElementAt(sc.ips.indexOf(sc.ip));
        sc.ips.removeElement(sc.ip);
      }
      sc.ips.add(0, sc.ip);
      sc.ports.add(0, sc.port1);
      for (int i = 0; i < sc.ips.size(); i++) {
        // Blank IPs are skipped, and writing stops once position 9 has been written, which keeps
        // the file to the first ten positions.
        if (!sc.ips.elementAt(i).toString().equals("")) {
          out.write(sc.ips.elementAt(i).toString() + ":" + sc.ports.elementAt(i).toString() + ";");
          if (i == 9)
            break;
        }
      }
      out.flush();
      out.close();
    }
    catch (IOException e) {
      System.err.println(e);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns the slot holding this IP, or -1 if none does.
   */
  public int getHostIndex(String ip_addr) {
    for (int i = 0; i < MAX_CONNECT_NO; i++) {
      if (ip[i] != null && ip[i].equals(ip_addr))
        return i;
    }
    return -1;
  }
}
