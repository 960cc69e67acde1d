/*
 * Relays every action event unchanged to bootpRBut_actionPerformed on the RaidView held from
 * construction, so the view does the handling.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_bootpRBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_bootpRBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.bootpRBut_actionPerformed(e);
  }
}
