/*
 * Renders JTable cells whose values are panel objects for a storage controller view: channel, LED,
 * LAN, power supply, fan and placeholder panels. Each one is drawn as an icon plus a tooltip on
 * this one reused JLabel. getTableCellRendererComponent resets colors, font and border, then
 * passes the value to setValue. setValue picks a branch by the value's class and reads the panel's
 * type number, its controller's peripheral redundant status and its controller slot. From these it
 * chooses the image path and the tooltip text, with controllerinfo supplying the shared controller
 * description. The image set digit is fixed once in the constructor.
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

/**
* Used to display the controller device,channel device and SAFTE device status 
*
* @see JTable
* @see TableCellRenderer
*/
public class PanelCellRenderer2 extends JLabel implements TableCellRenderer, Serializable  {	

	/** Border to display when the cell - is not being edited and does not
     *  have the focus.
     */
	protected static Border noFocusBorder;
		
	/** Unselected foreground color */
	private Color unselectedForeground;
	
	/** Unselected background color */
	private Color unselectedBackground;

	 /** Image set number: 1 for model type 1003, otherwise 2 */
	private int modeltype;

	/**
	* Constructor for the PanelCellRenderer2.
	* It set the nofocus border property.
	*/		
	public PanelCellRenderer2(int modeltype){
		super();
		// The border field is static, so every construction replaces the single border shared by
		// all instances with a new zero-width EmptyBorder.
		noFocusBorder = new EmptyBorder(0, 0, 0, 0);
		// Opaque is required for the background color set at render time to be painted behind the
		// icon.
		setOpaque(true);
		setBorder(noFocusBorder);
		// The constructor argument is folded into an image set digit: 1003 gives 1 and any other
		// value gives 2. That digit later forms paths such as "6800/ok-1-con-r5.gif".
		if( modeltype == 1003)
			this.modeltype = 1;
		else
			this.modeltype = 2;
	}
	
	public void setForeground(Color c) {
        // Besides changing the label, the color is recorded as the unselected foreground. Render
        // time reads it back, so a caller-set color wins over the table's color.
        super.setForeground(c);
        unselectedForeground = c;
    }

    public void setBackground(Color c) {
        // Likewise records the caller's background. Null means the table background is used at
        // render time.
        super.setBackground(c);
        unselectedBackground = c;
    }

    public void updateUI() {
        super.updateUI();
        // Clearing both stored colors after a look-and-feel change makes rendering fall back to
        // the table's own colors until a caller sets them again.
        setForeground(null);
        setBackground(null);
    }
	
	/**
	 * Returns this label configured to render the given cell.
	 *
	 * @param table    the <code>JTable</code>
	 * @param value    the value to assign to the cell at
	 *			<code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus true if cell has focus
	 * @param row  the row of the cell to render
	 * @param column the column of the cell to render
	 * @return the default table cell renderer
	 * @see javax.swing.table.TableCellRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
												   boolean hasFocus, int row, int column) {

		// Anchors the icon to the bottom edge of the cell.
		setVerticalAlignment(BOTTOM);
		// The super setters are used so these per-cell colors do not overwrite the stored
		// unselected colors. Selection and focus are not consulted, so selected cells look the
		// same as others.
		super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
		super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
		setFont(table.getFont());
		setBorder(noFocusBorder);
		// The icon and tooltip are set only by setValue. A branch that sets neither leaves
		// whatever the previous cell put on this shared label.
		setValue(value);
		return this;
	}

	/** return controller string*/
	private String controllerinfo(Device ctlr)
	{
		// Produces the controller prefix that the channel, LED and LAN tooltips start with, ending
		// in two spaces so appended text follows directly.
		String result = "";
		
		String name;
		// The cache size is narrowed to int before being printed.
		int cacheSize = (int)ctlr.getCacheSize();
		long sn  = ctlr.getSerialNo() & 0xffffffffL;
		int i = ctlr.getMemoryType();
		String mt = "";
		
		// The memory type code picks the unit suffix appended to the cache size: 0 FPG, 1 EDO, 2
		// SDRAM, 3 ECC SDRAM, anything else plain "MB". For example, a cache of 64 with type 2
		// prints "Cache: 64MB(SDRAM)".
		if (i == 0)
			mt= "MB(FPG)";
		else if (i == 1)
			mt= "MB(EDO)";
		else if(i == 2)
			mt= "MB(SDRAM)";
		else if(i == 3)
			mt= "MB(ECC SDRAM)";
		else
			mt= "MB";
		
		
		
		String fw_version = ctlr.getFwVersion();
		String br_version = ctlr.getBrVersion();
		String cpuType = ctlr.getCpuType();
		name =ctlr.getName();
				
		// A null name prints as "N/A". The ID is printed from getSerialNo() as returned. A result
		// looks like "Name: N/A; ID: 5; CPU: x; Cache: 64MB(SDRAM); FW: a; BR: b  ".
		result=String.valueOf(new StringBuffer("Name: ").append(name==null? "N/A" : name)
					.append("; ")
					.append("ID: ")
					.append(ctlr.getSerialNo())
					.append("; ")
					.append("CPU: ")
					.append(cpuType)
					.append("; ")
					.append("Cache: ")
					.append(cacheSize)
					.append(mt)
					.append("; ")
					.append("FW: ")
					.append(fw_version)
					.append("; ")
					.append("BR: ")
					.append(br_version)
					.append("  "));
		
		
		return result;
	}
	/**
	 * Sets the icon and tool tip for the cell being rendered from <code>value</code>.
	 * @param value   the panel object for this cell
	 */
	protected void setValue(Object value) {
		// Channel panel branch. The tooltip combines controller info, channel mode, primary and
		// secondary IDs and speed. The icon depends on type, redundancy status, slot and the clock
		// value.
		if (value instanceof ChannelPanel) {

			ChannelSetting chlset = null;
			Device ctlr =null;
			
			int type = ((ChannelPanel)value).getType();
			ctlr = (((ChannelPanel)value).getController());
			
			chlset = (((ChannelPanel)value).getChannelSetting());
			
			// Returning early leaves the icon and tooltip from the previously rendered cell on the
			// label.
			if ( chlset == null ) return ; 	// no channel setting to show
			ChannelSetting devlist;
				
			//get the devlist display string
			devlist=chlset;
			
			// Bits 0x0001 and 0x0200 of the mode select one of four labels, and the four branches
			// cover every combination. For example, 0x0201 gives "RCCOM" and 0x0200 gives
			// "DRV+RCC".
			int mode = devlist.getMode1();
			String chlMode = "";
		
			if ( ((mode & 0x0001) == 0x0001 ) && ((mode & 0x0200) == 0 ))
				chlMode ="Host Channel";
			else if( ((mode & 0x0001) == 0 ) && ((mode & 0x0200) == 0 ))
				chlMode ="Drive Channel";
			else if( ((mode & 0x0001) == 0x0001) && ((mode & 0x0200) == 0x0200) )
				chlMode ="RCCOM";
			else if( ((mode & 0x0001) == 0 ) && ((mode & 0x0200) == 0x0200) )
				chlMode ="DRV+RCC";
			
			// The channel type selects how many numeric IDs are scanned below: 16 for type 0, 126
			// for type 2, none otherwise.
			byte chltype = devlist.getChannelType();
			
			
			String pid = null;
			String sid = null;
			StringBuffer pids = null;
			StringBuffer sids = null;
			//PID/SID
			Vector pidVect = devlist.getAllIdString(true);
			Vector sidVect = devlist.getAllIdString(false);
					
			// An empty or null list yields "PID : N/A " with a trailing space, plus an empty
			// Vector so the contains checks below do not need null tests.
			if(pidVect != null && !pidVect.isEmpty() ){
		 		pid = "PID : ";
		 	}else{
				pid = "PID : N/A ";
				pidVect = new Vector();
			}
		 	if(sidVect != null && !sidVect.isEmpty()){
				 sid= "SID : ";
			}else{
				sid = "SID : N/A ";
				sidVect = new Vector();
			}
					
					
			// IDs 0 to 15 are scanned in order. Because of the else, an ID present in both lists
			// is listed only under PID.
			if( chltype == 0 ) {
				for(int i = 0;i<16;i++) {
					if(pidVect.contains("ID ".concat(String.valueOf(i)) ))
						pid=String.valueOf(new StringBuffer(String.valueOf(pid)).append(i ).append(","));
					else if(sidVect.contains("ID ".concat(String.valueOf(i)) ))
						sid=String.valueOf(new StringBuffer(String.valueOf(sid)).append(i ).append(","));
				}
				// The last character is overwritten with ';'. For example, IDs 3 and 5 build "PID
				// : 3,5," which becomes "PID : 3,5;". An empty list gives "PID : N/A;". A
				// non-empty list with no matching IDs gives "PID :;".
				pids=new StringBuffer(pid);
				sids=new StringBuffer(sid);
				pids.setCharAt(pid.length() - 1, ';');
				sids.setCharAt(sid.length() - 1, ';');
			}
			else if( chltype == 2 ) {
				// IDs 0 to 125 are scanned, and an "AUTO" entry is then appended after the
				// numbers.
				for(int i = 0;i<126;i++) {
					if(pidVect.contains("ID ".concat(String.valueOf(i)) ))
						pid=String.valueOf(new StringBuffer(String.valueOf(pid)).append(i ).append(","));
					else if(sidVect.contains("ID ".concat(String.valueOf(i)) ))
						sid=String.valueOf(new StringBuffer(String.valueOf(sid)).append(i ).append(","));
				}
				if(pidVect.contains("AUTO")) 
					pid += "AUTO" ;
				if(sidVect.contains("AUTO")) 
					sid +="AUTO";
				// As for type 0, the final character of each string, whatever it is, is replaced
				// with ';'.
				pids=new StringBuffer(pid);
				sids=new StringBuffer(sid);
				pids.setCharAt(pid.length() - 1, ';');
				sids.setCharAt(sid.length() - 1, ';');
			}else
			{
				// Other channel types list no numbers, so only the "PID : " or "N/A" header is
				// terminated with ';'.
				pids=new StringBuffer(pid);
				sids=new StringBuffer(sid);
				pids.setCharAt(pid.length() - 1, ';');
				sids.setCharAt(sid.length() - 1, ';');
			}
			
			// getClockString(3) supplies the text after "Speed : " in every channel tooltip.
			String speed = devlist.getClockString(3);	
	
			// controller is neither fully redundant nor scanning
			if( ((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f) && ctlr.getPeripheralRedundantStatus()!=0x01 ){   
				// Partial redundancy (status nonzero, not 0x01, low six bits not all set). Types 1
				// and 2 show details only for slot 0, and types 5 and 6 only for slot 1; the other
				// slot gets "Controller is redundanted".
				if(ctlr.getPeripheralRedundantStatus()!=0){
					if(ctlr.getControllerSlot()!=0 && (type==1 || type==2))
						setToolTipText("Controller is redundanted");
					if(ctlr.getControllerSlot()==0 && (type==1 || type==2))
						setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(chlMode).append("; ").append(pids.toString()).append(" ").append(sids.toString()).append("Speed : ").append(speed)));
					if(ctlr.getControllerSlot()!=1 && (type==5 || type==6))
						setToolTipText("Controller is redundanted");
					if(ctlr.getControllerSlot()==1 && (type==5 || type==6))
						setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(chlMode).append("; ").append(pids.toString()).append(" ").append(sids.toString()).append("Speed : ").append(speed)));
				}
				else if( type==1 || type==2 || type==5 || type==6 )
					setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(chlMode).append("; ").append(pids.toString()).append(" ").append(sids.toString()).append("Speed : ").append(speed)));
			}
			else if(ctlr.getControllerSlot()==0){
				// Fully redundant or scanning with this controller in slot 0: types 1 and 2 show
				// details. Types 5 and 6 report scanning when the status is exactly 0x01, and
				// failure otherwise.
				if( type==1 || type==2 )
					setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(chlMode).append("; ").append(pids.toString()).append(" ").append(sids.toString()).append("Speed : ").append(speed)));
				if( type==5 || type==6 ) {
					if(ctlr.getPeripheralRedundantStatus() == 0x01) 	//scanning
						setToolTipText("Redudant is scanning");	
					else
						setToolTipText("Controller had failed");
				}
			}
			else{
				// The mirror case for a controller outside slot 0: types 5 and 6 show details, and
				// types 1 and 2 report scanning or failure.
				if( type==5 || type==6 )
					setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(chlMode).append("; ").append(pids.toString()).append(" ").append(sids.toString()).append("Speed : ").append(speed)));								
				if( type==1 || type==2 ) {
					if(ctlr.getPeripheralRedundantStatus() == 0x01) 	//scanning
						setToolTipText("Redudant is scanning");	
					else
						setToolTipText("Controller had failed");
				}
			}
			// Types 3 and 4 replace any tooltip set above with channel-only text without the
			// controller prefix, whatever the redundancy state.
			if( type==3 || type==4 ) {
				setToolTipText(String.valueOf(new StringBuffer(String.valueOf(chlMode)).append("; ").append(pids.toString()).append(" ").append(sids.toString()).append("Speed : ").append(speed)));
			}

			// Only clock values 32 and 16 select an "ok" image; any other value selects an "empty"
			// image.
			int clk = chlset.getClock(3);
			// channel icon -- p_channel
			if( type == 3){ 
				
				// Type 3 uses the r3 image, for example "6800/ok-1-con-r3.gif" with image set 1.
				if ( (clk == 32) || (clk == 16) ) 
				{ 
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r3.gif")))));
				} else{
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r3.gif")))));
				}
			}
			
			// channel icon -- r_channel
			if( type == 4){ 
				
				// Type 4 uses the same r3 images as type 3.
				if ( (clk == 32) || (clk == 16) )
				{ 
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r3.gif")))));
				} else{
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r3.gif")))));
				}
			}
			
			// Icons for controller channel types: types 1 and 5 use r5 images and types 2 and 6
			// use r4. Redundancy status and slot decide whether the clock test applies or a fixed
			// empty or bad image is shown.
			if (ctlr.getPeripheralRedundantStatus()==0) // no redudant controller
			{
				// With no redundant controller, all four types follow the clock test.
				if( type == 1 || type == 5 )
				{
					if ( (clk == 32) || (clk == 16) )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r5.gif"))))); 
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
				}
				if( type == 2 || type == 6 )
				{
					if ( (clk == 32) || (clk == 16) )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r4.gif"))))); 
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
				}		
			}
			else if ((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f && ctlr.getPeripheralRedundantStatus() != 0x01) 
			{// controller is redundanted
				// With partial redundancy in slot 0, types 1 and 2 follow the clock test while
				// types 5 and 6 always show empty. The else branch reverses this for other slots.
				if(ctlr.getControllerSlot()==0){
					if( type == 1 ) {
						if ( (clk == 32) || (clk == 16) )
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r5.gif")))));  
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
					}
					if( type == 2 ) {
						if ( (clk == 32) || (clk == 16) )
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r4.gif"))))); 
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
					}
					if( type == 5 )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
					if( type == 6 )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
				}
				else{
					if( type == 5 ) {
						if ( (clk == 32) || (clk == 16) )
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r5.gif")))));  
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
					}
					if( type == 6 ) {
						if ( (clk == 32) || (clk == 16) )
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r4.gif"))))); 
						else
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
					}
					if( type == 1 )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
					if( type == 2 )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
				}
			}
			else if(ctlr.getControllerSlot()==0){  // controller is scanning or fully redundant, slot 0
				// Fully redundant or scanning in slot 0: types 1 and 2 follow the clock test.
				// Types 5 and 6 show empty when scanning (0x01) and the bad image otherwise.
				if( type == 1 ) {
					if ( (clk == 32) || (clk == 16) )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r5.gif")))));  
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
				}
				if( type == 2 ) {
					if ( (clk == 32) || (clk == 16) )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r4.gif"))))); 
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
				}
				if( type == 5 ) {
					if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r5.gif")))));
				}
				if( type == 6 ) {
					if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r4.gif")))));
				}
			}
			else {  // controller is scanning or fully redundant, other slot
				// Outside slot 0, types 5 and 6 follow the clock test, and types 1 and 2 show
				// empty when scanning or the bad image otherwise.
				if( type == 5 ) {
					if ( (clk == 32) || (clk == 16) )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r5.gif")))));  
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
				}
				if( type == 6 ) {
					if ( (clk == 32) || (clk == 16) )
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r4.gif"))))); 
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
				}
				if( type == 1 ) {
					if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r5.gif")))));
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r5.gif")))));
				}
				if( type == 2 ) {
					if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r4.gif")))));
					else
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r4.gif")))));
				}
			} //end if	
		}	
		else if (value instanceof LedPanel){                                  
			// LED panel branch. A digit string is built and looked up as "6800/state" plus the
			// digits plus ".gif", and the battery status is appended to the controller tooltip.
			int type = ((LedPanel)value).getType(); 
			Channel chl = null;
			PanelView1 pv = null;
			SAFTEDevice battery = ((LedPanel)value).getBattery() ;
			Device ctlr;
				
			ctlr = ((LedPanel)value).getController(); 
			pv = ((LedPanel)value).getPanelView1();						
			// The first digit is always "1". Host busy and drive busy each add 0 (idle) or 2
			// (busy).
			String iconstr = "1";
			if(pv.isHostBusy()==false)	
				iconstr += "0";				
			else				
				iconstr += "2";
			if(pv.isDriveBusy()==false)                  
				iconstr += "0";
			else
				iconstr += "2";
			// The redundancy digit is 1 only when redundancy is configured or remotely reported
			// and the low six bits of the peripheral status are all set; otherwise 0.
			if(ctlr.getRedundantCfg()==0 && ctlr.getRemoteRedundantStatus()==0)
				iconstr += "0";
			else if( (ctlr.getPeripheralRedundantStatus() & 0x3f) == 0x3f )
				iconstr += "1";
			else
				iconstr += "0";
			// Any dirty cache block adds 1, otherwise 0.
			if(pv.getDirtyCacheBlock()==0)
				iconstr += "0";
			else
				iconstr += "1";	
		
			String sts = "";		

			// battery status
			if ( battery != null )
			{
				// The battery digit and text are decided in priority order: 0xFF, then bits 0x80,
				// 0x40 and 0x01, each adding digit 1. A break inside these ifs leaves the whole
				// switch, so later bits are not examined.
				int s = battery.getStatus();
				switch(s) {
					case 0xFF:		
						sts = "Battery unknown status";
						iconstr += "1";
						break;
					default:		
						if((s & 0x80) == 0x80) {
							sts = "Battery is not present";
							iconstr += "1";
							break;
						}
						if((s & 0x40) == 0x40) {
							sts = "Battery-backup is disabled";
							iconstr += "1";
							break;
						}
						if((s & 0x01) == 0x01) {
							sts = "Battery malfunctioning";
							iconstr += "1";
							break;
						}
						else switch(s & 0x02) {
							case 0x00:	
								sts = "Battery charging OFF";
								iconstr += "0";
								break;
							case 0x02:	
								sts = "Battery charging ON";
								iconstr += "2";
								break;
						}			
			
						switch(s & 0x0C) {
							case 0x00:	sts+="(Battery fully charged)";		break;	
							case 0x04:	sts+="(Battery not fully charged)";	break;	
							case 0x08:	sts+="(Battery charge critical low)";break;	
							case 0x0C:	sts+="(Battery completely drained)";	break;	
						}	
						break;
				}		
			}		
			else
					iconstr += "1";
			
			// In the partial or no-redundancy case the active pair is slot 0 with type 1 or
			// another slot with type 2. That pair gets the state icon and details.
			if( (ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f && ctlr.getPeripheralRedundantStatus()!= 0x01 )
			{
				if(ctlr.getPeripheralRedundantStatus()!=0){	// controller is redundanted
					if(((ctlr.getControllerSlot()==0)&&(type ==1))||((ctlr.getControllerSlot()!=0)&&(type ==2))) //controller in slot 0 is primary  
					{
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/state").append(iconstr).append(".gif")))));
						setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(String.valueOf(sts))));   
					}								
					// With partial redundancy the opposite pair gets the empty r2 image and the
					// redundant message. With status 0 that pair is left untouched.
					if(((ctlr.getControllerSlot()!=0)&&(type ==1))||((ctlr.getControllerSlot()==0)&&(type ==2)))                           
					{
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r2.gif")))) );
						setToolTipText("Controller is redundanted");   
					}
				}
				else if(((ctlr.getControllerSlot()==0)&&(type ==1))||((ctlr.getControllerSlot()!=0)&&(type ==2)))
				{
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/state").append(iconstr).append(".gif")))));
					setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(String.valueOf(sts))));    						
				}
			}
			else { // scanning or fully redundant
				// When fully redundant or scanning, the opposite pair shows scanning (status
				// exactly 0x01, empty r2) or failure (bad r2), while the active pair still shows
				// the state icon.
				if(((ctlr.getControllerSlot()!=0)&&(type ==1))||((ctlr.getControllerSlot()==0)&&(type ==2)))                                   
				{
					if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
					{
						setToolTipText("Redudant is scanning");
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r2.gif")))));
					}	
					else{	                                
						setToolTipText("Controller had failed");	
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r2.gif")))));
					}
				}
				if(((ctlr.getControllerSlot()==0)&&(type ==1))||((ctlr.getControllerSlot()!=0)&&(type ==2)))
				{
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/state").append(iconstr).append(".gif")))));  
					setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append(String.valueOf(sts))));    

				}
			}
			
		}								
		else if (value instanceof LanPanel ){
			// LAN panel branch. The tooltip lists IP, mask and gateway after the controller info,
			// and the icon uses r1 images.
			int type = ((LanPanel)value).getType();
			Channel chl = null;
			Device ctlr = ((LanPanel)value).getController();	
			cfgChannel cfgchl = null;
			byte[] addr = new byte[4];
			String ipaddr=null, netmask=null, gateway=null;
			
			cfgchl = ((LanPanel)value).getNetworkChannel();		
			// Without a network channel, the status alone decides the display (see the else
			// below).
			if ( cfgchl != null ) {
		
				addr = cfgchl.getIp();
				// Each byte is masked with 0xff so addresses print unsigned; for example, a stored
				// byte -64 prints as 192. The arrays are read at indexes 0 to 3.
				ipaddr = String.valueOf(new StringBuffer(String.valueOf(addr[0] & 0xff)).append(".").append(addr[1] & 0xff).append(".").append(addr[2] & 0xff).append(".").append(addr[3] & 0xff));
				
				addr = cfgchl.getMask();
				netmask = String.valueOf(new StringBuffer(String.valueOf(addr[0] & 0xff)).append(".").append(addr[1] & 0xff).append(".").append(addr[2] & 0xff).append(".").append(addr[3] & 0xff));
				
				addr = cfgchl.getGateway();
				gateway = String.valueOf(new StringBuffer(String.valueOf(addr[0] & 0xff)).append(".").append(addr[1] & 0xff).append(".").append(addr[2] & 0xff).append(".").append(addr[3] & 0xff));
				
				// The tooltip follows the same pattern as the LED panel: details for the active
				// slot and type pair, the redundant message for the other pair under partial
				// redundancy, and details for everything when the status is 0.
				if( (ctlr.getPeripheralRedundantStatus() & 0x3f)  != 0x3f && ctlr.getPeripheralRedundantStatus() != 1	){
					if(ctlr.getPeripheralRedundantStatus()!=0){				
						if( (ctlr.getControllerSlot()==0)&&(type ==1)||((ctlr.getControllerSlot()!=0)&&(type ==2))) 
							setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append("IP: ").append(ipaddr).append("; ").append("Mask: ").append(netmask).append("; ").append("Gateway: ").append(gateway)));   
						else
							setToolTipText("Controller is redundanted");			
					}
					else
						setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append("IP: ").append(ipaddr).append("; ").append("Mask: ").append(netmask).append("; ").append("Gateway: ").append(gateway)));
				}
				else if( (ctlr.getControllerSlot()==0)&&(type ==1)||((ctlr.getControllerSlot()!=0)&&(type ==2)))
					setToolTipText(String.valueOf(new StringBuffer(String.valueOf(controllerinfo(ctlr))).append("IP: ").append(ipaddr).append("; ").append("Mask: ").append(netmask).append("; ").append("Gateway: ").append(gateway)));
				else if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
					setToolTipText("Redudant is scanning");	
				else
					setToolTipText("Controller had failed");	
				
				// The icon follows the same decision as the tooltip: ok-r1 for detail cells,
				// empty-r1 for redundant or scanning, bad-r1 for failed.
				if( (ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f && ctlr.getPeripheralRedundantStatus()!= 0x01 	){
					if(ctlr.getPeripheralRedundantStatus()!=0){				
						if( ((ctlr.getControllerSlot()==0)&&(type ==1))||((ctlr.getControllerSlot()!=0)&&(type ==2))) 
						{							
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r1.gif")))));						
						}
						else                
						{
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r1.gif")))));
						}
					}
					else
					{
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r1.gif")))));
					}
				}
				else if((ctlr.getControllerSlot()==0)&&(type ==1)||((ctlr.getControllerSlot()!=0)&&(type ==2)))
				{
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r1.gif")))));
				}
				else if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
				{						
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r1.gif")))));	
				}	
				else	//failed
				{						
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r1.gif")))));						
				}
			}
			else {	// no network channel
				// Status 0x01 is treated as scanning and returns early. Then bits 0x30 both set
				// mean failed; anything else, including 0, shows the ok image with the redundant
				// message.
				if( ctlr.getPeripheralRedundantStatus()==0x01) 	//scanning
				{
					setToolTipText("Redudant is scanning");	
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r1.gif")))));	
					return;
				}
				if( (ctlr.getPeripheralRedundantStatus() & 0x30) == 0x30 ) 	//failed
				{
					setToolTipText("Controller had failed");	
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/bad-").append(modeltype).append("-con-r1.gif")))));						
				}
				else
				{
					setToolTipText("Controller is redundanted");
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/ok-").append(modeltype).append("-con-r1.gif")))));    					
				}
			}  	//end if    
									 
		}//end else if - LanPanel
		else if (value instanceof PowerSupplyPanel)
		{  
			// Type 1 selects the left-hand power images; any other type selects the right-hand
			// ones.
			int type = ((PowerSupplyPanel)value).getType();
			Channel chl = null;
			SAFTEDevice sdev = ((PowerSupplyPanel)value).getSafteDevice();
			
			// A missing device shows the "not present" image and returns before any status is
			// read.
			if ( sdev == null ) {
				setToolTipText("Power supply is not present");
				if( type == 1) {
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-left-no.gif")));
				}
				else {
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-right-no.gif")));
				}
				return;
			}
			int s = sdev.getStatus();
		
			// The shown number is the device index minus one, so device index 1 appears as "Power
			// Supply 0".
			String sts = "Power Supply "+(sdev.getDeviceIndex()-1)+": ";
			// The switch is on the raw status, so case 0xFF matches only the exact value 255.
			// Otherwise bits are tested in order 0x80, 0x40, 0x01, and the first match decides the
			// image and text.
			switch(s) {
				case 0xFF:		
					sts += "unknown status";
					if( type == 1) {
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-left-fail.gif")));
					}
					else {
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-right-fail.gif")));
					}
					setToolTipText(sts);		
					break;
				default:		
					if((s & 0x80) == 0x80) {
						sts += "Power supply is not present";
						if( type == 1) {
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-left-no.gif")));
						}
						else {
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-right-no.gif")));
						}
						setToolTipText(sts);		
						break;
					}
					else if((s & 0x40) == 0x40) {
						sts += "Power supply is OFF";
						if( type == 1) {
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-left-fail.gif")));
						}
						else {
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-right-fail.gif")));
						}
						setToolTipText(sts);		
						break;
					}
					else if((s & 0x01) == 0x01) {
						sts += "Power supply malfunctioning";
						if( type == 1) {
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-left-fail.gif")));
						}
						else {
							setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-right-fail.gif")));
						}
						setToolTipText(sts);		
						break;
					}
					// Reached only when none of the tested bits is set.
					sts += "Power supply functioning normally";	
					if( type == 1) {
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-left-ok.gif")));
					}
					else {
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/power-right-ok.gif")));
					}
					setToolTipText(sts);		
					break;
			}
		}
		else if( value instanceof CoolingFanPanel ) {
			SAFTEDevice sdev = ((CoolingFanPanel)value).getSafteDevice();
			int s, idx;
			float fval;
			String sts = "";
			
			if( sdev == null ) {
				setToolTipText("Fan is not present");
				setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/fan-no.gif")));
				return;
			}
			// The reading is shown as an rpm figure only when it is above zero.
			fval = sdev.getValue();
			s = sdev.getStatus();
			idx = sdev.getDeviceIndex() -1;
			sts = "Fan "+(idx)+": ";
			
			// Masking to the low byte makes case 0xFF match whenever those eight bits are all set.
			// The other bits are tested in the same order as for power supplies.
			switch(s & 0xFF) {
				case 0xFF:		
					sts += "unknown status";
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/fan-fail.gif")));
					setToolTipText(sts);		
					break;
				default:
					if((s & 0x80) == 0x80) {
						sts += "Fan is not present";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/fan-no.gif")));
						setToolTipText(sts);		
						break;
					}
					else if((s & 0x40) == 0x40) {
						sts += "Fan is OFF";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/fan-fail.gif")));
						setToolTipText(sts);		
						break;
					}
					else if((s & 0x01) == 0x01) {
						sts +="Fan malfunctioning";
						setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/fan-fail.gif")));
						setToolTipText(sts);		
						break;
					}
					
					if( fval > 0 ) {
						
						// A float concatenates with a decimal part, for example "Fan 2: Fan
						// functioning normally (3200.0 rpm)".
						sts += "Fan functioning normally ("+fval+" rpm)";
					}
					else
						sts += "Fan functioning normally";
					
					setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/fan-ok.gif")));
					setToolTipText(sts);		
					break;
			}
		}
		else if (value instanceof DummyControllerPanel ){    
			setToolTipText("This is dummy controller panel");                              	
			// The panel's type number forms the image name, so type 3 with image set 2 loads
			// "6800/empty-2-con-r3.gif".
			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource(String.valueOf(new StringBuffer("6800/empty-").append(modeltype).append("-con-r").append(Integer.toString(((DummyControllerPanel)value).getType())).append(".gif")))) );
		}   
		else if( value instanceof DummyLeftPanel ){
			setToolTipText("This is dummy left panel");
			// The left and right placeholders use fixed images with no image set digit.
			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/empty-left.gif")));
		}
		else if( value instanceof DummyRightPanel ){
			setToolTipText("This is dummy right panel");
			setIcon(new ImageIcon(GrmTreeCellRenderer.class.getResource("5800/empty-right.gif")));
		}
		
	}	
	
	

	  /** A subclass of PanelCellRenderer that implements UIResource.    
	  */
	 public static class UIResource extends PanelCellRenderer implements javax.swing.plaf.UIResource 
	 {
	 }
}
