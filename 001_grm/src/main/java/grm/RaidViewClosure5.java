package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure5 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure5(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent event)
  {
    this.raidView.changePortAction();
  }
}
