package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure3 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure3(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_rs232_actionPerformed(e);
  }
}
