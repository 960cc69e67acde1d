package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GrmFrameClosure31 extends MouseAdapter {
  private final GrmFrame owner;

  GrmFrameClosure31(GrmFrame owner) {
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
