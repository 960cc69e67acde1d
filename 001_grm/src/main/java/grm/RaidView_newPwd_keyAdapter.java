/*
 * Sends key presses to newPwd_keyPressed of the stored RaidView, while KeyAdapter's empty methods
 * absorb typed and released keys.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidView_newPwd_keyAdapter extends KeyAdapter
{
  private final RaidView raidView;

  RaidView_newPwd_keyAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.newPwd_keyPressed(e);
  }
}
