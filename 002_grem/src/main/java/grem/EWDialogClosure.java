package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWDialogClosure extends KeyAdapter
{
	private final EWDialog owner;

	EWDialogClosure(EWDialog owner)
	{
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e)
	{
		owner.jtextArea1_keyPressed(e);
	}
}
