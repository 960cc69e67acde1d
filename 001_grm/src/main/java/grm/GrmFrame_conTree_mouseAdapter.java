/*
 * Calls the GrmFrame's conTreeDoubleClick_actionPerformed only when a click has a click count of
 * exactly two; single and triple clicks do nothing.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GrmFrame_conTree_mouseAdapter extends MouseAdapter {
  private final GrmFrame owner;

  GrmFrame_conTree_mouseAdapter(GrmFrame owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent evt)
  {
    int clicks = evt.getClickCount();
    if (clicks == 2)
    {
      owner.conTreeDoubleClick_actionPerformed(evt);
    }
  }
}
