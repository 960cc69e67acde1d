/*
 * Forwards each action event unchanged to FaultBusPanel.okBut_device_actionPerformed, so that
 * panel method can serve as a button's listener.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultBusPanel_okBut_device_actionAdapter implements ActionListener {
   private final FaultBusPanel panel;

   FaultBusPanel_okBut_device_actionAdapter(FaultBusPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.okBut_device_actionPerformed(e);
   }
}
