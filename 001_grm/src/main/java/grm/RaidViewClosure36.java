package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidViewClosure36 extends KeyAdapter
{
  private final RaidView raidView;

  RaidViewClosure36(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.naviTree_keyPressed(e);
  }
}
