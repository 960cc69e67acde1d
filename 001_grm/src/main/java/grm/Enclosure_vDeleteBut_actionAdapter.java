/*
 * Passes each action event unchanged to vDeleteBut_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_vDeleteBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_vDeleteBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vDeleteBut_actionPerformed(e);
  }
}
