package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CreateLdPanelClosure4 extends KeyAdapter {
    private final CreateLdPanel owner;
    CreateLdPanelClosure4(CreateLdPanel owner) { this.owner = owner; }

	public void keyPressed(KeyEvent e)
	{
		owner.avaDrvTree_keyPressed(e);
	}
}
