package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure18
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startSecSelectBox_actionPerformed(e);
    }

    EWFrameClosure18(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
