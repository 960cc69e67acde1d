package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultBusPanelClosure3 implements ActionListener {
   private final FaultBusPanel panel;

   FaultBusPanelClosure3(FaultBusPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.okBut_signal_actionPerformed(e);
   }
}
