/*
 * Passes each action event unchanged to jComboBox1_actionPerformed on the Enclosure2 instance
 * supplied at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure2_jComboBox1_actionAdapter implements ActionListener {
  private final Enclosure2 enclosure2;

  Enclosure2_jComboBox1_actionAdapter(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure2.jComboBox1_actionPerformed(e);
  }
}
