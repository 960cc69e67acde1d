/*
 * Forwards each action event from the component it is attached to on to
 * RaidView.setIp_canBut_actionPerformed, passing the event unchanged.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_setIp_canBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_setIp_canBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.setIp_canBut_actionPerformed(e);
  }
}
