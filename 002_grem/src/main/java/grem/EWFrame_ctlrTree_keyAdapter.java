/*
 * Listens for key presses on the controller tree and hands only Enter presses on to the frame's
 * ctlrTree_keyPressed method.
 */
package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWFrame_ctlrTree_keyAdapter extends KeyAdapter
{

    public void keyPressed(KeyEvent e)
    {
        // 10 = Enter key
        if(e.getKeyCode() == 10)
            frame.ctlrTree_keyPressed(e);
    }

    EWFrame_ctlrTree_keyAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
