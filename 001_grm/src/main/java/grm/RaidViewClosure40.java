package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure40 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure40(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.lanComboBox_actionPerformed(e);
  }
}
