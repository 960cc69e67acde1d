/*
 * Forwards each action event it receives to RaidView.rarpRBut_actionPerformed, passing the same
 * event object through.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_rarpRBut_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_rarpRBut_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.rarpRBut_actionPerformed(e);
  }
}
