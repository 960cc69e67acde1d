/*
 * Passes each action event unchanged to hEditBut_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_hEditBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_hEditBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.hEditBut_actionPerformed(e);
  }
}
