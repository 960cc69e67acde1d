package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultBusPanelClosure4 implements ActionListener {
   private final FaultBusPanel panel;

   FaultBusPanelClosure4(FaultBusPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.canBut_signal_actionPerformed(e);
   }
}
