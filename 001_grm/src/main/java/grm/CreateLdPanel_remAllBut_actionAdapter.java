/*
 * Forwards "remove all" button clicks unchanged to the owning CreateLdPanel's
 * remAllBut_actionPerformed handler.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanel_remAllBut_actionAdapter implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanel_remAllBut_actionAdapter(CreateLdPanel owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e)
	{
		owner.remAllBut_actionPerformed(e);
	}
}
