package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure8 implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure8(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.addAllBut_actionPerformed(e);
	}
}
