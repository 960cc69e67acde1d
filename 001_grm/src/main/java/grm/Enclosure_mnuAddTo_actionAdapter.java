/*
 * Passes each action event unchanged to mnuAddTo_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_mnuAddTo_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_mnuAddTo_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuAddTo_actionPerformed(e);
  }
}
