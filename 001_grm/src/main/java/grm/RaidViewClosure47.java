package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure47 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure47(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut1_actionPerformed(e);
  }
}
