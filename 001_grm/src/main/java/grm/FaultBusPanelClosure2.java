package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultBusPanelClosure2 implements ActionListener {
   private final FaultBusPanel panel;

   FaultBusPanelClosure2(FaultBusPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.okBut_device_actionPerformed(e);
   }
}
