/*
 * Forwards a double-click on the panel's selected list to the same handler the remove button uses,
 * giving it a newly built ActionEvent.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Double-click on the selected list removes the selected entry
class CreateLvPanel_selList_mouseAdapter extends MouseAdapter
{
    private final CreateLvPanel adaptee;

    CreateLvPanel_selList_mouseAdapter(CreateLvPanel adaptee)
    {
	this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent evt)
    {
	// Checking the selection keeps a double-click on empty space from running the remove handler
	// with nothing chosen.
	if (evt.getClickCount() == 2 && !adaptee.selList.isSelectionEmpty())
	    adaptee.remBut_createLv_actionPerformed(
				 new ActionEvent(new Object(), 0, new String()));
    }
}
