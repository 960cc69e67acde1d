package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure4
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemAbout_actionPerformed(e);
    }

    EWFrameClosure4(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
