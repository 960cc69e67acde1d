package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidViewClosure32 extends KeyAdapter
{
  private final RaidView raidView;

  RaidViewClosure32(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.structTree_keyPressed(e);
  }
}
