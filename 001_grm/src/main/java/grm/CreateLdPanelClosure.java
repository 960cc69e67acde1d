package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.okBut_create_actionPerformed(e);
	}
}
