package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EWFrameClosure26 extends MouseAdapter
{

    public void mouseClicked(MouseEvent e)
    {
        frame.generatehint_mouseClicked(e);
    }

    EWFrameClosure26(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
