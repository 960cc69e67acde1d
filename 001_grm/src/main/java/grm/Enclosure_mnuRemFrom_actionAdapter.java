/*
 * Passes each action event unchanged to mnuRemFrom_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_mnuRemFrom_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_mnuRemFrom_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuRemFrom_actionPerformed(e);
  }
}
