/*
 * Tracks up to five controller devices reached through one host address, each held in a numbered
 * slot shared by the parallel arrays below. addCtlr puts a device in the first slot whose ctlr
 * entry is null. connect then takes a read-only lock, records the controller id in ctlrNo and
 * starts event-log and polling helpers for that slot. buildStatusTree turns a connected slot into
 * nested Hashtables and Vectors (logical drives and volumes, channels with their disks or IDs,
 * SAF-TE units, IIC bus devices, fault-bus items) and stores them in the host's tree table.
 * disconnect stops the helpers and unlocks every slot whose ctlrNo is not -1, leaving that slot
 * free again.
 */
package grem;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Eventlog;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.method.Method;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/******************************************************************************
* EWCtlr class is able to collect the controller's information from controller.
* It could build the logical/physical view tree for this controller.
* The method start with getXxxxxx(), is used to build the logical/physical 
* view tree.
******************************************************************************/
public class EWCtlr
{
  /**
   * Slot count for every per-controller array below, so slot indexes run from 0 to 4.
   */
  public static final int MAX_CONNECT_NO = 5;
  ResourceBundle res = EvtWatch.messages;
  /**
   * Colors handed to logical drives in list order by buildStatusTree: a controller's first drive
   * gets yellow, the second cyan, and so on.
   */
  public static String[] color =
  {
    "yellow",
	"cyan",
	"light green",
	"blue",
	"orange",
	"purple",
	"green",
	"magenta"
  };
  EWHost eh;
  String ip; // The ip address of host the controller connects to.
  /**
   * Controller id per slot, taken from getMyId in connect; -1 marks a slot that is not connected,
   * and disconnect, getCtlrVect and buildStatusTree skip such slots.
   */
  int[] ctlrNo = new int[MAX_CONNECT_NO];
  Eventlog[] log = new Eventlog[MAX_CONNECT_NO];
  EWPolling[] ep = new EWPolling[MAX_CONNECT_NO];
  EWEvtLog[] evtLog = new EWEvtLog[MAX_CONNECT_NO];
  boolean[] isConnect = new boolean[MAX_CONNECT_NO];
  boolean[] hasNewEvent = new boolean[MAX_CONNECT_NO];
  /**
   * These flags are set to true by getSafteHash when a unit of the matching type code is found,
   * and nothing in this class sets them back to false.
   */
  public boolean []  isSafteControllerExist = new boolean[MAX_CONNECT_NO];
  public boolean []  isIicBusControllerExist = new boolean[MAX_CONNECT_NO];
  public boolean []  isRaidBoardSensorExist = new boolean[MAX_CONNECT_NO];
  public SAFTELogicalUnit[] iic = new SAFTELogicalUnit[MAX_CONNECT_NO];
  SAFTELogicalUnit[] board =
                                       new SAFTELogicalUnit[MAX_CONNECT_NO];
  SAFTELogicalUnit[] lu;
  /**
   * Per slot, maps each logical drive to its color name; rebuilt on every buildStatusTree call for
   * that slot.
   */
  public Hashtable[] ldColorHash = new Hashtable[MAX_CONNECT_NO];
  /**
   * Devices per slot, filled by addCtlr; getFreeIndex treats a null entry as free whatever ctlrNo
   * holds.
   */
  Device[] ctlr = new Device[MAX_CONNECT_NO];
  boolean isLocal = false;
  int index; /* Used to access above array vector, by finding
              * the first slot which is null.
              */

  EWCtlr(EWHost ehost, String address)
  {
    try
    {
      eh = ehost;
      ip = address;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /******************************************************************************
  * Initialize all the arrys in this object when it is created.
  ******************************************************************************/
  private void jbInit()
  {
    try
    {
      // Every slot starts with ctlrNo -1 so disconnect and the lookups treat it as unconnected
      // until connect succeeds.
      for (int i = 0; i < MAX_CONNECT_NO; i++)
      {
        ctlrNo[i] = -1;
	log[i] = null;
        evtLog[i] = null;
	ctlr[i] = null;
	isConnect[i] = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /******************************************************************************
  * Lock the controller for reading and start the event log and polling.
  ******************************************************************************/
  public boolean connect(Method method, Device device, int newIndex)
  {
    int rc;
    int cnt = 0;
    Method conMethod = method;
    // Here the device is only locked and asked for its id; the ctlr array slot is filled
    // separately by addCtlr, and disconnect relies on ctlr[index] holding a device once
    // ctlrNo[index] is set.
    Device ctlr = device;
    index = newIndex;
    // Retries the lock every 100 ms while readOnlyLock returns non-zero. cnt is tested before it
    // is incremented, so the dialog first appears on the 62nd failure, about six seconds in. OK
    // resets cnt for another 62 tries; Cancel returns false with the slot left unconnected but
    // index already changed.
    while ( (rc = ctlr.readOnlyLock(conMethod)) != 0)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (Exception ee)
      {
        ee.printStackTrace();
      }
      if (cnt++ > 60) // Ask the user after repeated lock failures
      {
        // The message shows the last non-zero lock return code between the localized text and a
        // closing parenthesis.
        int response = JOptionPane.showConfirmDialog(eh.ef,
            res.getString("Connet_to_controller") + rc + " )",
            res.getString("Warning"),
	    JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE);
	if (response == JOptionPane.CANCEL_OPTION) return false;
	cnt = 0;
      }
    }
    // The slot is marked in use only after the lock succeeds, and its id becomes the frame's
    // displayed controller number.
    ctlrNo[index] = ctlr.getMyId();
    eh.ef.displayCtlrNo = ctlrNo[index];
    evtLog[index] = new EWEvtLog(eh.ef, this, index);
    isConnect[index] = true;
    ep[index] = new EWPolling(this, index);
    return true;
  }

  /******************************************************************************
  * Disconnect all connected controllers and release their locks.
  ******************************************************************************/
  public int disconnect()
  {
    int rc;
    for (int i = 0; i < MAX_CONNECT_NO; i++)
    {
      // Only slots connect marked as in use are handled; for each, the helpers are dropped before
      // statistics are switched off and the lock is released.
      if (ctlrNo[i] != -1)
      {
        isConnect[i] = false;
        ctlrNo[i] = -1;
        ep[i].stop();
        ep[i] = null;
        evtLog[i] = null;
	ctlr[i].setStatistic(false); /* Stop the cache/disk i/o statistics */
	// Waits, polling every 100 ms, until unlockCheck returns zero before the unlock itself is
	// tried.
	while (ctlr[i].unlockCheck() != 0)
	{
	  try
	  {
            Thread.sleep(100);
	  }
	  catch (Exception ee)
	  {
            ee.printStackTrace();
	  }
	}
        // Unlock is retried every 100 ms; return codes 13 and 14 instead call reinit and leave the
        // loop.
        while ( (rc = ctlr[i].unlock()) != 0)
	{
          if (rc == 13 || rc == 14)
	  {
	    ctlr[i].reinit();
	    break;
	  }
	  else
	  {
            try
            {
              Thread.sleep(100);
            }
            catch (Exception ee)
            {
              ee.printStackTrace();
            }
	  }
	}
	ctlr[i] = null;
        log[i] = null;
      }
    }
    // Always returns 0, so callers get no per-slot outcome.
    return 0;
  }

  /******************************************************************************
  * Check if the host is still connected.
  ******************************************************************************/
  public boolean isHostConnect()
  {
    return eh.isConnect(ip);
  }

  /***************************************************************************
  * Find the free slot of the array vector, for the new coming controller.
  ***************************************************************************/
  private boolean getFreeIndex()
  {
    // Picks the lowest slot whose device is null and stores it in the shared index field that
    // addCtlr uses next; returns false when all five slots hold devices.
    for (int i = 0; i < MAX_CONNECT_NO; i++)
    {
      if (ctlr[i] == null)
      {
        index = i;
	return true;
      }
    }
    return false;
  }


  /*************************************************************************
  * Add a new controller device to this controller list.
  *************************************************************************/
  public int addCtlr(Device  newCtlr)
  {
    // Returns 1 when every slot is taken, 0 after storing the device in the slot just chosen.
    if (!getFreeIndex())
    {
      return 1;
    }
    ctlr[index] = newCtlr;
    return 0;
  }

  /*************************************************************************
  * Get the specified controller's class.
  *************************************************************************/
  Device getCtlrVect(int serlNo)
  {
    for (int i = 0; i < MAX_CONNECT_NO; i++)
    {
      // A serlNo of -1 never matches, because slots holding -1 are excluded; with no match the
      // result is null.
      if (ctlrNo[i] != -1 && ctlrNo[i] == serlNo) return ctlr[i];
    }
    return null;
  }
  
  /***************************************************************************
  * Build the controller tree under host
  ****************************************************************************/
  void buildStatusTree(int hostIndex, int serlNo)
  {
    // Only the first slot whose id matches is built; without a match the host tree is left
    // unchanged.
    for (int i = 0; i < MAX_CONNECT_NO; i++)
    {
      if (ctlrNo[i] != -1 && ctlrNo[i] == serlNo) // Found it!
      {
        Hashtable ctlrHash = new Hashtable();
	Vector ftVect = new Vector();
	// Fault bus flags: 1 power supply, 2 fan, 4 temperature, 8 UPS
	if (isFbDevEnabled(ctlr[i],1)) ftVect.addElement(res.getString("Power Supply "));
	if (isFbDevEnabled(ctlr[i],2)) ftVect.addElement(res.getString("Fan "));
	if (isFbDevEnabled(ctlr[i],4)) ftVect.addElement(res.getString("Temperature "));
	if (isFbDevEnabled(ctlr[i],8)) ftVect.addElement("UPS ");
        Vector ldVect = ctlr[i].getLogicalDriveList();
        ldColorHash[i] = new Hashtable();
	int j = 0;
	// Colors follow list order, so three logical drives get yellow, cyan and light green.
	for (Enumeration e = ldVect.elements(); e.hasMoreElements();)
	{
	  ldColorHash[i].put(e.nextElement(), color[j]);
	  j++;
	}
        // Connect the resources under the controller.
        //phyHash: channels with their disks or IDs, SAF-TE controllers, IIC bus and fault bus
        //logHash: logical drives and logical volumes
        Vector phyVect = ctlr[i].getScsiChannelList();
        Hashtable phyHash = getPhysicHash(phyVect);
        Vector lvVect = ctlr[i].getLogicalVolumeList();
        // getSafteHash must run before the isIicBusControllerExist test below, because it is what
        // sets that flag and iic[i] from the unit list.
        Hashtable safteHash = getSafteHash(i);
	if (!safteHash.isEmpty()) phyHash.put("SAF-TE Controllers",safteHash);
	if (isIicBusControllerExist[i]) 
	{
	  Hashtable iicHash = getIicHash(i);
	  phyHash.put("IIC Bus",iicHash);
	}
	// Empty sections are left out: no SAF-TE entry without a type-1 unit, no IIC entry without a
	// type-3 unit, and no Fault Bus entry when no flag bit is set.
	if (!ftVect.isEmpty()) phyHash.put("Fault Bus",ftVect);
        Hashtable logHash = new Hashtable();
	ctlrHash.put(res.getString("Logical View"), logHash);
	ctlrHash.put(res.getString("Physical View"), phyHash);
        logHash.put(res.getString("Logical Drive"), ldVect);
        logHash.put(res.getString("Logical Volume"), lvVect);
        // The finished subtree is keyed by the device in the host's table for hostIndex, replacing
        // any entry stored under an equal key.
        eh.hostHash[hostIndex].put(ctlr[i], ctlrHash);
	return;
      }
    }
  }
  
  /**
   * Maps each channel that is not skipped to a Vector holding its SCSI disks when mode is 0,
   * otherwise its ID strings, with a placeholder string when that list is empty. Hashtable keys
   * have no defined order, so channel order in the result need not match the list.
   */
  private Hashtable getPhysicHash(Vector phyVect)
  {
    Hashtable phyHash = new Hashtable();
    Channel chl;
    for (int i=0; i<phyVect.size(); i++)
    {
      chl = (Channel) phyVect.elementAt(i);
	  if (chl.getChannelType() == 64) //don't show it on channel tree
	    continue;  
      if (chl.getMode() == 0)
      {
        Vector dskVect;
        // An empty disk list gets a single No Drive placeholder so the channel still has a child
        // node.
        if ((dskVect = chl.getScsiDiskList()).isEmpty()) dskVect.addElement(res.getString("No Drive"));
        phyHash.put(chl, dskVect);
      }
      else
      {
        Vector idVect = new Vector();
        Vector pidVect = chl.getAllIdString(true);
        Vector sidVect = chl.getAllIdString(false);
        // IDs from getAllIdString(true) come first, then those from getAllIdString(false); the No
        // ID placeholder is used only when both are empty.
        if (pidVect.isEmpty() && sidVect.isEmpty()) idVect.addElement("No ID");
        else
        {
          if (!pidVect.isEmpty())
          {
            for (Enumeration e = pidVect.elements(); e.hasMoreElements();)
            {
              idVect.addElement(e.nextElement());
            }
          }
          if (!sidVect.isEmpty())
          {
            for (Enumeration e = sidVect.elements(); e.hasMoreElements();)
            {
              idVect.addElement(e.nextElement());
            }
          }
        }
        phyHash.put(chl,idVect);
      }
    }
    return phyHash;
  }
  
  /**
   * Sorts the controller's SAF-TE logical units by type code: type-1 units become keys of the
   * returned table with their devices as values, while type-2 and type-3 units are only stored in
   * board and iic with their flags set. A null unit array gives an empty table.
   */
  private Hashtable getSafteHash(int index)
  {
    int j;
    SAFTEDevice[] dev;
    Hashtable safteHash = new Hashtable();
    SAFTELogicalUnit[] lu = ctlr[index].getSafteLogicalUnit();
    if (lu != null)
    {
      for (int i = 0; i < Array.getLength(lu); i++)
      {
        if (lu[i].getTypeCode() == 1) // SAF-TE controller
        {
          isSafteControllerExist[index] = true;
          Vector safteVect = new Vector();
          dev = lu[i].getDevices();
          for (j = 0; j < Array.getLength(dev); j++)
          {
            dev[j] . getDeviceTypeCode();
            safteVect.addElement(dev[j]);
          }
          // A type-1 unit with no devices still gets one placeholder entry.
          if (safteVect.isEmpty()) safteVect.addElement(res.getString("No SAF-TE Devices"));
          safteHash.put(lu[i],safteVect);
        }
        else if (lu[i].getTypeCode() == 2) // RAID board sensor
        {
          isRaidBoardSensorExist[index] = true;
          board[index] = lu[i];
        }
        else if (lu[i].getTypeCode() == 3) // IIC bus controller
        {
          isIicBusControllerExist[index] = true;
          iic[index] = lu[i];
        }
      }
    }
    return safteHash;
  }
  
  /**
   * Needs iic[index] to have been set by getSafteHash; returns a one-entry table mapping that unit
   * to its devices or to a placeholder.
   */
  private Hashtable getIicHash(int index)
  {
    Vector iicVect = new Vector();
    Hashtable iicHash = new Hashtable();
    int j;
    SAFTEDevice[] dev;
    dev = iic[index].getDevices();
    for (j = 0; j < Array.getLength(dev); j++)
    {
      iicVect.addElement(dev[j]);
    }
    if (iicVect.isEmpty()) iicVect.addElement(res.getString("No IIC Bus Devices"));
    iicHash.put(iic[index],iicVect);
    return iicHash;
  }
  
  /**
   * Divides the masked status by the flag, so a single-bit flag yields 0 or 1. Example: status 5
   * with flag 4 gives 4/4 = 1 (enabled); with flag 2 it gives 0/2 = 0. The status is read from the
   * device on every call.
   */
  private boolean isFbDevEnabled(Device ctlr, int flag)
  {
    int sts;
    int inputSts = ctlr.getFaultBusStatus();
    sts = (inputSts & flag)/flag;
	if (sts == 0)
	  return false;
    return true;
  }
}
