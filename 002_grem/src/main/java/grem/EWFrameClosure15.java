package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure15
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.stopSecSelectBox_actionPerformed(e);
    }

    EWFrameClosure15(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
