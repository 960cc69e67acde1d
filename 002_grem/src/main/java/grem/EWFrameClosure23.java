package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWFrameClosure23 extends KeyAdapter
{

    public void keyPressed(KeyEvent e)
    {
        // 10 = Enter key
        if(e.getKeyCode() == 10)
            frame.ctlrTree_keyPressed(e);
    }

    EWFrameClosure23(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
