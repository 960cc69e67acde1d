/*
 * Passes every action event from its source to lanComboBox_actionPerformed on the stored RaidView,
 * which does all the handling.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_lanComboBox_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_lanComboBox_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.lanComboBox_actionPerformed(e);
  }
}
