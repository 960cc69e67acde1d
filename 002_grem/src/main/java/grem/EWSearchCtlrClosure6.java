package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWSearchCtlrClosure6 extends KeyAdapter
{
	private final EWSearchCtlr owner;

	EWSearchCtlrClosure6(EWSearchCtlr owner)
	{
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e)
	{
		owner.txtPort_keyPressed(e);
	}
}
