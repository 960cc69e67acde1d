/*
 * Passes key presses to newName_keyPressed on the RaidView given at construction, while typed and
 * released keys are ignored.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaidView_newName_keyAdapter extends KeyAdapter
{
  private final RaidView raidView;

  RaidView_newName_keyAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void keyPressed(KeyEvent e)
  {
    this.raidView.newName_keyPressed(e);
  }
}
