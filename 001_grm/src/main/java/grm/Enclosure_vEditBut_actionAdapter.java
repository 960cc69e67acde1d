/*
 * Passes each action event unchanged to vEditBut_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_vEditBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_vEditBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vEditBut_actionPerformed(e);
  }
}
