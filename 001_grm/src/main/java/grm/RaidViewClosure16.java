package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure16 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure16(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Drive_actionPerformed(e);
  }
}
