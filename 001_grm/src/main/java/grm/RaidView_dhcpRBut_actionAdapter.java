/*
 * Routes each action event unchanged to dhcpRBut_actionPerformed on the RaidView given at
 * construction, with no handling of its own.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_dhcpRBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_dhcpRBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.dhcpRBut_actionPerformed(e);
  }
}
