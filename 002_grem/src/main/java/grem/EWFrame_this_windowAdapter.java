/*
 * Passes window-closing events to EWFrame.this_windowClosing; other window events keep
 * WindowAdapter's empty defaults.
 */
package grem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EWFrame_this_windowAdapter extends WindowAdapter
{

	public void windowClosing(WindowEvent e)
	{
		frame.this_windowClosing(e);
	}

	EWFrame_this_windowAdapter(EWFrame ewframe)
	{
		frame = ewframe;
	}

	private final EWFrame frame;
}
