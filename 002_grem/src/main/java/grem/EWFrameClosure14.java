package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure14
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.stopMinSelectBox_actionPerformed(e);
    }

    EWFrameClosure14(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
