package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidViewClosure11 extends KeyAdapter
{
  private final RaidView raidView;

  RaidViewClosure11(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.verPwd_keyPressed(e);
  }
}
