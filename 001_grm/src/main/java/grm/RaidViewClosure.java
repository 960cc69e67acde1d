package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_ppp_actionPerformed(e);
  }
}
