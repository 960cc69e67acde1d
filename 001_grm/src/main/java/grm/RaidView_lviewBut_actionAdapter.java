/*
 * Relays each action event to lviewBut_actionPerformed of the RaidView supplied to its
 * constructor, keeping this listener free of logic.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_lviewBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_lviewBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.lviewBut_actionPerformed(e);
  }
}
