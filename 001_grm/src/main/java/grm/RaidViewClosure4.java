package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure4 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure4(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_rs232_actionPerformed(e);
  }
}
