package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure2 implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure2(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.canBut_create_actionPerformed(e);
	}
}
