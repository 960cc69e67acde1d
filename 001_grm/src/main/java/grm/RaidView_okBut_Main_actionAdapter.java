/*
 * Hands every action event to okBut_Main_actionPerformed on the RaidView supplied to the
 * constructor, with no filtering or other handling here.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_okBut_Main_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_okBut_Main_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.okBut_Main_actionPerformed(e);
  }
}
