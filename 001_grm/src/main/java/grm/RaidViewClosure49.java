package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure49 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure49(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut2_actionPerformed(e);
  }
}
