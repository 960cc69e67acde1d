/*
 * Forwards each action event unchanged to FaultBusPanel.canBut_device_actionPerformed, so that
 * panel method can serve as a button's listener.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultBusPanel_canBut_device_actionAdapter implements ActionListener {
   private final FaultBusPanel panel;

   FaultBusPanel_canBut_device_actionAdapter(FaultBusPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.canBut_device_actionPerformed(e);
   }
}
