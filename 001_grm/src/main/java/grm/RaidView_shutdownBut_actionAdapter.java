/*
 * Forwards each action event from the component it is attached to on to
 * RaidView.shutdownBut_actionPerformed, passing the event unchanged.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_shutdownBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_shutdownBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.shutdownBut_actionPerformed(e);
  }
}
