/*
 * Forwards each action event from the component it is attached to on to
 * RaidView.staticRBut_actionPerformed, passing the event unchanged.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_staticRBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_staticRBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.staticRBut_actionPerformed(e);
  }
}
