package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure48 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure48(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut2_actionPerformed(e);
  }
}
