package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure9 implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure9(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.remBut_create_actionPerformed(e);
	}
}
