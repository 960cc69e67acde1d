package grm;

import com.quadefen.raidclass.Device;

/** Panel View cell value: the controller itself. */
public class ControllerPanel
{
	/**
	 * Stored as given, so a null controller is accepted and returned by getController.
	 */
	Device ctlr;

	public ControllerPanel(Device ctlr)
	{
		this.ctlr = ctlr;
	}

	public Device getController() {
		return ctlr;
	}
}
