package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure45 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure45(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.noneRBut_actionPerformed(e);
  }
}
