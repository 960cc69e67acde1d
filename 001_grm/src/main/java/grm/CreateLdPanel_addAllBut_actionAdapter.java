/*
 * Forwards "add all" button clicks unchanged to the addAllBut_actionPerformed handler of the
 * CreateLdPanel that owns it.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanel_addAllBut_actionAdapter implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanel_addAllBut_actionAdapter(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.addAllBut_actionPerformed(e);
	}
}
