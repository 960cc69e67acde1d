package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure38 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure38(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.setIp_okBut_actionPerformed(e);
  }
}
