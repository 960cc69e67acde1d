package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWSearchCtlrClosure4 extends KeyAdapter
{
	private final EWSearchCtlr owner;

	EWSearchCtlrClosure4(EWSearchCtlr owner)
	{
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e)
	{
		owner.txtIp_keyPressed(e);
	}
}
