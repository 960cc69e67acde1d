package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure2
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemOpen_actionPerformed(e);
    }

    EWFrameClosure2(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
