/*
 * Forwards clicks on the create-mode remove button unchanged to the owning CreateLdPanel's
 * remBut_create_actionPerformed handler.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanel_remBut_create_actionAdapter implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanel_remBut_create_actionAdapter(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.remBut_create_actionPerformed(e);
	}
}
