/*
 * Forwards action events to RaidView.changePortAction and drops the event, because that method
 * takes no argument.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidView_portCmb_actionAdapter implements ActionListener
{
  private final RaidView raidView;

  RaidView_portCmb_actionAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent event)
  {
    this.raidView.changePortAction();
  }
}
