/*
 * Forwards action events from the RAID level control unchanged to the owning CreateLdPanel's
 * raidLevel_actionPerformed handler.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateLdPanel_raidLevel_actionAdapter implements ActionListener {
    private final CreateLdPanel owner;
    CreateLdPanel_raidLevel_actionAdapter(CreateLdPanel owner) { this.owner = owner; }
	public void actionPerformed(ActionEvent e)
	{
		owner.raidLevel_actionPerformed(e);
	}
}
