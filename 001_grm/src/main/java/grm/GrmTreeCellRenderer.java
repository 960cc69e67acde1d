/*
 * Builds the look of each tree node on one reused label: getTreeCellRendererComponent reads the
 * node's user object and text, tests them in a fixed order (root, controller class, text prefixes
 * and bundle names, then object types), and hands the match to a helper that ends in show, which
 * sets icon, text and tooltip. The helpers for drives, disks, volumes and SAF-TE devices derive
 * icon names from status codes and, for drives, from the colour letter that getLdColor and
 * getColorCode take from RaidView.ldColorHash. The status text of the latest call is kept in sts,
 * and selected and hasFocus are stored for paint, which fills the background behind the text and
 * draws the focus border before the label itself paints.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTEManagementDevice;
import com.quadefen.raidclass.SAFTESESManagementDevice;
import com.quadefen.raidclass.SAFTETemperatureOutOfRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

//***********************SUMMARY******************************************************
//Content : Draws the nodes of the GRM trees (the connection tree of GrmFrame, the
//          navigation and structure trees of RaidView and the trees of LdPanel, LvPanel,
//          CreateLdPanel, DrvSettingPanel, FaultBusPanel, SaftePanel, IicBusPanel,
//          Enclosure), with an icon and a tooltip describing each node.
//          The class is also the anchor the images (gif/, 5800/, 6800/) and the default
//          string bundle IFTBundle_0.str are loaded from.
//***********************************************************************************/
public class GrmTreeCellRenderer extends JLabel implements TreeCellRenderer
{
	//*****************Data Members********************************************************
	ResourceBundle res = GrmApplet.messages;//Resource bundle
	/**
	 * Status text of the node being drawn; showDev, setLogicalDrive, setDisk and setSafteDevice
	 * overwrite it on each call, so it only holds for the current render.
	 */
	String sts;

	/** Controls the selection state of the cell being drawn. */
	protected boolean selected;
	/** True if this cell should show some kind of focus indication. */
	private boolean hasFocus;
	/** True if the focus border is drawn around the icon too. */
	private boolean drawsFocusBorderAroundIcon;

	protected Color textSelectionColor = Color.white;
	protected Color textNonSelectionColor = Color.black;
	protected Color backgroundSelectionColor = new Color(0, 0, 128);
	protected Color backgroundNonSelectionColor = new Color(255, 255, 200);
	/**
	 * Read from the look and feel once, when the renderer is created.
	 */
	protected Color borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");

	//*****************************************************************************************
	public GrmTreeCellRenderer()
	{
		super();
		this.setHorizontalAlignment(LEFT);
		Object obj = UIManager.get("Tree.drawsFocusBorderAroundIcon");
		// Decides in paint whether the focus border also surrounds the icon or starts at the text.
		drawsFocusBorderAroundIcon = (obj != null && ((Boolean) obj).booleanValue());
	}

	/**
	 * Maps <code>ColorUIResource</code>s to null, so that the background of the tree
	 * shows through.
	 */
	public void setBackground(Color color)
	{
		if (color instanceof ColorUIResource)
			color = null;
		super.setBackground(color);
	}

	/**
	 * Maps <code>FontUIResource</code>s to null, so that the font of the tree is used.
	 */
	public void setFont(Font font)
	{
		if (font instanceof FontUIResource)
			font = null;
		super.setFont(font);
	}

	private int getLabelStart()
	{
		// Returns the x where the text starts: icon width plus the gap less one, so a 16-pixel
		// icon with a gap of 4 gives 19; 0 when there is no icon or no text.
		Icon currentI = getIcon();
		if (currentI != null && getText() != null)
			return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
		return 0;
	}

	/** Sets the icon gif/<name>, the text and the tooltip of the node. */
	private void show(String gif, String text, String tip)
	{
		// The name is resolved relative to this class through its gif/ folder, and a new ImageIcon
		// is built on every call.
		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + gif)));
		setText(text);
		setToolTipText(tip);
	}

	/** Shows a SAF-TE device with the status text of the given bundle key. */
	private void showDev(String gif, String stsKey, SAFTEDevice sdev)
	{
		// stsKey is a bundle key; the translated text becomes both the status in brackets and the
		// whole tooltip.
		sts = res.getString(stsKey);
		show(gif, sdev.getDeviceString() + " (" + sts + ")", sts);
	}

	/**
	 * Configures the renderer based on the passed in node.
	 * The icon, text and tooltip are chosen from the node's user object
	 * and its <code>toString</code> value.
	 */
	// implements javax.swing.tree.TreeCellRenderer interface
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
	{
		this.hasFocus = hasFocus;
		selected = sel;
		// Every tree using this renderer must hold DefaultMutableTreeNode values, since the cast
		// is done without a check.
		Object val = ((DefaultMutableTreeNode) value).getUserObject();
		String str = value.toString();
		if (sel)
			setForeground(textSelectionColor);
		else
			setForeground(textNonSelectionColor);

		// The root is checked first, so it always gets the fixed Connection View label whatever
		// its user object is.
		if (tree.getModel().getRoot().equals(value))
		{
			show("Globe-Nb.gif", res.getString("Connection View"),
					res.getString("View all managed RAID controllers"));
		}
		//When val is a controller Device
		else if (val instanceof Device && ((Device) val).getControllerClass() == 1)
		{
			// Only controller classes 1 and 0 get a controller icon here; a Device of any other
			// class falls through to the text tests below.
			show("Ctlrh1.GIF", str, str);
		} else if (val instanceof Device && ((Device) val).getControllerClass() == 0)
		{
			show("2-Nb.gif", str, str);
		} else if (str.regionMatches(0, "IP", 0, 2))
		{
			// The text tests run before the instanceof tests for Channel, LogicalVolume and the
			// rest, so a node whose text begins with one of these prefixes takes that branch
			// whatever its user object is.
			show("4-Nb.gif", str, res.getString("Managed host IP address"));
		} else if (str.regionMatches(0, "RS-232", 0, 6))
		{
			show("3-Nb.gif", str, res.getString("Connection through RS-232"));
		} else if (str.regionMatches(0, "In-Band SCSI", 0, 12))
		{
			show("Scsi-Nb.gif", str, res.getString("Connection through SCSI Bus"));
		} else if (str.equals("Ethernet"))
		{
			show("ethernet.gif", str, "Connection through Ethernet");
		} else if (str.regionMatches(0, "PCI Bus", 0, 7))
		{
			show("Pci-Nb.gif", str, res.getString("Connection through PCI Bus"));
		} else if (str.equals(res.getString("Logical View")))
		{
			show("think-Nb.gif", str, res.getString("View logical elements of RAID controller"));
		} else if (str.equals(res.getString("Physical View")))
		{
			show("eye.GIF", str, res.getString("View physical elements of RAID controller"));
		} else if (str.equals(res.getString("All LDs")))
		{
			show("Allld-Nb.gif", str, res.getString("View all created logical drives"));
		} else if (str.equals(res.getString("All Drives")))
		{
			show("AllDr-Nb.gif", str, res.getString("View All SCSI Drives"));
		} else if (str.equals(res.getString("Logical Volume")))
		{
			show("LogVol-Nb.gif", str, res.getString("Start to create a new logical volume"));
		} else if (str.equals(res.getString("Logical Drive")))
		{
			show("LogDri-Nb.gif", str, res.getString("View_logical_drive"));
		} else if (str.regionMatches(0, "Fault Bus", 0, 9))
		{
			show("busNb.gif", str, res.getString("View_proprietary"));
		} else if (val instanceof Channel)
		{
			setChannel((Channel) val, str);
		} else if (val instanceof LogicalVolume)
		{
			setLogicalVolume((LogicalVolume) val, str);
		} else if (val instanceof LogicalDrive)
		{
			setLogicalDrive((LogicalDrive) val, str);
		}
		//Fault bus devices: a device is OK when its bit of the peripheral status is clear
		else if (str.regionMatches(0, res.getString("Power Supply "), 0, 13))
		{
			// The masks 1, 2, 4 and 8 pick one bit each for power supply, fan, temperature and
			// UPS. regionMatches compares exactly the first 13 characters of the translated key,
			// so a translation shorter than that never matches.
			if (FaultBusPanel.isFbDevOk(1))
				show("Powersup.GIF", str + " (Good)      ", str + " (Good)");
			else
				show("Powersupf.GIF", str + " (Failed)  ", str + " (Failed)");
		} else if (str.regionMatches(0, res.getString("Fan "), 0, 4))
		{
			if (FaultBusPanel.isFbDevOk(2))
				show("Fan.GIF", str + " (Good)      ", str + " (Good)");
			else
				show("Fanf.GIF", str + " (Failed)  ", str + " (Failed)");
		} else if (str.regionMatches(0, res.getString("Temperature "), 0, 12))
		{
			if (FaultBusPanel.isFbDevOk(4))
				show("Thermo.GIF", str + " (Normal)", str + " (Normal)");
			else
				show("Thermof.GIF", str + " (Alert)    ", str + " (Alert)");
		} else if (str.regionMatches(0, "UPS ", 0, 4))
		{
			if (FaultBusPanel.isFbDevOk(8))
				show("Ups.GIF", str + " (Power OK)      ", str + " (Power OK)");
			else
				show("Upsf.GIF", str + " (Power Failed)", str + " (Power Failed)");
		}
		//The managed SAF-TE devices
		else if (str.regionMatches(0, "SAF-TE Controllers", 0, 18))
		{
			show("chipsNb.gif", str, "Managed SAF-TE Controllers");
		} else if (val instanceof SAFTEManagementDevice)
		{
			SAFTEManagementDevice smd = (SAFTEManagementDevice) val;
			String s = str; //while the controller is unlocked the unit's data are gone
			// If reading the channel or device ID throws NullPointerException, s keeps the node's
			// own text.
			try { s = "SAF-TE (CHL " + smd.getChannelId() + ", ID " + smd.getDeviceId() + ")"; } catch (NullPointerException e) {}
			show("chip-sNb.gif", s, s);
		} else if (val instanceof SAFTESESManagementDevice)
		{
			SAFTESESManagementDevice smd = (SAFTESESManagementDevice) val;
			String s = str;
			try { s = "SES (CHL " + smd.getChannelId() + ", ID " + smd.getDeviceId() + ")"; } catch (NullPointerException e) {}
			show("chip-sNb.gif", s, s);
		} else if (val instanceof SAFTELogicalUnit)
		{
			// A null tooltip removes any tooltip left from the previous node drawn by this shared
			// label.
			show("busNb.gif", "IIC Bus Controller", null);
		} else if (val instanceof SAFTEDevice)
		{
			setSafteDevice((SAFTEDevice) val);
		} else if (val instanceof Disk)
		{
			setDisk((Disk) val, str);
		} else if (str.regionMatches(0, "ID", 0, 2)
				&& ((DefaultMutableTreeNode) value).getParent() instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof Channel)
		{
			// An ID node under a channel is labelled by looking its user object up in the
			// channel's primary ID strings; anything not found there, including when the list is
			// null, is shown as the secondary controller.
			Channel chl = (Channel) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject();
			Vector pidVect = chl.getAllIdString(true);
			if (pidVect != null && pidVect.contains(val))
				show("Lunmap.gif", str + " (Primary Controller)", res.getString("View host LUN mappings"));
			else
				show("Lunmap.gif", str + " (Secondary Controller)", res.getString("View host LUN mappings"));
		} else if (str.regionMatches(0, "IIC Bus", 0, 7))
		{
			show("busNb.gif", str, res.getString("View standard error reporting bus"));
		} else
		{
			// Fallback for any node no branch above matched: generic icon, node text and no
			// tooltip.
			show("point-Nb.gif", str, null);
		}
		// The same label is returned for every node, so nothing set here must be kept between
		// calls.
		return this;
	}

	//Channel: the primary and secondary IDs and the clock
	private void setChannel(Channel chl, String str)
	{
		byte mode = chl.getMode();
		byte type = chl.getChannelType();
		// Types 0 and 2 list their IDs: type 0 scans IDs 0..15 and uses the SCSI icons, type 2
		// scans 0..125 and uses the fibre icons; mode 0 picks the drive icon, any other mode the
		// host icon.
		if (type == 0 || type == 2)
		{
			Vector pidVect = chl.getAllIdString(true);
			Vector sidVect = chl.getAllIdString(false);
			String pid = "PID : ";
			String sid = "SID : ";
			// An empty or missing list gets "N/A " and an empty vector, so the contains calls
			// below need no null check.
			if (pidVect == null || pidVect.isEmpty())
			{
				pid = "PID : N/A ";
				pidVect = new Vector();
			}
			if (sidVect == null || sidVect.isEmpty())
			{
				sid = "SID : N/A ";
				sidVect = new Vector();
			}
			int maxId = (type == 0) ? 16 : 126;
			for (int i = 0; i < maxId; i++)
			{
				// An ID found in both lists counts only as primary, because of the else.
				if (pidVect.contains("ID " + i))
					pid += i + ",";
				else if (sidVect.contains("ID " + i))
					sid += i + ",";
			}
			StringBuffer pids = new StringBuffer(pid);
			StringBuffer sids = new StringBuffer(sid);
			// The last character, a trailing comma or the space after N/A, becomes ';': IDs 0 and
			// 7 give "PID : 0,7;", and an empty list gives "PID : N/A;".
			pids.setCharAt(pid.length() - 1, ';');
			sids.setCharAt(sid.length() - 1, ';');
			String gif;
			if (type == 0)
				gif = (mode == 0) ? "ScsiDri-Nb.gif" : "ScsiHost-Nb.gif";
			else
				gif = (mode == 0) ? "FibDri-Nb.gif" : "FibHost-Nb.gif";
			String s = pids.toString() + " " + sids.toString() + res.getString("Speed : ") + chl.getClockString(2);
			show(gif, str + " (" + s + ")", s);
		} else if (type == 3)
		{
			// Type 3 is shown as an IDE channel without IDs or speed.
			show("ScsiDri-Nb.gif", str + " (IDE Channel)", str + " (IDE Channel)");
		} else
		{
			// Any other type shows just the text, with the icon picked by mode.
			show((mode == 0) ? "ScsiDri-Nb.gif" : "ScsiHost-Nb.gif", str, str);
		}
	}

	//Logical volume: coloured like its first logical drive
	private void setLogicalVolume(LogicalVolume lv, String str)
	{
		String color = "";
		Vector ldVect = lv.getLogicalDriveList();
		// With no first logical drive the colour stays "", which getColorCode turns into the
		// magenta letter M.
		if (ldVect != null && !ldVect.isEmpty() && ldVect.elementAt(0) != null)
			color = getLdColor(((LogicalDrive) ldVect.elementAt(0)).getLogicalId());
		String lvAssignment = (lv.getAssignment() == 0) ? "Primary" : "Secondary";
		// The ID is printed in lowercase hex, e.g. 42 becomes "2a".
		String s = lvAssignment + ", ID " + Integer.toHexString(lv.getLogicalId())
				+ ", Size : " + lv.getCapacity() + " MB";
		show("Vol" + getColorCode(color) + "1-Nb.gif", str + " (" + s + ")", s);
	}

	//Logical drive: colour icon from RaidView.ldColorHash, status and RAID level
	private void setLogicalDrive(LogicalDrive ld, String str)
	{
		int status = ld.getStatus();
		int state = ld.getState();
		int id = ld.getLogicalId();
		String c = getColorCode(getLdColor(id));
		String good = "Ld" + c + "1-Nb.gif";
		String bad = "Ld" + c + "4-Nb.gif";
		String degrade = "Ld" + c + "3-Nb.gif";
		// The degraded icon is the default; only status 0 with no expand, add or paused-add state
		// (2, 4, 68) gets the good icon, and only status 4 gets the dead one. A blue drive in
		// status 0, state 0 shows "LdB1-Nb.gif".
		String gif = degrade;
		switch (status)
		{
			case 0:
				if (state == 2) sts = "Expanding in Good";
				else if (state == 4) sts = "Adding in Good";
				else if (state == 68) sts = "Adding Paused in Good";
				else
				{
					sts = "Good";
					gif = good;
				}
				break;
			case 1:
				sts = res.getString("Rebuilding");
				break;
			case 2:
				sts = res.getString("Initializing");
				break;
			case 3:
				if (state == 2) sts = "Expanding in Degraded";
				else if (state == 4) sts = "Adding in Degraded";
				else if (state == 68) sts = "Adding Paused in Degraded";
				else sts = "Degraded";
				break;
			case 4:
				sts = "Dead";
				gif = bad;
				break;
			case 5:
				sts = res.getString("Invalid");
				break;
			case 6:
				sts = res.getString("Incomplete");
				break;
			case 7:
				sts = res.getString("Drive Missing");
				break;
			default:
				sts = res.getString("Unknown");
		}
		String level;
		switch (ld.getRaidLevel())
		{
			case 0: level = res.getString("Single Drive"); break;
			case 1: level = res.getString("Non RAID"); break;
			case 2: level = "RAID 0"; break;
			case 3: level = "RAID 1"; break;
			case 4: level = "RAID 3"; break;
			case 5: level = "RAID 4"; break;
			case 6: level = "RAID 5"; break;
			default: level = res.getString("Unknown");
		}
		String ldAssignment = (ld.getAssignment() == 0) ? "Primary" : "Secondary";
		String ldname = ld.getName();
		// An empty name is shown as N/A so the text never reads "Name ,".
		if (ldname.length() == 0) ldname = "N/A";
		String s = "Name " + ldname + ", " + ldAssignment + ", ID " + Integer.toHexString(id) + ", " + level
				+ ", Size : " + ld.getCapacity() + " MB, " + sts;
		show(gif, str + " (" + s + ")", s);
	}

	//Physical drive: coloured like the logical drive it belongs to
	private void setDisk(Disk dsk, String str)
	{
		int ldid = dsk.getLogicalDriveId();
		String good, bad, degrade, lSpare, missing;
		// Logical drive ID 0 means the disk belongs to no drive and gets the plain drive pictures;
		// otherwise icons carry the drive's colour letter.
		if (ldid != 0)
		{
			String color = getLdColor(ldid);
			// Both "" and "unknown" end as the letter M, since getColorCode knows neither.
			String c = getColorCode(color.equals("") ? "unknown" : color);
			good = "Dir" + c + "1.GIF";
			bad = "Dir" + c + "4.GIF";
			degrade = "Dir" + c + "2.GIF";
			lSpare = "Dir" + c + "5.GIF";
			missing = "Dir" + c + "3.GIF";
		} else
		{
			good = "Drive.GIF";
			bad = "DriveBad.GIF";
			degrade = "Drive.GIF";
			lSpare = "Drive.GIF";
			missing = "Drive.GIF";
		}
		String gif;
		// Statuses 0 and 2 always use the plain drive icon, 9 the global spare, 63 the absent one;
		// the rest use the coloured set, so a disk of a green drive that is on line shows
		// "DirG1.GIF".
		switch (dsk.getStatus())
		{
			case 0: gif = "Drive.GIF"; sts = res.getString("New"); break;
			case 1: gif = good; sts = res.getString("On_Line"); break;
			case 2: gif = "Drive.GIF"; sts = res.getString("Used"); break;
			case 3: gif = lSpare; sts = res.getString("Local Spare"); break;
			case 4: gif = degrade; sts = res.getString("Creating"); break;
			case 5: gif = degrade; sts = res.getString("Rebuilding"); break;
			case 6: gif = degrade; sts = res.getString("Adding"); break;
			case 9: gif = "GSpare.GIF"; sts = res.getString("Global Spare"); break;
			case 17: gif = degrade; sts = res.getString("Cloning"); break;
			case 18: gif = degrade; sts = res.getString("Clone"); break;
			case 19: gif = degrade; sts = res.getString("Copying"); break;
			case 63: gif = "absent.GIF"; sts = res.getString("Absent"); break;
			case 252:
			case 253:
			case 254: gif = missing; sts = res.getString("Missing"); break;
			case 255: gif = bad; sts = res.getString("Bad"); break;
			default: gif = "undef.GIF"; sts = res.getString("Undefined");
		}
		String s;
		// A negative size leaves out size, transfer rate and vendor, showing only channel, ID and
		// status.
		if (dsk.getSize() < 0)
			s = "Chl : " + dsk.getPhysicalChannelId() + ", ID : " + dsk.getScsiId() + ", " + sts;
		else
			s = "Chl : " + dsk.getPhysicalChannelId() + ", ID : " + dsk.getScsiId() + ", "
					+ dsk.getSize() + " MB, " + dsk.getXferRateString() + "/S, " + sts
					+ ", " + dsk.getVendorString();
		show(gif, str + " (" + s + ")", s);
	}

	//SAF-TE device (power supply, fan, temperature, UPS, door, speaker, drive slot)
	private void setSafteDevice(SAFTEDevice sdev)
	{
		int status = sdev.getStatus();
		// The type code selects the device family, and within it the status selects icon and text;
		// statuses 64 and 65 are the OFF forms of 0 and 1 for power supplies and speakers, 128
		// means not present.
		switch (sdev.getDeviceTypeCode())
		{
			case 1:
				switch (status)
				{
					case 0: showDev("Powersup.GIF", "Power supply functioning normally", sdev); break;
					case 1: showDev("Powersupf.GIF", "Power supply malfunctioning", sdev); break;
					case 128: showDev("point-Nb.gif", "Power supply is not present", sdev); break;
					case 64: showDev("Powersup.GIF", "Power supply is OFF(functioning normally)", sdev); break;
					case 65: showDev("Powersupf.GIF", "Power supply is OFF(malfunctioning)", sdev); break;
					default: showDev("point-Nb.gif", "unknown status", sdev);
				}
				break;
			case 2:
				switch (status)
				{
					case 0: showDev("Fan.GIF", "Fan functioning normally", sdev); break;
					case 1: showDev("Fanf.GIF", "Fan malfunctioning", sdev); break;
					case 128: showDev("point-Nb.gif", "Fan is not present", sdev); break;
					default: showDev("point-Nb.gif", "unknown status", sdev);
				}
				break;
			case 3:
				// Type 3 shows the reading itself in degrees C and leaves sts unchanged.
				String t = sdev.getDeviceString() + " (" + sdev.getValue() + " C)";
				show("Thermo.GIF", t, t);
				break;
			case 8:
				if (status == 0)
					showDev("Thermo.GIF", "Temperature normal", sdev);
				else
				{
					// Type code 8 devices must be SAFTETemperatureOutOfRange objects, since the
					// cast is unchecked.
					int flag = ((SAFTETemperatureOutOfRange) sdev).getSignalBitMap();
					// A bit map of 0 gives the general text; otherwise the set bit positions name
					// the sensors.
					if (flag == 0)
						sts = res.getString("At least one temperature sensor reporting");
					else
						sts = "Temperature sensor: " + getTempSensor(flag) + " reporting";
					show("Thermof.GIF", sdev.getDeviceString() + " (" + sts + ")", sts);
				}
				break;
			case 4:
				switch (status)
				{
					case 0: showDev("Ups.GIF", "UPS functioning normally", sdev); break;
					case 1: showDev("Upsf.GIF", "UPS malfunctioning", sdev); break;
					case 2: showDev("Ups.GIF", "AC power is not present", sdev); break;
					case 4: showDev("Ups.GIF", "Battery is not fully charged", sdev); break;
					case 128: showDev("point-Nb.gif", "UPS is not present", sdev); break;
					default: showDev("point-Nb.gif", "unknown status", sdev);
				}
				break;
			case 9:
				switch (status)
				{
					case 0: showDev("doorCLNb.gif", "Door OK(door is shut)", sdev); break;
					case 1: showDev("doorCLxNb.gif", "Door, door lock, or door sensor malfunctioning(door is shut)", sdev); break;
					case 2: showDev("doorOPNb.gif", "Door OK(door is open)", sdev); break;
					case 3: showDev("doorOPxNb.gif", "Door, door lock, or door sensor malfunctioning(door is open)", sdev); break;
					case 128: showDev("doorCLMi.GIF", "Door is not present", sdev); break;
					default: showDev("point-Nb.gif", "unknown status", sdev);
				}
				break;
			case 10:
				switch (status)
				{
					case 0: showDev("speakerNb.gif", "Speaker functioning normally", sdev); break;
					case 1: showDev("speakerxNb.gif", "Speaker malfunctioning", sdev); break;
					case 128: showDev("speakerMi.GIF", "Speaker is not present", sdev); break;
					case 64: showDev("speakerNb.gif", "Speaker is OFF(functioning normally)", sdev); break;
					case 65: showDev("speakerxNb.gif", "Speaker is OFF(malfunctioning)", sdev); break;
					default: showDev("point-Nb.gif", "unknown status", sdev);
				}
				break;
			case 17:
				String gif = "SlotNb.gif";
				if (status == 0) sts = res.getString("Slot sense circuitry functioning normally");
				else if (status == 1)
				{
					sts = res.getString("Slot sense circuitry malfunctioning");
					gif = "SlotxNb.gif";
				}
				else if (status == 196) sts = res.getString("Slot is empty");
				else sts = res.getString("unknown status");
				// The slot number shown is the device index less one, so index 1 appears as Drive
				// Slot 0.
				show(gif, res.getString("Drive Slot ") + (sdev.getDeviceIndex() - 1) + " (" + sts + ")", sts);
				break;
			default:
				show("point-Nb.gif", sdev.getDeviceString(), null);
		}
	}

	//The colour RaidView gave to a logical drive ("" when it has none)
	private String getLdColor(int ldid)
	{
		Hashtable h = RaidView.ldColorHash;
		// A missing hash or a drive without an entry both give "".
		Object color = (h == null) ? null : h.get(RaidView.getLdIdObj(ldid));
		return (color == null) ? "" : color.toString();
	}

	//The letters of a colour in the icon names; magenta is the default colour
	private String getColorCode(String color)
	{
		// Exact, case-sensitive names; any other string, "" included, gets M.
		if (color.equals("yellow")) return "Y";
		if (color.equals("cyan")) return "C";
		if (color.equals("blue")) return "B";
		if (color.equals("green")) return "G";
		if (color.equals("light green")) return "LG";
		if (color.equals("orange")) return "O";
		if (color.equals("purple")) return "P";
		return "M";
	}

	/**
	 * Paints the value. The background is filled based on selected.
	 */
	public void paint(Graphics g)
	{
		Color bColor;
		if (selected)
			bColor = backgroundSelectionColor;
		else
		{
			// backgroundNonSelectionColor is set at construction, so getBackground is used only if
			// that field is set to null.
			bColor = backgroundNonSelectionColor;
			if (bColor == null)
				bColor = getBackground();
		}
		// -1 marks that the text start has not been computed yet.
		int imageOffset = -1;
		if (bColor != null)
		{
			// The fill starts after the icon, so only the text area is coloured.
			imageOffset = getLabelStart();
			g.setColor(bColor);
			g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight());
		}
		if (hasFocus)
		{
			// The focus border covers the whole label when the look and feel asks for it, else it
			// starts at the text.
			if (drawsFocusBorderAroundIcon)
				imageOffset = 0;
			else if (imageOffset == -1)
				imageOffset = getLabelStart();
			g.setColor(borderSelectionColor);
			g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight() - 1);
		}
		// The label paints last so icon and text lie over the fill and border.
		super.paint(g);
	}

	//Lists the positions of the set bits in the signal bit map
	private String getTempSensor(int f)
	{
		String ss = "";
		// The binary string is read from its right end, so character i from the right is bit i: 5
		// gives "101" and the result "0 2 ".
		String s = Integer.toBinaryString(f);
		int len = s.length();
		for (int i = 0; i < len; i++)
		{
			if (s.charAt(len - 1 - i) == '1')
				ss += (i + " ");
		}
		return ss;
	}
}
