package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CreateLdPanelClosure12 extends MouseAdapter {
    private final CreateLdPanel owner;
    CreateLdPanelClosure12(CreateLdPanel owner) { this.owner = owner; }

    public void mouseClicked(MouseEvent evt)
    {
    	if(evt.getClickCount()==2 && !owner.selList.isSelectionEmpty())
    	{
      	owner.remBut_create_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
