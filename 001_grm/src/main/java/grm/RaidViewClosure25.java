package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure25 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure25(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Main_actionPerformed(e);
  }
}
