package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure17 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure17(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Drive_actionPerformed(e);
  }
}
