package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure17
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startMinSelectBox_actionPerformed(e);
    }

    EWFrameClosure17(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
