package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure19 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure19(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Raid_actionPerformed(e);
  }
}
