/*
 * Extends KeyAdapter, so it handles only key presses and forwards each one to
 * RaidView.verPwd_keyPressed.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidView_verPwd_keyAdapter extends KeyAdapter
{
  private final RaidView raidView;

  RaidView_verPwd_keyAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.verPwd_keyPressed(e);
  }
}
