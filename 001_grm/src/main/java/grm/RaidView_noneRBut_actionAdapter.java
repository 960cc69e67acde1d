/*
 * Forwards each action event unchanged to noneRBut_actionPerformed on the RaidView held from
 * construction, leaving all the handling to that view.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_noneRBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_noneRBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.noneRBut_actionPerformed(e);
  }
}
