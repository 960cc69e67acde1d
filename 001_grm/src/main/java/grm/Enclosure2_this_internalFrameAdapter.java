/*
 * Reacts only to an internal frame being closed, passing that event to this_internalFrameClosed on
 * the given Enclosure2; other internal frame events are ignored.
 */
package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class Enclosure2_this_internalFrameAdapter extends InternalFrameAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2_this_internalFrameAdapter(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    enclosure2.this_internalFrameClosed(e);
  }
}
