package grem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EWFrameClosure extends WindowAdapter
{

	public void windowClosing(WindowEvent e)
	{
		frame.this_windowClosing(e);
	}

	EWFrameClosure(EWFrame ewframe)
	{
		frame = ewframe;
	}

	private final EWFrame frame;
}
