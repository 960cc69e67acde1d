package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure5
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemExit_actionPerformed(e);
    }

    EWFrameClosure5(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
