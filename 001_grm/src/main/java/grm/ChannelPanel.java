package grm;

import com.quadefen.raidclass.ChannelSetting;
import com.quadefen.raidclass.Device;

/** Panel View cell value: a (fibre) channel of the controller; null channel for an empty position. */
public class ChannelPanel
{
	ChannelSetting chlset = null;
	Device ctlr;
	private int type = 0;	//position of the panel (PanelView1)

	public ChannelPanel(Object obj, Device ctlr)
	{
		try {
			chlset = (ChannelSetting)obj;
		} catch (Exception e) {
			chlset = null;
		}
		this.ctlr = ctlr;
	}

	public ChannelPanel(Object obj, Device ctlr, int type)
	{
		this(obj, ctlr);
		this.type = type;
	}

	public Device getController() {
		return ctlr;
	}

	public ChannelSetting getChannelSetting() {
		return chlset;
	}

	public int getType() {
		return type;
	}
}
