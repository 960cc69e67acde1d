/*
 * Forwards key presses on the drive capacity field to the owning CreateLdPanel's
 * drvCapacity_keyPressed handler.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CreateLdPanel_drvCapacity_keyAdapter extends KeyAdapter {
    private final CreateLdPanel owner;
    CreateLdPanel_drvCapacity_keyAdapter(CreateLdPanel owner) { this.owner = owner; }
	public void keyPressed(KeyEvent e)
	{
		owner.drvCapacity_keyPressed(e);
	}
}
