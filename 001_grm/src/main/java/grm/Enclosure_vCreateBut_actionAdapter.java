/*
 * Passes each action event unchanged to vCreateBut_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_vCreateBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_vCreateBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vCreateBut_actionPerformed(e);
  }
}
