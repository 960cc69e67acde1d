package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure2 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure2(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_ppp_actionPerformed(e);
  }
}
