/*
 * Passes window-closing events to EWHelp2.this_windowClosing; other window events keep
 * WindowAdapter's empty defaults.
 */
package grem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EWHelp2_this_windowAdapter extends WindowAdapter
{
	private final EWHelp2 owner;

	EWHelp2_this_windowAdapter(EWHelp2 owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		owner.this_windowClosing(e);
	}
}
