package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure42 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure42(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.bootpRBut_actionPerformed(e);
  }
}
