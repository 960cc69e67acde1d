/*
 * Renders each cell of a Swing list as one reused label whose icon and text depend on the value's
 * type: physical disks, missing-disk entries, logical drives, text starting with "ID" or " ID",
 * event-log strings, and anything else. For disks and logical drives, the logical drive's colour
 * picks a GIF family and the status code picks the icon within it. That colour is read from
 * RaidView's colour hash, and the controller is reached through GrmFrame.ctlr. The label text adds
 * slot, channel, ID, size and speed, or RAID level, role and write policy. Many label strings come
 * from the message bundle taken from GrmApplet, while some are literal. Selection colours, enabled
 * state, font and focus border are set again on every call.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.MissDisk;
import com.quadefen.raidclass.extSpec.cfgChannel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 *  A renderer class which indicates component status with a small icon on the left to the component label.
 */
public class GrmListCellRenderer extends JLabel implements ListCellRenderer, Serializable {
	/**
	 * A <code>UIResource</code> variant of <code>DefaultListCellRenderer</code>.
	 */
	public static class UIResource extends DefaultListCellRenderer implements javax.swing.plaf.UIResource {
	}

	// instance variables
	ResourceBundle res = GrmApplet.messages;

	/**
	 * Shared by all instances. The missing-disk and logical-drive branches write their status text
	 * here, while the disk branch declares a local of the same name that hides it, so this field
	 * holds the status of whichever of those two entry kinds was rendered last.
	 */
	static public String sts;

	/**
	 * Static, so every constructor call replaces it with a fresh one-pixel empty border shared by
	 * all instances; unfocused cells get it back at the end of each render.
	 */
	protected static Border	noFocusBorder;

	/**
	 * Constructor. Initialize the renderer.
	 */
	public GrmListCellRenderer() {
		noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		// A JLabel is not opaque by default, so without this the per-cell background colours would
		// not be painted.
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	/**
	 * Returns a JLabel that displays the proper icon and text for the specified list component.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Selection uses fixed navy with white text rather than the list's own selection colours;
		// unselected cells get a white background but keep the list's foreground.
		if (isSelected) {
			setBackground(new Color(0,0,128));
	        setForeground(new Color(255,255,255));
	    } else {
	    	setBackground(new Color(255,255,255));
	        setForeground(list.getForeground());
	    }

		// Disk entries take their icon from the disk's status and its logical drive's colour, and
		// their text from slot, channel, SCSI ID, size and transfer rate.
		if (value instanceof Disk) {
			Disk dsk = (Disk)value;
			// disk status text is computed locally and not shown in the label
			String sts;
			// The state is read only for status 1, where bit 0 set turns the local text into
			// Media-Checking.
			int status = dsk.getStatus();
			int state = dsk.getState();
			// channel id for status display
			int ch = dsk.getPhysicalChannelId();
			int id = dsk.getScsiId();

			long size = dsk.getSize();
			String s = dsk.getXferRateString();
			String vendor = dsk.getVendorString();

			int ldid = dsk.getLogicalDriveId();

			// A slot number of 0 is shown as N/A; any other slot is shown as its decimal number,
			// so slot 4 gives "4".
			String slotstr ="N/A";
			int slot = dsk.getSlot();
			if (slot != 0)
				slotstr = slot + "";

			// The colour stays empty for a disk with logical drive ID 0, which selects the plain
			// Drive/DriveBad icons below. An ID that the controller cannot resolve gives
			// "unknown", which uses the magenta set.
			String color="";
			if(ldid!=0)
			{	RaidView.initLdColorHash();
				LogicalDrive logDrv = (LogicalDrive) GrmFrame.ctlr.getPartitionContainer(ldid);
				if(logDrv!=null)
				{
					Object ldIdObj = RaidView.getLdIdObj(ldid);
					color = (String)RaidView.ldColorHash.get(ldIdObj);
				}
				else color="unknown";
			}

			// Each colour family follows one file-name pattern: suffix 1 for good, 4 for bad, 2
			// for degraded or busy, 5 for local spare and 3 for missing. For example, yellow gives
			// DirY1.GIF through DirY5.GIF.
			String good, bad, degrade, lSpare, missing;
			if(color=="yellow")
			{
				good = "DirY1.GIF";
				bad = "DirY4.GIF";
				degrade = "DirY2.GIF";
				lSpare = "DirY5.GIF";
				missing = "DirY3.GIF";
			}
			else if(color=="cyan")
			{
				good = "DirC1.GIF";
				bad = "DirC4.GIF";
				degrade = "DirC2.GIF";
				lSpare = "DirC5.GIF";
				missing = "DirC3.GIF";
			}
			else if(color=="blue")
			{
				good = "DirB1.GIF";
				bad = "DirB4.GIF";
				degrade = "DirB2.GIF";
				lSpare = "DirB5.GIF";
				missing = "DirB3.GIF";
			}
			else if(color=="green")
			{
				good = "DirG1.GIF";
				bad = "DirG4.GIF";
				degrade = "DirG2.GIF";
				lSpare = "DirG5.GIF";
				missing = "DirG3.GIF";
			}
			else if(color=="light green")
			{
				good = "DirLG1.GIF";
				bad = "DirLG4.GIF";
				degrade = "DirLG2.GIF";
				lSpare = "DirLG5.GIF";
				missing = "DirLG3.GIF";
			}
			else if(color=="orange")
			{
				good = "DirO1.GIF";
				bad = "DirO4.GIF";
				degrade = "DirO2.GIF";
				lSpare = "DirO5.GIF";
				missing = "DirO3.GIF";
			}
			else if(color=="purple")
			{
				good = "DirP1.GIF";
				bad = "DirP4.GIF";
				degrade = "DirP2.GIF";
				lSpare = "DirP5.GIF";
				missing = "DirP3.GIF";
			}
			else if(color=="magenta")
			{
				good = "DirM1.GIF";
				bad = "DirM4.GIF";
				degrade = "DirM2.GIF";
				lSpare = "DirM5.GIF";
				missing = "DirM3.GIF";
			}
			else if(color=="unknown")
			{
				good = "DirM1.GIF";
				bad = "DirM4.GIF";
				degrade = "DirM2.GIF";
				lSpare = "DirM5.GIF";
				missing = "DirM3.GIF";
			}
			else
			{
				// Disks without a known colour use plain drive icons, and only bad gets a distinct
				// image.
				good = "Drive.GIF";
				bad = "DriveBad.GIF";
				degrade = "Drive.GIF";
				lSpare = "Drive.GIF";
				missing = "Drive.GIF";
			}

			// Codes 0 and 2 use Drive.GIF, and 9, 63 and unlisted codes use fixed images,
			// regardless of colour. Codes 252, 253 and 254 all show as missing, and 1, 3, 4, 5, 6,
			// 17, 18 and 19 use the colour family.
			switch (status) {
			case 0:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/Drive.GIF")));
				sts = res.getString("New");
				break;

			case 1:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + good)));
				sts = res.getString("On-Line");
				if ((state&0x1)==0x1)
					sts = "Media-Checking";
				break;

			case 2:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/Drive.GIF")));
				sts = res.getString("Used");
				break;

			case 3:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + lSpare)));
				sts = res.getString("Local Spare");
				break;

			case 4:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Creating");
				break;

			case 5:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Rebuilding");
				break;

			case 6:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Adding");
				break;

			case 9:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/GSpare.GIF")));
				sts = res.getString("Global Spare");
				break;

			case 17:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Cloning");
				break;

			case 18:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Clone");
				break;

			case 19:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Copying");
				break;

			case 63:	// 0x3f
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/absent.GIF")));
				sts = res.getString("Absent");
				break;

			case 252:	// 0xfc
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + missing)));
				sts = res.getString("Missing");
				break;

			case 253:	// 0xfd
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + missing)));
				sts = res.getString("Missing");
				break;

			case 254:	// 0xfe
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + missing)));
				sts = res.getString("Missing");
				break;

			case 255:	// 0xff
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + bad)));
				sts = res.getString("Bad");
				break;

			default:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/undef.GIF")));
				sts = res.getString("Unknown");
				break;
			}

			// Type 0x3 disks omit channel and ID, and for every type a size of 0 or less drops the
			// Size part. For example, slot 0, channel 1, ID 3 and size 0 give "(Slot: N/A, Chl :
			// 1, ID : 3, Speed : ...)" after the disk's own string, with the ID and Speed labels
			// taken from the bundle.
			if (dsk.getType()==0x3) {
				if(size > 0)
					setText(value.toString() + " (Slot: " + slotstr + ", Size : " + size + " MB, " + res.getString("Speed : ") + s + ")");
				else
					setText(value.toString() + " (Slot: " + slotstr + res.getString(", Speed : ") + s + ")");
			}
			else if(size > 0) {
				setText(value.toString() + " (Slot: " + slotstr + ", Chl : " + ch + res.getString(", ID : ") + id +
					", Size : " + size + " MB, " + res.getString("Speed : ") + s + ")");
			}
			else {
				setText(value.toString() + " (Slot: " + slotstr + ", Chl : " + ch + res.getString(", ID : ") + id + res.getString(", Speed : ") + s + ")");
			}
		}
		else if (value instanceof MissDisk) {
			// Missing-disk entries set an icon and text only for status 0xff (bad) and 0x9 (global
			// spare). Any other status leaves the icon and text of the previously rendered cell,
			// because the same label is reused.
			MissDisk missdisk = (MissDisk)value;
			int chk = missdisk.getStatus();
			// The logical channel ID is turned into a channel index, and raw-data record 2 at that
			// index is read as the channel's configuration to get its type.
			int channelindex = GrmFrame.ctlr.getChannelIndexById(missdisk.getchlid(),false,0);
			cfgChannel cfg = (cfgChannel)GrmFrame.ctlr.getMyRawData().getRawData(2,channelindex);
			if(chk == 0xff) {
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "DirM4.GIF")));
				sts = res.getString("Bad");
				// Channel types 3 and 4 show a slot number from the controller. Other types show
				// Slot : N/A with the physical channel and SCSI ID. The logical drive ID is
				// printed in hex, so 26 becomes 1a.
				if(cfg.getChannelType() == 3 || cfg.getChannelType() == 4) {
					setText("HDD " + res.getString(" (LD : ") + Integer.toHexString(missdisk.getlogicalid()) + ", " + "Slot :" +GrmFrame.ctlr.getDiskSlotNum(Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()),missdisk.getscsiid()) + ", " + sts + ")");
					// The tooltip repeats the label text. Tooltips are set only in the
					// missing-disk branch, and nothing else on the renderer resets them.
					setToolTipText("HDD " + res.getString(" (LD : ") + Integer.toHexString(missdisk.getlogicalid()) + ", " + "Slot :" +GrmFrame.ctlr.getDiskSlotNum(Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()),missdisk.getscsiid()) + ", " + sts + ")");
				}
				else{
					setText("HDD " + res.getString(" (LD : ") + Integer.toHexString(missdisk.getlogicalid()) + ", " + "Slot : N/A" +  ", Chl : " + Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()) + res.getString(", ID : ") + missdisk.getscsiid() + ", " + sts + ")");
					setToolTipText("HDD " + res.getString(" (LD : ") + Integer.toHexString(missdisk.getlogicalid()) + ", " + "Slot : N/A" +  ", Chl : " + Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()) + res.getString(", ID : ") + missdisk.getscsiid() + ", " + sts + ")");
				}
			}
			else if(chk == 0x9) {
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "GSpare.GIF")));
				sts = res.getString("Global Spare");
				// A global spare shows N/A for LD and follows the same channel-type rule as the
				// bad case to choose between slot and channel plus ID.
				if(cfg.getChannelType() == 3 || cfg.getChannelType() == 4) {
					setText("HDD " + res.getString(" (LD : ") + "N/A" + ", " + "Slot :" + GrmFrame.ctlr.getDiskSlotNum(Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()),missdisk.getscsiid())+ ", " + sts + ")");
					setToolTipText("HDD " + res.getString(" (LD : ") + "N/A" + ", " + "Slot :" + GrmFrame.ctlr.getDiskSlotNum(Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()),missdisk.getscsiid())+ ", " + sts + ")");
				}
				else
				{
					setText("HDD " + res.getString(" (LD : ") + "N/A" + ", " + "Slot : N/A" + ", Chl : " + Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()) + res.getString(", ID : ") + missdisk.getscsiid() + ", " + sts + ")");
					setToolTipText("HDD " + res.getString(" (LD : ") + "N/A" + ", " + "Slot : N/A" + ", Chl : " + Channel.convertLogical2PhysicalChannelId(GrmFrame.ctlr, missdisk.getchlid()) + res.getString(", ID : ") + missdisk.getscsiid() + ", " + sts + ")");
				}
			}
		}
		else if (value instanceof LogicalDrive) {
			// Logical-drive text lists name, primary or secondary role, hex ID, RAID level,
			// capacity, status and write policy.
			String s = "";
			String ldAssignment = "";
			String writePolicy = "";

			LogicalDrive ld = (LogicalDrive)value;
			int status = ld.getStatus();
			int state = ld.getState();

			long size = ld.getCapacity();
			int lvl = ld.getRaidLevel();
			int id = ld.getLogicalId();
			// Write policies 0, 0x40 and 0x60 map to names. Any other value leaves the text after
			// "Write Policy: " empty.
			if(ld.getWritePolicy()==0){
				writePolicy = "Default";
			}else if(ld.getWritePolicy()==0x40){
				writePolicy = "Write-through";
			}else if(ld.getWritePolicy()==0x60){
				writePolicy = "Write-back";
			}
			// Assignment 0 is labelled Primary only when the controller reports a nonzero
			// redundant or remote redundant status; otherwise the role is left out. Any nonzero
			// assignment is Secondary.
			if(ld.getAssignment()==0){
				if(GrmFrame.ctlr.getRedundantCfg()!=0 || GrmFrame.ctlr.getRemoteRedundantStatus()!=0)
				   ldAssignment = "Primary, ";
			}else{
				ldAssignment = "Secondary, ";
			}

			// The colour is looked up in the hash by logical ID. A null or unlisted colour falls
			// to the magenta set below, unlike disks, which fall back to plain icons.
			String color="";
			if(ld!=null)
			{	RaidView.initLdColorHash();
				Object ldIdObj = RaidView.getLdIdObj(id);
				color = (String)RaidView.ldColorHash.get(ldIdObj);
			}
			else color="";

			// Logical-drive icons use suffix 1 for good, 4 for bad (dead) and 3 for everything
			// degraded, busy or unknown.
			String good, bad, degrade;
			if(color=="yellow")
			{
				good = "LdY1-Nb.gif";
				bad = "LdY4-Nb.gif";
				degrade = "LdY3-Nb.gif";
			}
			else if(color=="cyan")
			{
				good = "LdC1-Nb.gif";
				bad = "LdC4-Nb.gif";
				degrade = "LdC3-Nb.gif";
			}
			else if(color=="blue")
			{
				good = "LdB1-Nb.gif";
				bad = "LdB4-Nb.gif";
				degrade = "LdB3-Nb.gif";
			}
			else if(color=="green")
			{
				good = "LdG1-Nb.gif";
				bad = "LdG4-Nb.gif";
				degrade = "LdG3-Nb.gif";
			}
			else if(color=="light green")
			{
				good = "LdLG1-Nb.gif";
				bad = "LdLG4-Nb.gif";
				degrade = "LdLG3-Nb.gif";
			}
			else if(color=="orange")
			{
				good = "LdO1-Nb.gif";
				bad = "LdO4-Nb.gif";
				degrade = "LdO3-Nb.gif";
			}
			else if(color=="purple")
			{
				good = "LdP1-Nb.gif";
				bad = "LdP4-Nb.gif";
				degrade = "LdP3-Nb.gif";
			}
			else if(color=="magenta")
			{
				good = "LdM1-Nb.gif";
				bad = "LdM4-Nb.gif";
				degrade = "LdM3-Nb.gif";
			}
			else
			{
				good = "LdM1-Nb.gif";
				bad = "LdM4-Nb.gif";
				degrade = "LdM3-Nb.gif";
			}

			// Status 0 (good) and status 3 (degraded) refine the text by state: 2 is expanding, 4
			// is adding and 68 is adding paused. Only a good drive in another state gets the good
			// icon, Dead uses the bad icon, and all other statuses use the degraded one. These
			// state texts, Good, Degraded and Dead are literal strings, not bundle lookups.
			switch (status) {
			case 0:
				switch(state)
				{
					case 2:
						sts = "Expanding in Good";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
					case 4:
						sts = "Adding in Good";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
					case 68:
						sts = "Adding Paused in Good";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
					default:
						sts = "Good";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + good)));
						break;
				}
				break;

			case 1:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Rebuilding");
				break;

			case 2:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Creating");
				break;

			case 3:
				switch(state)
				{
					case 2:
						sts = "Expanding in Degraded";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
					case 4:
						sts = "Adding in Degraded";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
					case 68:
						sts = "Adding Paused in Degraded";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
					default:
						sts = "Degraded";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
						break;
				}
				break;

			case 4:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + bad)));
				sts = "Dead";
				break;

			case 5:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Invalid");
				break;

			case 6:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Incomplete");
				break;

			case 7:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Drive Missing");
				break;

			default:
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + degrade)));
				sts = res.getString("Unknown");
				break;
			}

			// RAID level codes are not the RAID numbers: 0 is single drive, 1 is non-RAID, 2 is
			// RAID 0, 3 is RAID 1, 4 is RAID 3, 5 is RAID 4 and 6 is RAID 5. Code 6, for example,
			// appends "RAID 5".
			switch (lvl) {
			case 0:
				s += res.getString("Single Drive");
				break;

			case 1:
				s += res.getString("Non RAID");
				break;

			case 2:
				s += "RAID 0";
				break;

			case 3:
				s += "RAID 1";
				break;

			case 4:
				s += "RAID 3";
				break;

			case 5:
				s += "RAID 4";
				break;

			case 6:
				s += "RAID 5";
				break;

			default:
				s += res.getString("Unknown");
				break;
			}

			String ldname = ld.getName();
			if (ldname.length() == 0) {
				ldname = "N/A";
				}
			// Take an empty name, assignment 0 with no redundancy, ID 26, code 6, size 2048,
			// status 0, state 0 and policy 0x60. This gives "(Name N/A, ID1a, RAID 5, Size : 2048
			// MB, Good, Write Policy: Write-back)" after the drive's own string.
			setText(value.toString() + " (Name " + ldname + ", " + ldAssignment + "ID" + Integer.toHexString(id) + ", " + s + ", Size : " + size + " MB, " + sts +", Write Policy: "+writePolicy+ ")");
		}
		else if (value != null && value.toString().regionMatches(0, "ID", 0, 2)) {
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "Lunmap.gif")));
				setText(value.toString());
		}
		else if (value != null && value.toString().regionMatches(0, " ID", 0, 3)) {
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "Pdrive.gif")));
				setText(value.toString());
		}
		// set the icon in the event log monitor per event type
		else if (value instanceof EvtLog.evtString) {

	    	// Event types 0, 1 and 2 pick the info, warning and error icons. Any other type keeps
	    	// the icon from the previous cell, while the text is still replaced.
	    	int evtType = ((EvtLog.evtString)value).getEvtType();
			switch(evtType){
				case 0: //INFO
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "evtInfoNewNb.gif")));
					break;
				case 1: //WARN
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "evtWarnNew1Nb.gif")));
					break;
				case 2: //ERROR
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "evtStopNewNb.gif")));
				break;
 			}

    		setText(value.toString());
		}
		else {
			// Every other value gets the point-Nb icon, and null is shown as empty text.
			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/" + "point-Nb.gif")));
			setText((value == null) ? "" : value.toString());

		}

		// Enabled state and font follow the list, and the focused cell takes the look and feel's
		// List.focusCellHighlightBorder. These are applied after whichever branch ran.
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

		// The same label is returned for every cell, so any property that a branch does not set
		// carries over from the last cell painted.
		return this;
	}
}
