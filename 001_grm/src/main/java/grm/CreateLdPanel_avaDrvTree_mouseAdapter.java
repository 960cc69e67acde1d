/*
 * Turns a double-click on the available-drive tree into the same action as pressing the add button
 * on the owning CreateLdPanel.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CreateLdPanel_avaDrvTree_mouseAdapter extends MouseAdapter {
    private final CreateLdPanel owner;
    CreateLdPanel_avaDrvTree_mouseAdapter(CreateLdPanel owner) { this.owner = owner; }

    public void mouseClicked(MouseEvent evt)
    {
    	// The selection check reads the static CreateLdPanel.avaDrvTree field, not a field of
    	// owner.
    	if(evt.getClickCount()==2 && !CreateLdPanel.avaDrvTree.isSelectionEmpty())
    	{
      	// The handler receives a synthetic event with a dummy source, id 0 and an empty command.
      	owner.addBut_create_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
