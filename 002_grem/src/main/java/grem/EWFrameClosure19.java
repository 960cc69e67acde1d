package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure19
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemCtlr_actionPerformed(e);
    }

    EWFrameClosure19(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
