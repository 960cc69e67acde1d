/*
 * Forwards each key press from the dialog's text area to EWDialog.jtextArea1_keyPressed on the
 * dialog given at construction.
 */
package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWDialog_jtextArea1_keyAdapter extends KeyAdapter
{
	private final EWDialog owner;

	EWDialog_jtextArea1_keyAdapter(EWDialog owner)
	{
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e)
	{
		owner.jtextArea1_keyPressed(e);
	}
}
