package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure15 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure15(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Host_actionPerformed(e);
  }
}
