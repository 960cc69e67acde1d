/*
 * Reacts only to an internal frame being closed, passing that event to this_internalFrameClosed on
 * the given Enclosure; other internal frame events are ignored.
 */
package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class Enclosure_this_internalFrameAdapter extends InternalFrameAdapter {
  private final Enclosure enclosure;

  Enclosure_this_internalFrameAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    enclosure.this_internalFrameClosed(e);
  }
}
