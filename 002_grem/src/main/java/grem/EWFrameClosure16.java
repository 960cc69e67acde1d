package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure16
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startHourSelectBox_actionPerformed(e);
    }

    EWFrameClosure16(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
