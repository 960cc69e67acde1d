package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CreateLdPanelClosure3 extends KeyAdapter {
    private final CreateLdPanel owner;
    CreateLdPanelClosure3(CreateLdPanel owner) { this.owner = owner; }
	public void keyPressed(KeyEvent e)
	{
		owner.drvCapacity_keyPressed(e);
	}
}
