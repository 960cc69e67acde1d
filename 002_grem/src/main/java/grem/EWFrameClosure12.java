package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure12
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.stopDaySelectBox_actionPerformed(e);
    }

    EWFrameClosure12(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
