package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure43 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure43(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.dhcpRBut_actionPerformed(e);
  }
}
