/*
 * Forwards key presses on the available-drive tree to the owning CreateLdPanel's
 * avaDrvTree_keyPressed handler.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CreateLdPanel_avaDrvTree_keyAdapter extends KeyAdapter {
    private final CreateLdPanel owner;
    CreateLdPanel_avaDrvTree_keyAdapter(CreateLdPanel owner) { this.owner = owner; }

	public void keyPressed(KeyEvent e)
	{
		owner.avaDrvTree_keyPressed(e);
	}
}
