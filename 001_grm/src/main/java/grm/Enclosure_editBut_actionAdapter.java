/*
 * Calls editBut_actionPerformed on the given Enclosure for each action event, showing a wait
 * cursor on its editBut button while that call runs.
 */
package grm;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure_editBut_actionAdapter implements ActionListener {
  private final Enclosure enclosure;

  Enclosure_editBut_actionAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.editBut.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    enclosure.editBut_actionPerformed(e);
    enclosure.editBut.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
