package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure28 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure28(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_red_actionPerformed(e);
  }
}
