package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure10 implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure10(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.remAllBut_actionPerformed(e);
	}
}
