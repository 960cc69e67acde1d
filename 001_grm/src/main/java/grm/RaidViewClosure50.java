package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure50 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure50(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_foce_actionPerformed(e);
  }
}
