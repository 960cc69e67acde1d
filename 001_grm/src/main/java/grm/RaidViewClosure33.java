package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure33 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure33(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.raidBut_actionPerformed(e);
  }
}
