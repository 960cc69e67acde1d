/*
 * Passes each action event unchanged to hInsertBut_actionPerformed on the Enclosure instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_hInsertBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_hInsertBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.hInsertBut_actionPerformed(e);
  }
}
