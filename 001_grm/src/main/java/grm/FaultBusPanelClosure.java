package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultBusPanelClosure implements ActionListener {
   private final FaultBusPanel panel;

   FaultBusPanelClosure(FaultBusPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.canBut_device_actionPerformed(e);
   }
}
