package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class CreateLdPanelClosure6 implements AncestorListener {
   private final CreateLdPanel owner;
   CreateLdPanelClosure6(CreateLdPanel owner) { this.owner = owner; }
   public void ancestorAdded(AncestorEvent e){ }
   public void ancestorMoved(AncestorEvent e){ }
	public void ancestorRemoved(AncestorEvent e)
	{
		owner.this_ancestorRemoved(e);
	}
}
