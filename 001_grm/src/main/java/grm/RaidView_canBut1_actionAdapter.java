/*
 * Routes each action event to canBut1_actionPerformed on the RaidView passed to its constructor,
 * with no logic of its own.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_canBut1_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_canBut1_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut1_actionPerformed(e);
  }
}
