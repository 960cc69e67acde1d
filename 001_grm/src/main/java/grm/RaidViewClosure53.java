package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure53 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure53(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_time_actionPerformed(e);
  }
}
