package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure7 implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure7(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.addBut_create_actionPerformed(e);
	}
}
