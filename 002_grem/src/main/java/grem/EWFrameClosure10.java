package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure10
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startDaySelectBox_actionPerformed(e);
    }

    EWFrameClosure10(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
