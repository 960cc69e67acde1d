package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure13
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.stopHourSelectBox_actionPerformed(e);
    }

    EWFrameClosure13(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
