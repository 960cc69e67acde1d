/*
 * Draws each table cell whose value is a panel object (controller, channel, LED, LAN, battery,
 * power supply, fan, left or right dummy) on one reused opaque JLabel, as an icon and usually a
 * tooltip. getTableCellRendererComponent resets colours, font and border for each cell, then
 * passes the value to setValue. setValue picks an icon and tooltip text from the value's type and
 * the device state read from it. Colours given through setForeground or setBackground are kept in
 * two fields and take priority over the table's colours, and updateUI clears them. Icons load as
 * gif resources relative to GrmTreeCellRenderer, and several choices also depend on the static
 * GrmFrame.ift5251fr.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelSetting;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.extSpec.cfgChannel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class PanelCellRenderer extends JLabel implements TableCellRenderer, Serializable
{

	/**
	 * Marker subclass: by Swing convention, implementing javax.swing.plaf.UIResource lets a look
	 * and feel tell this renderer apart from one the application installed itself.
	 */
	public  static class UIResource extends PanelCellRenderer implements javax.swing.plaf.UIResource
	{
	}

	/**
	 * Each construction replaces the shared static border. Opaque is needed because a JLabel is
	 * not opaque by default, and without it the background colour set for each cell would not be
	 * painted.
	 */
	public PanelCellRenderer()
	{
		super();
		noFocusBorder = new EmptyBorder(0,0,0,0);
	    setOpaque(true);
	    setBorder(noFocusBorder);
	}

	/**
	 * Besides applying the colour, records it as the colour for every cell.
	 * getTableCellRendererComponent calls super.setForeground directly, so rendering a cell never
	 * overwrites this stored choice.
	 */
	public void setForeground(Color c)
	{
		super.setForeground(c);
		unselectedForeground = c;
	}

	/**
	 * Same pattern as setForeground: the stored background wins over the table's background until
	 * it is set back to null.
	 */
	public void setBackground(Color c)
	{
		super.setBackground(c);
		unselectedBackground = c;
	}

	/**
	 * After a look-and-feel change, clearing both stored colours makes later cells fall back to
	 * the table's colours.
	 */
	public void updateUI()
	{
		super.updateUI();
		setForeground(null);
		setBackground(null);
	}

	/**
	 * One label instance serves every cell, so colours, font and border are restored on each call
	 * before setValue runs. isSelected, hasFocus, row and column are never read, so selected and
	 * focused cells look the same as any other.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
										   boolean isSelected, boolean hasFocus,
										   int row, int column)
	{
		super.setForeground(unselectedForeground != null ? unselectedForeground
						 					  			 : table.getForeground());
		super.setBackground(unselectedBackground != null ? unselectedBackground
						 					  			 : table.getBackground());

		setFont(table.getFont());
		setBorder(noFocusBorder);

		setValue(value);
		return this;
	}

	protected void setValue(Object value)
	{
		if (value instanceof ControllerPanel)
		{
			Device ctlr = ((ControllerPanel)value).getController();
			// The cache size is cast to int and followed directly by the memory-type label: 256
			// with type 2 gives "Cache: 256MB(SDRAM)". Any memory type other than 0 to 3 gives
			// plain "MB".
			int cacheSize = (int)ctlr.getCacheSize();
			long sn = ctlr.getSerialNo() & 0xffffffffL;
			String cacheLabel;
			int i = ctlr.getMemoryType();
			if (i == 0)
				cacheLabel = "MB(FPG)";
			else if (i == 1)
				cacheLabel = "MB(EDO)";
			else if (i == 2)
				cacheLabel = "MB(SDRAM)";
			else if (i == 3)
				cacheLabel = "MB(ECC SDRAM)";
			else
				cacheLabel = "MB";
			String fwLabel = ctlr.getFwVersion();
			String brLabel = ctlr.getBrVersion();
			String cpuLabel = ctlr.getCpuType();
			String ctlrName = ctlr.getName();

			// A null controller name shows as N/A, and the ID shown is the value returned by
			// getSerialNo.
			setToolTipText(("Name: " + ((ctlrName==null)?"N/A":ctlrName) + "; " + "ID: " + ctlr.getSerialNo() + "; " + "CPU: " + cpuLabel + "; " + "Cache: " + cacheSize + cacheLabel + "; " + "FW: " + fwLabel + "; " + "BR: " + brLabel));

			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ctlPanel.gif")));
		}
		else if (value instanceof ChannelPanel)
		{
			Device ctlr = ((ChannelPanel)value).getController();
			ChannelSetting chlset;
			// When the panel has no channel setting, the chlPanel-n image is set at the end of
			// this branch and no tooltip is set.
			if ((chlset = ((ChannelPanel)value).getChannelSetting()) != null) {
				Channel chl = chlset;

				// bit 0 selects host/drive, bit 9 marks redundant controller communication
				int mode = chl.getMode1();
				String chlMode = "";
				// The two tested bits allow exactly four combinations, and each has a case below,
				// so chlMode is never left empty.
				if (((mode & 1) == 1) && ((mode & 0x0200) == 0))
					chlMode = "Host Channel";
				else if (((mode & 1) == 0) && ((mode & 0x0200) == 0))
					chlMode = "Drive Channel";
				else if (((mode & 1) == 1) && ((mode & 0x0200) == 512))
					chlMode = "RCCOM";
				else if (((mode & 1) == 0) && ((mode & 0x0200) == 512))
					chlMode = "DRV+RCC";
				byte type = chl.getChannelType();
				// The speed text here and the clock value that picks the icon below are both read
				// with argument 3.
				String s = chl.getClockString(3);
				
				String pid=null; String sid=null;
				StringBuffer pids=null; StringBuffer sids=null;
				Vector pidVect = chl.getAllIdString(true);
				Vector sidVect = chl.getAllIdString(false);
				// A null or empty ID list becomes "N/A" text and an empty Vector, so the contains
				// calls below need no null checks.
				if (pidVect==null || pidVect.isEmpty()) {
					pid="PID : N/A ";
					pidVect = new Vector();
				} else {
					pid="PID : ";
				}
				if (sidVect==null || sidVect.isEmpty()) {
					sid="SID : N/A ";
					sidVect = new Vector();
				} else {
					sid="SID : ";
				}
				

				// Type 0 scans IDs 0 to 15, and type 2 scans 0 to 125 and then appends AUTO. Every
				// other type lists no IDs. Each number is matched against Vector entries of the
				// form "ID n".
				if (type == 0) {
					for (int i=0; i<16; i++) {
						if (pidVect.contains("ID "+String.valueOf(i))) {
							pid += i+",";
						}
						else if (sidVect.contains("ID "+String.valueOf(i))) {
							sid += i+",";	
						}
					}
					pids = new StringBuffer(pid);
					sids = new StringBuffer(sid);
					// Replacing the last character turns the trailing comma or space into a
					// terminator: "PID : 0,3," becomes "PID : 0,3;" and "PID : N/A " becomes "PID
					// : N/A;".
					pids.setCharAt(pid.length()-1 ,';');
					sids.setCharAt(sid.length()-1 ,';');
				}
				else if (type == 2) {
					for (int i=0; i<126; i++) {
						if (pidVect.contains("ID "+String.valueOf(i))) {
							pid += i+",";
						}
						else if (sidVect.contains("ID "+String.valueOf(i))) {
							sid += i+",";	
						}
					}
					if (pidVect.contains("AUTO")) {
						pid+="AUTO";
					}
					if (sidVect.contains("AUTO")) {
						sid+="AUTO";
					}
					pids = new StringBuffer(pid);
					sids = new StringBuffer(sid);
					pids.setCharAt(pid.length()-1 ,';');
					sids.setCharAt(sid.length()-1 ,';');
				}
				else {
					pids = new StringBuffer(pid);
					sids = new StringBuffer(sid);
					pids.setCharAt(pid.length()-1 ,';');
					sids.setCharAt(sid.length()-1 ,';');
				}
				
				// For a host channel with the example above, this reads "Host Channel; PID : 0,3;
				// SID : N/A;Speed : " followed by the clock string.
				setToolTipText(chlMode + "; " + pids.toString() + " " + sids.toString() + "Speed : " + s);

				int chlno = chlset.getPhysicalChannelId();
				int clk = chlset.getClock(3);
				// The image depends on the controller slot, on GrmFrame.ift5251fr, on the physical
				// channel number for values 4 and 6, and on the clock, which is tested against 32,
				// then 16, then anything else. An ift5251fr value outside the listed cases sets no
				// icon in this branch.
				if (ctlr.getControllerSlot() == 0 ) {	// primary
					switch (GrmFrame.ift5251fr) {
					case 0 :
					case 1 :
					case 5 :
					case 7 :
						if (clk == 32)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-0.gif")));
						else if (clk == 16)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-1-0.gif")));
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-2-0.gif")));
						break;
					case 2 :
					case 3 :
						if (clk == 32)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-0.gif")));
						else if (clk == 16)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-1-0.gif")));
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-2-0.gif")));
						break;
					case 4 :
					case 6 :
						// For these two values, channels 0 and 1 use the chlPanel_2 images and
						// every other channel uses the chlPanel_1 images.
						switch (chlno)
					    {
					    case 0 :
					    case 1 :
					    	if (clk == 32)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-0.gif")));
					    	else if (clk == 16)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-1-0.gif")));
					    	else
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-2-0.gif")));
					    	break;
					    default:
					    	if (clk == 32)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-0.gif")));
					    	else if (clk == 16)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-1-0.gif")));
					    	else
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-2-0.gif")));
					    }
					    break;
					}
				}
				else {		// secondary
					// The secondary slot uses the same grouping. Its clock variants change the
					// last digit of the file name instead of the middle one, and clock 32 shares
					// the primary slot's image.
					switch (GrmFrame.ift5251fr) {
					case 0 :
					case 1 :
					case 5 :
					case 7 :
						if (clk == 32)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-0.gif")));
						else if (clk == 16)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-1.gif")));
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-2.gif")));
						break;
					case 2 :
					case 3 :
						if (clk == 32)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-0.gif")));
						else if (clk == 16)
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-1.gif")));
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-2.gif")));
						break;
					case 4 :
					case 6 :
						switch (chlno)
					    {
					    case 0 :
					    case 1 :
					    	if (clk == 32)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-0.gif")));
					    	else if (clk == 16)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-1.gif")));
					    	else
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_2-0-2.gif")));
					    	break;
					    default:
					    	if (clk == 32)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-0.gif")));
					    	else if (clk == 16)
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-1.gif")));
					    	else
					    		setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel_1-0-2.gif")));
					    }
						break;
					}
				}
			}
			else {
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/chlPanel-n.gif")));
			}
		}
		else if (value instanceof LedPanel)
		{
			// Four tests pick one of eight images per slot: whether the dirty cache count is zero,
			// whether the low six bits of the redundant status are all set, whether the host is
			// busy and whether the drive is busy. For example, status 0x7f masks to 0x3f, which
			// equals 63 and takes the all-set path, while 0x3e masks to 62 and takes the other
			// path.
			Device ctlr = ((LedPanel)value).getController();
			PanelView pv = ((LedPanel)value).getPanelView();
			// Slot 0 picks from the ledPanel-10 images, and any other slot picks from the
			// ledPanel-01 images.
			if (ctlr.getControllerSlot() == 0)  {// primary controller
				if (pv.getDirtyCacheBlock() == 0) {	// no dirty cache
					if ((ctlr.getPeripheralRedundantStatus() & 0x3f) == 63) {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-10-20-20.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-10-00-20.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-10-20-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-10-00-00.gif")));
							}
						}
					}
					else {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-00-20-20.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-00-00-20.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-00-20-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-00-00-00-00.gif")));
							}
						}
					}
				}
				else {	// dirty cache
					if ((ctlr.getPeripheralRedundantStatus() & 0x3f) == 63) {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-10-20-20.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-10-00-20.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-10-20-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-10-00-00.gif")));
							}
						}
					}
					else {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-00-20-20.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-00-00-20.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-00-20-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-10-10-10-00-00-00.gif")));
							}
						}
					}
				}
			}
			else {	// secondary controller
				if (pv.getDirtyCacheBlock() == 0) {	// no dirty cache
					if ((ctlr.getPeripheralRedundantStatus() & 0x3f) == 63) {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-01-02-02.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-01-00-02.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-01-02-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-01-00-00.gif")));
							}
						}
					}
					else {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-00-02-02.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-00-00-02.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-00-02-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-00-00-00-00.gif")));
							}
						}
					}
				}
				else {		// dirty cache
					if ((ctlr.getPeripheralRedundantStatus() & 0x3f) == 63) {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-01-02-02.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-01-00-02.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-01-02-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-01-00-00.gif")));
							}
						}
					}
					else {
						if (pv.isHostBusy()) {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-00-02-02.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-00-00-02.gif")));
							}
						}
						else {
							if (pv.isDriveBusy()) {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-00-02-00.gif")));
							}
							else {
								setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/ledPanel-01-01-01-00-00-00.gif")));
							}
						}
					}
				}
			}
		}
		else if (value instanceof LanPanel) 
		{
			Device ctlr = ((LanPanel)value).getController();
			cfgChannel cfgchl;
			// Each four-byte address is masked with 0xff so that the octets print unsigned: a byte
			// of -64 prints as 192.
			byte[] addr = new byte[4];
			String ipaddr=null, netmask=null, gateway=null; 

			// The tooltip with IP, mask and gateway is only set when the panel has a network
			// channel.
			if ((cfgchl = ((LanPanel)value).getNetworkChannel()) != null)
			{	
				addr = cfgchl.getIp();
				ipaddr = ""+(addr[0]&0xff)+"."+(addr[1]&0xff)+"."+(addr[2]&0xff)+"."+(addr[3]&0xff);
				addr = cfgchl.getMask();
				netmask = ""+(addr[0]&0xff)+"."+(addr[1]&0xff)+"."+(addr[2]&0xff)+"."+(addr[3]&0xff);
				addr = cfgchl.getGateway();
				gateway = ""+(addr[0]&0xff)+"."+(addr[1]&0xff)+"."+(addr[2]&0xff)+"."+(addr[3]&0xff);
				setToolTipText("IP: " + ipaddr + "; " + "Mask: " + netmask + "; " + "Gateway: " + gateway);
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/lanPanel.gif")));
			}
			else
			{	
				// Without a network channel, ift5251fr values 0 and 1 show the lanPanel-n image
				// and every other value shows the normal LAN image, with no tooltip set here.
				switch (GrmFrame.ift5251fr) {
				case 0 :
				case 1 :
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/lanPanel-n.gif")));
					break;
				default:
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/lanPanel.gif")));
					break;
				}
			}
		}
		else if (value instanceof BatteryPanel) // show SAFTE status of the battery
		{					
			SAFTEDevice sdev =((BatteryPanel)value).getSafteDevice(); 

			// With no SAFTE device, ift5251fr values 0 and 1 show batPanel-n and all other values
			// show batPanel-0. The method then returns before any status is decoded.
			if (sdev == null) {
				switch (GrmFrame.ift5251fr) {
				case 0 :
				case 1 :
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-n.gif")));
					break;
				default:
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-0.gif")));
					break;
				}
				return;
			}

			int s = sdev.getStatus();
			String sts = "";
			// 0xff means unknown status. Otherwise the bits are tested in the order 0x80, 0x40,
			// 0x01, so a status with several of them set reports only the first match.
			switch(s) {
			case 0xff :
				sts += "unknown status";
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-1.gif")));
				setToolTipText(sts);
				break;
			default :
				if ((s&0x80)==0x80) {
					sts += "Battery is not present";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-1.gif")));
					setToolTipText(sts);
				} else if ((s&0x40)==0x40) {
					sts += "Battery-backup is disabled";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-0.gif")));
					setToolTipText(sts);
				} else if ((s&0x01)==0x01) {
					sts += "Battery malfunctioning";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-1.gif")));
					setToolTipText(sts);
				} else {
					// Bit 0x02 picks the charging text and icon. Bits 0x0c then append the charge
					// level with no separator and may replace the icon. For example, 0x0a gives
					// "Battery charging ON(Battery charge critical low)" with batPanel-2, and 0x04
					// gives "Battery charging OFF(Battery not fully charged)" with batPanel-0.
					switch (s&0x02) {
					case 0x00 :
						sts += "Battery charging OFF";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-0.gif")));
						break;
					case 0x02 :
						sts += "Battery charging ON";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-2.gif")));
						break;
					}
					switch (s&0x0c) {
					case 0x00 :
						sts += "(Battery fully charged)";
						break;
					case 0x04 :
						sts += "(Battery not fully charged)";
						break;
					case 0x08 :
						sts += "(Battery charge critical low)";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-2.gif")));
						break;
					case 0x0c :
						sts += "(Battery completely drained)";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/batPanel-2.gif")));
						break;
					}
					setToolTipText(sts);
				}
				break;
			}
		}
		else if (value instanceof PowerSupplyPanel) // show SAFTE status of the power supply
		{
			SAFTEDevice sdev =((PowerSupplyPanel)value).getSafteDevice(); 

			if (sdev == null) 
			{
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/powPanel-n.gif")));
				return;	
			}
			
			int s = sdev.getStatus();
			// The device index is shown minus one, so index 1 prints as "Power Supply 0: ".
			String sts = "Power Supply " + (sdev.getDeviceIndex()-1) + ": ";
			// Same order as the battery: 0xff is unknown, then bits 0x80, 0x40 and 0x01 are
			// tested. With none of those set, the supply reports normal operation.
			switch(s) {
			case 0xff :
				sts += "unknown status";
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/powPanel-f.gif")));
				setToolTipText(sts);
				break;
			default :
				if ((s&0x80)==0x80) {
					sts += "Power supply is not present";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/powPanel-n.gif")));
					setToolTipText(sts);
				} else if ((s&0x40)==0x40) {
					sts += "Power supply is OFF";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/powPanel-f.gif")));
					setToolTipText(sts);
				} else if ((s&0x01)==0x01) {
					sts += "Power supply malfunctioning";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/powPanel-f.gif")));
					setToolTipText(sts);
				} else {
					sts += "Power supply functioning normally";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/powPanel.gif")));
					setToolTipText(sts);
				}
				break;
			}
		}
		else if (value instanceof CoolingFanPanel) // show SAFTE status of the cooling fan
		{
			SAFTEDevice sdev =((CoolingFanPanel)value).getSafteDevice();

			if (sdev == null)
			{
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/fanPanel-n.gif")));
				return;	
			}

			float rpm = sdev.getValue();
			int s = sdev.getStatus();
			int idx = sdev.getDeviceIndex() - 1;
			String sts = "Fan " + idx + ": ";
			// Only the low byte is compared with 0xff here, while the bit tests below read the
			// full status value.
			switch(s & 0xff) {
			case 0xff :
				sts += "unknown status";
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/fanPanel-f.gif")));
				setToolTipText(sts);
				break;
			default :
				if ((s&0x80)==0x80) {
					sts += "Fan is not present";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/fanPanel-n.gif")));
					setToolTipText(sts);
				} else if ((s&0x40)==0x40) {
					sts += "Fan is OFF";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/fanPanel-f.gif")));
					setToolTipText(sts);
				} else if ((s&0x01)==0x01) {
					sts += "Fan malfunctioning";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/fanPanel-f.gif")));
					setToolTipText(sts);
				} else {
					// The float reading is appended only when it is positive, e.g. "Fan 0: Fan
					// functioning normally (2400.0 rpm)".
					if(rpm > 0)
						sts += "Fan functioning normally" + " (" + rpm + " rpm)";
					else 
						sts += "Fan functioning normally";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/fanPanel.gif")));
					setToolTipText(sts);
				}
				break;
			}
		}
		else if (value instanceof DummyLeftPanel) {
			// The dummy panels read no state and get a fixed image, and no tooltip is set for
			// them.
			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/dlfPanel.gif")));
		}
		else if (value instanceof DummyRightPanel) {
			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/driPanel.gif")));
		}
	}

	/**
	 * Static, so all instances share it. Each constructor replaces it, and every rendered cell
	 * gets it, so cells never show a focus border.
	 */
	protected static Border  noFocusBorder;

	// Colors set explicitly on the renderer; when null the table's colors are used.
	private Color unselectedForeground;
	private Color unselectedBackground;
}
