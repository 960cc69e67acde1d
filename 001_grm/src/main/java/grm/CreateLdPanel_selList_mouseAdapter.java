/*
 * Turns a double-click on the owner's selected-drive list into the same action as pressing the
 * remove button.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CreateLdPanel_selList_mouseAdapter extends MouseAdapter {
    private final CreateLdPanel owner;
    CreateLdPanel_selList_mouseAdapter(CreateLdPanel owner) { this.owner = owner; }

    public void mouseClicked(MouseEvent evt)
    {
    	// A double-click on an empty selection does nothing.
    	if(evt.getClickCount()==2 && !owner.selList.isSelectionEmpty())
    	{
      	// The handler receives a synthetic event with a dummy source, id 0 and an empty command.
      	owner.remBut_create_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
