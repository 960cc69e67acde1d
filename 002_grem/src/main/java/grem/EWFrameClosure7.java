package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure7
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.stopYearSelectBox_actionPerformed(e);
    }

    EWFrameClosure7(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
