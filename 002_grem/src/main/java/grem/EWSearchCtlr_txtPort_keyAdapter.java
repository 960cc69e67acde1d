/*
 * Forwards each key press from its component to txtPort_keyPressed of the EWSearchCtlr given at
 * construction.
 */
package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWSearchCtlr_txtPort_keyAdapter extends KeyAdapter
{
	private final EWSearchCtlr owner;

	EWSearchCtlr_txtPort_keyAdapter(EWSearchCtlr owner)
	{
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e)
	{
		owner.txtPort_keyPressed(e);
	}
}
