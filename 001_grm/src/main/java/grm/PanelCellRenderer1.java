/*
 * Renders the cells of a table of enclosure panels as labels that show an image and a status
 * tooltip, chosen from the kind of panel object stored in each cell; the label text is never set
 * here. getTableCellRendererComponent applies the table's font and colours, then setValue
 * dispatches on the value's class (channel, LED, LAN, power supply, fan and dummy panels) and
 * reads state from the Device, ChannelSetting, cfgChannel or SAFTEDevice those panels return. Most
 * branches compare the controller's peripheral redundant status and slot with the panel's type to
 * choose full details, a redundancy or failure message, and an ok, no, empty or fail image. Images
 * are loaded as resources relative to grm.GrmTreeCellRenderer, whose Class is looked up once and
 * cached in a static field. One renderer instance serves every cell, so the icon and tooltip carry
 * over from the previous cell unless the branch taken sets them.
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * A single label reused as the component for every cell it paints; each call reconfigures it and
 * returns it rather than creating a new component.
 */
public class PanelCellRenderer1 extends JLabel
		implements TableCellRenderer, Serializable {
	/**
	 * Static, yet reassigned to a fresh zero-inset EmptyBorder by every constructor call, so all
	 * instances share whichever border was created last.
	 */
	protected static Border noFocusBorder;
	/**
	 * Colours given through setForeground/setBackground; null means the table's own colour is used
	 * when a cell is rendered.
	 */
	private Color unselectedForeground;
	private Color unselectedBackground;

	/**
	 * Opaque so the background colour chosen per cell is actually painted, and the border removes
	 * the label's default insets.
	 */
	public PanelCellRenderer1() {
		super();
		noFocusBorder = new EmptyBorder(0, 0, 0, 0);
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	/**
	 * Records the colour as well as applying it, so getTableCellRendererComponent can reapply it
	 * per cell through super.setForeground without overwriting the stored value.
	 */
	public void setForeground(Color c) {
		super.setForeground(c);
		unselectedForeground = c;
	}

	/**
	 * Same pattern as setForeground: the stored colour wins over the table's background for every
	 * cell.
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		unselectedBackground = c;
	}

	/**
	 * Clearing both stored colours after a look-and-feel change makes later cells fall back to the
	 * table's colours until a caller sets new ones.
	 */
	public void updateUI() {
		super.updateUI();
		setForeground(null);
		setBackground(null);
	}

	/**
	 * Selection and focus flags are ignored, so selected cells look the same as unselected ones;
	 * row and column are not used either, and only the value decides the icon and tooltip.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setVerticalAlignment(SwingConstants.BOTTOM);
		// super is called here so the per-cell colour does not replace the stored colour; calling
		// this.setForeground would overwrite unselectedForeground with the table's colour.
		super.setForeground(
				(unselectedForeground != null) ? unselectedForeground
						: table.getForeground());
		super.setBackground(
				(unselectedBackground != null) ? unselectedBackground
						: table.getBackground());
		setFont(table.getFont());
		setBorder(noFocusBorder);
		// Must run after the colours and font are set, since setValue may return early in some
		// branches; the same instance is then handed back to the table for painting.
		setValue(value);
		return this;
	}

	/**
	 * Builds the controller summary that starts most tooltips, ending with two spaces so callers
	 * can append further text directly. A null name prints as N/A, but the other getters are
	 * appended as returned.
	 */
	private String controllerinfo(Device ctlr) {
		String result = "";
		int cache_size = (int) (ctlr.getCacheSize());
		long sn = ctlr.getSerialNo() & 0xFFFFFFFFL;
		String cache_composition = null;
		// Memory type codes 0 to 3 add a type in parentheses after the MB unit; any other code
		// gives plain MB.
		int i = ctlr.getMemoryType();
		if (i == 0) {
			cache_composition = "MB(FPG)";
		} else if (i == 1) {
			cache_composition = "MB(EDO)";
		} else if (i == 2) {
			cache_composition = "MB(SDRAM)";
		} else if (i == 3) {
			cache_composition = "MB(ECC SDRAM)";
		} else {
			cache_composition = "MB";
		}
		String fw_version = ctlr.getFwVersion();
		String br_version = ctlr.getBrVersion();
		String cpu_type = ctlr.getCpuType();
		String ctlr_name = ctlr.getName();
		// Example: name null, CPU "x", cache 64 with memory type 2, firmware "a", boot record "b"
		// gives "Name: N/A; ID: <serial>; CPU: x; Cache: 64MB(SDRAM); FW: a; BR: b  ". The ID
		// field prints getSerialNo() directly.
		result = new StringBuffer("Name: ")
				.append((ctlr_name == null) ? "N/A" : ctlr_name).append("; ")
				.append("ID: ").append(ctlr.getSerialNo()).append("; ")
				.append("CPU: ").append(cpu_type).append("; ").append("Cache: ")
				.append(cache_size).append(cache_composition).append("; ")
				.append("FW: ").append(fw_version).append("; ").append("BR: ")
				.append(br_version).append("  ").toString();

		return result;
	}

	/**
	 * Sets the icon and tooltip from the cell value's class; a value of any other class, including
	 * null, leaves both as the previous cell set them.
	 */
	protected void setValue(Object value) {
		if (value instanceof ChannelPanel) {

			Channel chl;
			ChannelSetting chlset = null;
			Device ctlr = null;
			// Panel type picks which controller slot and image family a channel cell stands for;
			// types 1, 2, 5 and 6 are controller channel cells, 3 and 4 expansion cells.
			int type = ((ChannelPanel) (value)).getType();
			ctlr = ((ChannelPanel) (value)).getController();
			chlset = ((ChannelPanel) (value)).getChannelSetting();
			// With no channel setting nothing is set for this cell, so its icon and tooltip stay
			// as the previous cell left them.
			if (chlset != null) {
				chl = chlset;

				// bit 0: host/drive, bit 9: redundant controller communication
				int mode = chl.getMode1();
				// The four tests cover all combinations of the two bits, so chlMode is never left
				// empty; for example mode 0x201 gives RCCOM and mode 0x000 gives Drive Channel.
				String chlMode = "";
				if (((mode & 0x01) == 1) && ((mode & 0x200) == 0))
					chlMode = "Host Channel";
				else if (((mode & 0x01) == 0) && ((mode & 0x200) == 0))
					chlMode = "Drive Channel";
				else if (((mode & 0x01) == 1) && ((mode & 0x200) == 0x200))
					chlMode = "RCCOM";
				else if (((mode & 0x01) == 0) && ((mode & 0x200) == 0x200))
					chlMode = "DRV+RCC";
				byte chltype = chl.getChannelType();
				// The clock string and the numeric clock read later both use argument 3; the
				// string is shown after "Speed : " in the tooltip.
				String s = chl.getClockString(3);
				String pid = null;
				String sid = null;
				StringBuffer pids = null;
				StringBuffer sids = null;
				// Primary IDs come from getAllIdString(true) and secondary IDs from
				// getAllIdString(false), each as strings of the form "ID n" that the loops below
				// look up.
				Vector pidVect = chl.getAllIdString(true);
				Vector sidVect = chl.getAllIdString(false);
				// A null or empty list gets an N/A prefix and an empty Vector, so the contains
				// calls below never run on null.
				if ((pidVect == null) || (pidVect.isEmpty())) {
					pid = "PID : N/A ";
					pidVect = new Vector();
				} else
					pid = "PID : ";

				if ((sidVect == null) || (sidVect.isEmpty())) {
					sid = "SID : N/A ";
					sidVect = new Vector();
				} else
					sid = "SID : ";

				// Channel type 0 checks IDs 0 to 15; because of the else-if, an ID found in both
				// lists is listed under PID only.
				if (chltype == 0) {

					for (int i = 0; i < 16; i++) {
						if (pidVect.contains("ID " + i))
							pid = (new StringBuffer(pid)).append(i).append(",")
									.toString();
						else if (sidVect.contains("ID " + i))
							sid = (new StringBuffer(sid)).append(i).append(",")
									.toString();
					}
					pids = new StringBuffer(pid);
					sids = new StringBuffer(sid);
					// Overwrites the last character with a semicolon; "PID : 0,3," becomes "PID :
					// 0,3;" and "PID : N/A " becomes "PID : N/A;".
					pids.setCharAt(pid.length() - 1, ';');
					sids.setCharAt(sid.length() - 1, ';');
				} else if (chltype == (byte) 0x02) {
					// Channel type 0x02 checks IDs 0 to 125 and then appends AUTO when that entry
					// is present in a list.
					for (int i = 0; i < 126; i++) {
						if (pidVect.contains("ID " + i))
							pid = (new StringBuffer(pid)).append(i).append(",")
									.toString();
						else if (sidVect.contains("ID " + i))
							sid = (new StringBuffer(sid)).append(i).append(",")
									.toString();
					}
					if (pidVect.contains("AUTO"))
						pid += "AUTO";
					if (sidVect.contains("AUTO"))
						sid += "AUTO";
					pids = new StringBuffer(pid);
					sids = new StringBuffer(sid);
					pids.setCharAt(pid.length() - 1, ';');
					sids.setCharAt(sid.length() - 1, ';');
				} else {
					// Any other channel type lists no ID numbers; only the prefix built above is
					// kept.
					pids = new StringBuffer(pid);
					sids = new StringBuffer(sid);
					pids.setCharAt(pid.length() - 1, ';');
					sids.setCharAt(sid.length() - 1, ';');
				}

				// This first test holds when the low six status bits are not all set and the
				// status is not exactly 1; the same test recurs across the channel, LED and LAN
				// branches.
				if (((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f)
						&& (ctlr.getPeripheralRedundantStatus() != 1)) {
					// A non-zero status here shows full details only for the cell belonging to
					// this controller's slot: types 1 and 2 for slot 0, types 5 and 6 for slot 1,
					// and the redundancy message for the other pair.
					if (ctlr.getPeripheralRedundantStatus() != 0) {
						if ((ctlr.getControllerSlot() != 0)
								&& ((type == 1) || (type == 2))) {
							this.setToolTipText("Controller is redundanted");
						}
						if ((ctlr.getControllerSlot() == 0)
								&& ((type == 1) || (type == 2))) {
							// Full text example: controller summary, then "Host Channel; PID :
							// 0,3; SID : N/A;Speed : " and the clock string; the SID part runs
							// straight into "Speed".
							this.setToolTipText(new StringBuffer(controllerinfo(
									ctlr)).append(chlMode).append("; ")
											.append(pids.toString()).append(" ")
											.append(sids.toString())
											.append("Speed : ").append(s)
											.toString());
						}
						if ((ctlr.getControllerSlot() != 1)
								&& ((type == 5) || (type == 6))) {
							this.setToolTipText("Controller is redundanted");
						}
						if ((ctlr.getControllerSlot() == 1)
								&& ((type == 5) || (type == 6))) {
							this.setToolTipText(new StringBuffer(controllerinfo(
									ctlr)).append(chlMode).append("; ")
											.append(pids.toString()).append(" ")
											.append(sids.toString())
											.append("Speed : ").append(s)
											.toString());
						}
					} else if ((type == 1) || (type == 2) || (type == 5)
							|| (type == 6)) {
						// Status 0 shows full details on all four controller channel types
						// regardless of slot.
						this.setToolTipText(new StringBuffer(
								controllerinfo(ctlr)).append(chlMode)
										.append("; ").append(pids.toString())
										.append(" ").append(sids.toString())
										.append("Speed : ").append(s)
										.toString());
					}
				} else if (ctlr.getControllerSlot() == 0) {
					// Here the low six bits are all set or the status is 1: slot 0 owns types 1
					// and 2, while 5 and 6 report scanning when the status is 1 and failure
					// otherwise.
					if ((type == 1) || (type == 2)) {
						this.setToolTipText(new StringBuffer(controllerinfo(
								ctlr)).append(chlMode).append("; ")
										.append(pids.toString()).append(" ")
										.append(sids.toString())
										.append("Speed : ").append(s)
										.toString());
					}
					if ((type == 5) || (type == 6)) {
						if (ctlr.getPeripheralRedundantStatus() == 1)
							this.setToolTipText("Redudant is scanning");
						else
							this.setToolTipText("Controller had failed");
					}
				} else {
					// Mirror of the slot 0 case: types 5 and 6 get details and types 1 and 2 get
					// the scanning or failure message.
					if ((type == 5) || (type == 6)) {
						this.setToolTipText(new StringBuffer(controllerinfo(
								ctlr)).append(chlMode).append("; ")
										.append(pids.toString()).append(" ")
										.append(sids.toString())
										.append("Speed : ").append(s)
										.toString());
					}
					if ((type == 1) || (type == 2)) {
						if (ctlr.getPeripheralRedundantStatus() == 1)
							this.setToolTipText("Redudant is scanning");
						else
							this.setToolTipText("Controller had failed");
					}
				}

				// Expansion cells replace whatever was set above with channel text alone, without
				// the controller summary.
				if ((type == 3) || (type == 4)) {
					this.setToolTipText(new StringBuffer(chlMode).append("; ")
							.append(pids.toString()).append(" ")
							.append(sids.toString()).append("Speed : ")
							.append(s).toString());
				}

				// A clock of 32 or 16 selects an ok image and any other value a no image, in every
				// clock-based choice below.
				int clk = chlset.getClock(3);
				// Type 3 uses the -2 expansion images and type 4 the -1 images.
				if (type == 3) {
					if ((clk == 32) || (clk == 16)) {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/exp-ok-2.gif")));
					} else {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/exp-no-2.gif")));
					}
				}
				if (type == 4) {
					if ((clk == 32) || (clk == 16)) {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/exp-ok-1.gif")));
					} else {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/exp-no-1.gif")));
					}
				}

				// Status 0: types 1 and 5 use the controller-3 images and types 2 and 6 the
				// controller-4 images, by clock alone.
				if (ctlr.getPeripheralRedundantStatus() == 0) {
					if ((type == 1) || (type == 5)) {
						if ((clk == 32) || (clk == 16)) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
						}
					}
					if ((type == 2) || (type == 6)) {
						if ((clk == 32) || (clk == 16)) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
						}
					}
				} else if (((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f)
						&& (ctlr.getPeripheralRedundantStatus() != 1)) {
					// Same status test as the tooltip: the slot 0 cells (types 1 and 2) follow the
					// clock, while types 5 and 6 always get the no image.
					if (ctlr.getControllerSlot() == 0) {
						if (type == 1) {
							if ((clk == 32) || (clk == 16)) {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-3-ok.gif")));
							} else {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
							}
						}
						if (type == 2) {
							if ((clk == 32) || (clk == 16)) {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-4-ok.gif")));
							} else {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
							}
						}
						// No clock test here: the cell not owned by this slot shows the no image
						// whatever the clock.
						if (type == 5) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
						}
						if (type == 6) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
						}
					} else {
						// Slot other than 0: types 5 and 6 follow the clock and types 1 and 2
						// always get the no image.
						if (type == 5) {
							if ((clk == 32) || (clk == 16)) {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-3-ok.gif")));
							} else {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
							}
						}
						if (type == 6) {
							if ((clk == 32) || (clk == 16)) {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-4-ok.gif")));
							} else {
								this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
										? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
										: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
							}
						}
						if (type == 1) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
						}
						if (type == 2) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
						}
					}
				} else if (ctlr.getControllerSlot() == 0) {
					// Low six bits all set or status 1, slot 0: types 1 and 2 follow the clock; 5
					// and 6 show empty when scanning and fail otherwise.
					if (type == 1) {
						if ((clk == 32) || (clk == 16)) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
						}
					}
					if (type == 2) {
						if ((clk == 32) || (clk == 16)) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
						}
					}
					// Status 1 picks the empty image, any other status here the fail image,
					// matching the scanning and failure tooltips above.
					if (type == 5) {
						if (ctlr.getPeripheralRedundantStatus() == 1)
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-empty.gif")));
						else
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-fail.gif")));
					}
					if (type == 6) {
						if (ctlr.getPeripheralRedundantStatus() == 1)
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-empty.gif")));
						else
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-fail.gif")));
					}
				} else {
					// Mirror for a non-zero slot: types 5 and 6 follow the clock, types 1 and 2
					// show empty or fail.
					if (type == 5) {
						if ((clk == 32) || (clk == 16)) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-no.gif")));
						}
					}
					if (type == 6) {
						if ((clk == 32) || (clk == 16)) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-no.gif")));
						}
					}
					if (type == 1) {
						if (ctlr.getPeripheralRedundantStatus() == 1)
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-empty.gif")));
						else
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-3-fail.gif")));
					}
					if (type == 2) {
						if (ctlr.getPeripheralRedundantStatus() == 1)
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-empty.gif")));
						else
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-4-fail.gif")));
					}
				}

			}

		} else if (value instanceof LedPanel) {
			// LED cells join five state digits into an image name and pair it with a battery
			// status text; pv and ctlr are used without null checks.
			int type = ((LedPanel) (value)).getType();
			Channel chl = null;
			PanelView1 pv = null;
			SAFTEDevice bap = ((LedPanel) (value)).getBattery();
			Device ctlr = ((LedPanel) (value)).getController();
			pv = ((LedPanel) (value)).getPanelView1();
			// icon name digits: host, drive, dirty cache, redundancy, battery
			String iconstr = "1";
			if (pv.isHostBusy() == false)
				iconstr += "0";
			else
				iconstr += "2";

			if (pv.isDriveBusy() == false)
				iconstr += "0";
			else
				iconstr += "2";
			if (pv.getDirtyCacheBlock() == 0)
				iconstr += "0";
			else
				iconstr += "1";
			// Only a status whose low six bits are all set counts as redundant here; a status of 1
			// gives 0.
			if ((ctlr.getPeripheralRedundantStatus() & 0x3f) == 0x3f)
				iconstr += "1";
			else
				iconstr += "0";

			// Stays empty when no battery device exists, so the tooltip then ends with the
			// controller summary.
			String sts = "";
			if (bap != null) {
				int s = bap.getStatus();
				// 255 is tested before the bit tests because it also has bit 0x80 set and would
				// otherwise read as not present.
				switch (s) {
					case 255 :
						sts = "Battery unknown status";
						iconstr += "1";
						break;
					default :
						// The bit tests run in priority order 0x80, 0x40, 0x01, and the first
						// match wins; each appends digit 1.
						if ((s & 0x80) == 0x80) {
							sts = "Battery is not present";
							iconstr += "1";
						} else if ((s & 0x40) == 0x40) {
							sts = "Battery-backup is disabled";
							iconstr += "1";
						} else if ((s & 0x01) == 0x01) {
							sts = "Battery malfunctioning";
							iconstr += "1";
						} else {
							// Bit 1 gives charging OFF (digit 0) or ON (digit 2); the shift leaves
							// only 0 or 1, so the default case never runs and every path appends
							// one battery digit, keeping the name six digits long.
							switch ((s & 0x02) >> 1) {
								case 0 :
									sts = "Battery charging OFF";
									iconstr += "0";
									break;
								case 1 :
									sts = "Battery charging ON";
									iconstr += "2";
									break;
								default :
									break;
							}
							// Bits 2 and 3 add the charge level; for example status 0x06 gives
							// "Battery charging ON(Battery not fully charged)".
							switch ((s & 0x0c) >> 2) {
								case 0 :
									sts += "(Battery fully charged)";
									break;
								case 1 :
									sts += "(Battery not fully charged)";
									break;
								case 2 :
									sts += "(Battery charge critical low)";
									break;
								case 3 :
									sts += "(Battery completely drained)";
									break;
								default :
									break;
							}
						}
				}

			} else {
				// A missing battery uses digit 1, the same digit as the unknown and fault states.
				iconstr += "1";
			}
			// Matching pairs are slot 0 with type 1 and a non-zero slot with type 2; those cells
			// show the state image and the controller summary followed by the battery text.
			if (((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f)
					&& (ctlr.getPeripheralRedundantStatus() != 1)) {
				if (ctlr.getPeripheralRedundantStatus() != 0) {
					if (((ctlr.getControllerSlot() == 0) && (type == 1))
							|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/state" + iconstr + ".gif")));

						this.setToolTipText(controllerinfo(ctlr) + sts);
					}
					// With a non-zero status under the first test, the non-matching pair shows the
					// controller-1 no image and the redundancy message.
					if (((ctlr.getControllerSlot() != 0) && (type == 1))
							|| ((ctlr.getControllerSlot() == 0) && (type == 2))) {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/controller-1-no.gif")));

						this.setToolTipText("Controller is redundanted");
					}
				} else if (((ctlr.getControllerSlot() == 0) && (type == 1))
						|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/state" + iconstr + ".gif")));

					this.setToolTipText(controllerinfo(ctlr) + sts);
				}

			} else {
				// Low six bits all set or status 1: the non-matching pair shows empty while
				// scanning (status 1) and fail otherwise.
				if (((ctlr.getControllerSlot() != 0) && (type == 1))
						|| ((ctlr.getControllerSlot() == 0) && (type == 2))) {
					if (ctlr.getPeripheralRedundantStatus() == 1) {
						this.setToolTipText("Redudant is scanning");
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/controller-1-empty.gif")));

					} else {
						this.setToolTipText("Controller had failed");
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/controller-1-fail.gif")));
					}
				}
				// The matching pair always gets the state image here, whatever the status.
				if (((ctlr.getControllerSlot() == 0) && (type == 1))
						|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/state" + iconstr + ".gif")));

					this.setToolTipText(controllerinfo(ctlr) + sts);
				}

			}

		} else if (value instanceof LanPanel) {
			// LAN cells show network settings read from the panel's network channel; ctlr is used
			// without a null check.
			int type = ((LanPanel) (value)).getType();
			Channel chl = null;
			Device ctlr = ((LanPanel) (value)).getController();
			cfgChannel cfgchl = null;
			byte addr[] = new byte[4];
			String ipaddr = null;
			String netmask = null;
			String gateway = null;
			cfgchl = ((LanPanel) (value)).getNetworkChannel();
			if (cfgchl != null) {
				addr = cfgchl.getIp();
				ipaddr = (new StringBuffer(String.valueOf((addr[0] & 0xff))))
						.append(".").append(addr[1] & 0xff).append(".")
						.append(addr[2] & 0xff).append(".").append(addr[3] & 0xff)
						.toString();
				addr = cfgchl.getMask();
				netmask = (new StringBuffer(String.valueOf((addr[0] & 0xff))))
						.append(".").append(addr[1] & 0xff).append(".")
						.append(addr[2] & 0xff).append(".").append(addr[3] & 0xff)
						.toString();
				addr = cfgchl.getGateway();
				gateway = (new StringBuffer(String.valueOf((addr[0] & 0xff))))
						.append(".").append(addr[1] & 0xff).append(".")
						.append(addr[2] & 0xff).append(".").append(addr[3] & 0xff)
						.toString();

				// Same status test as the other panels; with a non-zero status only the matching
				// slot and type pair shows details, and the other cell shows the redundancy
				// message.
				if (((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f)
						&& (ctlr.getPeripheralRedundantStatus() != 1)) {
					if (ctlr.getPeripheralRedundantStatus() != 0) {
						if (((ctlr.getControllerSlot() == 0) && (type == 1))
								|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
							this.setToolTipText(
									new StringBuffer(controllerinfo(ctlr))
											.append("IP: ").append(ipaddr).append("; ")
											.append("Mask: ").append(netmask)
											.append("; ").append("Gateway: ")
											.append(gateway).toString());
						} else {
							this.setToolTipText("Controller is redundanted");
						}
					} else {
						// Status 0 shows details on both LAN cells.
						this.setToolTipText(
								new StringBuffer(controllerinfo(ctlr))
										.append("IP: ").append(ipaddr).append("; ")
										.append("Mask: ").append(netmask)
										.append("; ").append("Gateway: ")
										.append(gateway).toString());
					}
				} else if (((ctlr.getControllerSlot() == 0) && (type == 1))
						|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
					// Low six bits all set or status 1: the matching pair shows details, and the
					// other cell reports scanning for status 1 or failure otherwise.
					this.setToolTipText(
							new StringBuffer(controllerinfo(ctlr))
									.append("IP: ").append(ipaddr).append("; ")
									.append("Mask: ").append(netmask)
									.append("; ").append("Gateway: ")
									.append(gateway).toString());
				} else if (ctlr.getPeripheralRedundantStatus() == 1) {
					this.setToolTipText("Redudant is scanning");
				} else {
					this.setToolTipText("Controller had failed");
				}

				// Icon choice follows the same cases as the tooltip above, using the controller-2
				// ok, no, empty and fail images.
				if (((ctlr.getPeripheralRedundantStatus() & 0x3f) != 0x3f)
						&& (ctlr.getPeripheralRedundantStatus() != 1)) {
					if (ctlr.getPeripheralRedundantStatus() != 0) {
						if (((ctlr.getControllerSlot() == 0) && (type == 1))
								|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-2-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/controller-2-no.gif")));
						}
					} else {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/controller-2-ok.gif")));
					}
				} else if (((ctlr.getControllerSlot() == 0) && (type == 1))
						|| ((ctlr.getControllerSlot() != 0) && (type == 2))) {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/controller-2-ok.gif")));
				} else if (ctlr.getPeripheralRedundantStatus() == 1) {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/controller-2-empty.gif")));
				} else {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/controller-2-fail.gif")));
				}

			} else {
				// With no network channel, status 1 means scanning: the empty image is set and the
				// method returns.
				if (ctlr.getPeripheralRedundantStatus() == 1) {
					this.setToolTipText("Redudant is scanning");
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/controller-2-empty.gif")));
					// Without this return the test below would also run; for status 1 the 0x30
					// bits are clear, so it would overwrite the tooltip with the redundancy
					// message and the image with ok.
					return;
				}
				// Both bits of 0x30 set gives the failure text and image; any other status gives
				// the redundancy text with the ok image.
				if ((ctlr.getPeripheralRedundantStatus() & 0x30) == 0x30) {
					this.setToolTipText("Controller had failed");
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/controller-2-fail.gif")));
				} else {
					this.setToolTipText("Controller is redundanted");
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/controller-2-ok.gif")));
				}
			}

		} else if (value instanceof PowerSupplyPanel) {
			// Type 1 uses the left power images and any other type the right ones.
			int type = ((PowerSupplyPanel) (value)).getType();
			Channel chl = null;
			SAFTEDevice sdev = ((PowerSupplyPanel) (value)).getSafteDevice();
			// No SAFTE device means no power supply: the not-present image is set and the method
			// returns.
			if (sdev == null) {
				this.setToolTipText("Power supply is not present");
				if (type == 1) {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/power-left-no.gif")));
				} else {
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/power-right-no.gif")));
				}
				return;
			}
			int s = sdev.getStatus();
			// The shown number is the device index minus one; device index 2 gives "Power Supply
			// 1: ".
			String sts = new StringBuffer("Power Supply ")
					.append(sdev.getDeviceIndex() - 1).append(": ").toString();
			// As with the battery, 255 is handled before the bit tests because its 0x80 bit would
			// otherwise read as not present.
			switch (s) {
				case 255 :
					sts += "unknown status";
					if (type == 1) {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/power-left-fail.gif")));
					} else {
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/power-right-fail.gif")));
					}
					this.setToolTipText(sts);
					break;
				default :
					// Bit tests in priority order: 0x80 not present (no image), 0x40 off and 0x01
					// malfunction (fail images); a status with none of these bits is normal (ok
					// image).
					if ((s & 0x80) == 0x80) {
						sts += "Power supply is not present";
						if (type == 1) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-left-no.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-right-no.gif")));
						}
						this.setToolTipText(sts);
					} else if ((s & 0x40) == 0x40) {
						sts += "Power supply is OFF";
						if (type == 1) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-left-fail.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-right-fail.gif")));
						}
						this.setToolTipText(sts);
					} else if ((s & 0x01) == 0x01) {
						sts += "Power supply malfunctioning";
						if (type == 1) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-left-fail.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-right-fail.gif")));
						}
						this.setToolTipText(sts);
					} else {
						sts += "Power supply functioning normally";
						if (type == 1) {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-left-ok.gif")));
						} else {
							this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
									? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
									: grmTreeCellRendererClass).getResource("5800/power-right-ok.gif")));
						}
						this.setToolTipText(sts);
					}
					break;
			}

		} else if (value instanceof CoolingFanPanel) {
			// Fan cells follow the same pattern as power supplies, with one set of fan images and
			// an optional speed.
			SAFTEDevice sdev = ((CoolingFanPanel) (value)).getSafteDevice();
			if (sdev == null) {
				this.setToolTipText("Fan is not present");
				this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
						? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
						: grmTreeCellRendererClass).getResource("5800/fan-no.gif")));

				return;
			}
			// The value from getValue is shown as the speed only when the fan reports normal
			// operation.
			float rpm = sdev.getValue();
			int s = sdev.getStatus();
			int idx = sdev.getDeviceIndex() - 1;
			String sts = new StringBuffer("Fan ").append(idx).append(": ")
					.toString();
			// The switch masks the status to its low byte, so any status whose low byte is 0xff
			// counts as unknown, while the bit tests below use the unmasked value.
			switch (s & 0xff) {
				case 255 :
					sts += "unknown status";
					this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
							? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
							: grmTreeCellRendererClass).getResource("5800/fan-fail.gif")));

					this.setToolTipText(sts);
					break;
				default :
					if ((s & 0x80) == 0x80) {
						sts += "Fan is not present";
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/fan-no.gif")));

						this.setToolTipText(sts);
					} else if ((s & 0x40) == 0x40) {
						sts += "Fan is OFF";
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/fan-fail.gif")));

						this.setToolTipText(sts);
					} else if ((s & 0x01) == 0x01) {
						sts += "Fan malfunctioning";
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/fan-fail.gif")));

						this.setToolTipText(sts);
					} else {
						// A positive speed is shown with float formatting: device index 1 and
						// speed 3000 give "Fan 0: Fan functioning normally (3000.0 rpm)".
						if (rpm > 0)
							sts += "Fan functioning normally (" + rpm + " rpm)";
						else
							sts += "Fan functioning normally";
						this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
								? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
								: grmTreeCellRendererClass).getResource("5800/fan-ok.gif")));

						this.setToolTipText(sts);
					}
					break;
			}

		} else if (value instanceof DummyControllerPanel) {
			// The image name takes the panel type as its number; type 3 gives
			// 5800/controller-3-empty.gif.
			this.setToolTipText("This is dummy controller panel");
			this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
					? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
					: grmTreeCellRendererClass).getResource("5800/controller-"
							+ Integer.toString(((DummyControllerPanel) (value)).getType())
							+ "-empty.gif")));

		} else if (value instanceof DummyLeftPanel) {
			// Left and right dummy panels use fixed empty images and tooltips, with no device
			// state read.
			this.setToolTipText("This is dummy left panel");
			this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
					? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
					: grmTreeCellRendererClass).getResource("5800/empty-left.gif")));

		} else if (value instanceof DummyRightPanel) {
			this.setToolTipText("This is dummy right panel");

			this.setIcon(new ImageIcon((grmTreeCellRendererClass == null
					? (grmTreeCellRendererClass = loadClass("grm.GrmTreeCellRenderer"))
					: grmTreeCellRendererClass).getResource("5800/empty-right.gif")));

		}
	}

	/**
	 * Cache for the Class used as the base for image lookups; set by the first image lookup
	 * through loadClass and reused afterwards.
	 */
	static Class grmTreeCellRendererClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a failed lookup
	 * surfaces as an Error from the rendering call.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Adds the javax.swing.plaf.UIResource marker interface to PanelCellRenderer and declares no
	 * members of its own.
	 */
	public static class UIResource extends PanelCellRenderer implements
			javax.swing.plaf.UIResource {
	}
}
