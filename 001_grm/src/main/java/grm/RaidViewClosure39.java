package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure39 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure39(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.setIp_canBut_actionPerformed(e);
  }
}
