package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class Enclosure2Closure2 extends InternalFrameAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2Closure2(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    enclosure2.this_internalFrameClosed(e);
  }
}
