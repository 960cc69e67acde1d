package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidViewClosure10 extends KeyAdapter
{
  private final RaidView raidView;

  RaidViewClosure10(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.newName_keyPressed(e);
  }
}
