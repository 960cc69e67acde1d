package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure21 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure21(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Name_actionPerformed(e);
  }
}
