package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure21
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemHelp_actionPerformed(e);
    }

    EWFrameClosure21(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
