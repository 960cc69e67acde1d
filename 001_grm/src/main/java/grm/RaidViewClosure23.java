package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure23 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure23(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Pwd_actionPerformed(e);
  }
}
