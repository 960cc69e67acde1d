package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidViewClosure12 extends KeyAdapter
{
  private final RaidView raidView;

  RaidViewClosure12(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.newPwd_keyPressed(e);
  }
}
