/*
 * Passes each action event unchanged to mnuView_actionPerformed on the Enclosure instance supplied
 * at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_mnuView_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_mnuView_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuView_actionPerformed(e);
  }
}
