/*
 * Passes each action event unchanged to mnuEdit_actionPerformed on the Enclosure instance supplied
 * at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_mnuEdit_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_mnuEdit_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuEdit_actionPerformed(e);
  }
}
