/*
 * Holds a SAF-TE device, its controller and an integer type, exposed through getters and a type
 * setter.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

public class PowerSupplyPanel {
	SAFTEDevice sdev;
	Device ctlr;
	private int type = 0;

	public PowerSupplyPanel(Object sdev, Device ctlr) {
		try {
			// An argument that is not a SAFTEDevice throws ClassCastException, which is caught, so
			// sdev becomes null; a null argument also yields null.
			this.sdev = (SAFTEDevice) sdev;
		} catch (Exception e) {
			this.sdev = null;
		}
		
		this.ctlr = ctlr;
	}

	public PowerSupplyPanel(Object sdev, Device ctlr, int type) {
		this.type = type;
		
		try {
			this.sdev = (SAFTEDevice) sdev;
		} catch (Exception e) {
			this.sdev = null;
		}
		
		this.ctlr = ctlr;
	}

	public Device getController() { return ctlr; }
	public SAFTEDevice getSafteDevice() { return sdev; }
	public int getType() { return type; }
	
	public void setType(int type) { this.type = type; }

}
