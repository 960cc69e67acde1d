/*
 * Forwards each action event it receives to RaidView.resetBut_actionPerformed, passing the same
 * event object through.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_resetBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_resetBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.resetBut_actionPerformed(e);
  }
}
