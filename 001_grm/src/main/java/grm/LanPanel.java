/*
 * Holds a channel configuration, the controller it belongs to and an integer type, with getters
 * and setters; the class has no user-interface code.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.extSpec.cfgChannel;

public class LanPanel
{
	cfgChannel cfgchl = null;
	Device ctlr;
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	private int type = 0;
	
	
	public LanPanel(Object obj, Device ctlr)
	{
		try {
			// A failed cast leaves cfgchl null instead of throwing, so an object of another type
			// is accepted without error.
			cfgchl = (cfgChannel)obj;
		} catch (Exception e) {
			cfgchl = null;
		}
		this.ctlr = ctlr;
	}

	public LanPanel(Object obj, Device ctlr, int type)
	{
		this.type = type;
		try {
			cfgchl = (cfgChannel)obj;
		} catch (Exception e) {
			cfgchl = null;
		}
		this.ctlr = ctlr;
	}

	public Device getController() {
		return ctlr;
	}

	public cfgChannel getNetworkChannel() {
		return cfgchl;
	}

	public void setNetworkChannel(cfgChannel cfgchl)
	{
		this.cfgchl = cfgchl;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

}
