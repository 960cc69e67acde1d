package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure41 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure41(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.rarpRBut_actionPerformed(e);
  }
}
