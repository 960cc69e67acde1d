package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EWFrameClosure24 extends MouseAdapter
{

    public void mouseClicked(MouseEvent evt)
    {
        if(evt.getClickCount() == 2)
            frame.ctlrTree_DoubleClick_actionPerformed(evt);
    }

    EWFrameClosure24(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
