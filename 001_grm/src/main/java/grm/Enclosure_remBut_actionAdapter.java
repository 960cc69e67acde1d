/*
 * Passes each action event unchanged to remBut_actionPerformed on the Enclosure instance supplied
 * at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_remBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_remBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.remBut_actionPerformed(e);
  }
}
