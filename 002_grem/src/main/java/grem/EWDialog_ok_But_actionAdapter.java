/*
 * Routes the OK button's action events to ok_But_actionPerformed on the EWDialog passed to the
 * constructor.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWDialog_ok_But_actionAdapter implements ActionListener
{
	EWDialog adaptee;

	EWDialog_ok_But_actionAdapter(EWDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.ok_But_actionPerformed(e);
	}
}
