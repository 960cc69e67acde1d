/*
 * Forwards each action event from the component it is attached to on to
 * RaidView.okBut_Raid_actionPerformed, passing the event unchanged.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_okBut_Raid_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_okBut_Raid_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Raid_actionPerformed(e);
  }
}
