package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidViewClosure30 extends KeyAdapter
{
  private final RaidView raidView;

  RaidViewClosure30(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.uniqueId_keyPressed(e);
  }
}
