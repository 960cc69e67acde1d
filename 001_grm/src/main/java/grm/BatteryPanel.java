package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

/** Panel View cell value: a battery (SAF-TE device); null device when absent. */
public class BatteryPanel {
	SAFTEDevice sdev;
	Device ctlr;

	public BatteryPanel(Object sdev, Device ctlr) {
		try {
			this.sdev = (SAFTEDevice) sdev;
		} catch (Exception e) {
			this.sdev = null;
		}
		this.ctlr = ctlr;
	}

	public SAFTEDevice getSafteDevice() { return sdev; }
}
