package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure22 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure22(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Pwd_actionPerformed(e);
  }
}
