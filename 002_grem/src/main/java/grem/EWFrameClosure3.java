package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure3
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemClose_actionPerformed(e);
    }

    EWFrameClosure3(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
