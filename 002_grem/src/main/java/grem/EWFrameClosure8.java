package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure8
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startYearSelectBox_actionPerformed(e);
    }

    EWFrameClosure8(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
