package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanelClosure5 implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanelClosure5(CreateLdPanel owner) { this.owner = owner; }
	public void actionPerformed(ActionEvent e)
	{
		owner.raidLevel_actionPerformed(e);
	}
}
