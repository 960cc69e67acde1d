package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure18 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure18(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Raid_actionPerformed(e);
  }
}
