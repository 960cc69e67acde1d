/*
 * Forwards each action event to beeperBut_actionPerformed on the RaidView given at construction,
 * doing no handling of its own.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_beeperBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_beeperBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.beeperBut_actionPerformed(e);
  }
}
