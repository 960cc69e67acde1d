/*
 * Hands each action event directly to canBut_Name_actionPerformed on the RaidView captured by the
 * constructor, with no handling of its own.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_canBut_Name_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_canBut_Name_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Name_actionPerformed(e);
  }
}
