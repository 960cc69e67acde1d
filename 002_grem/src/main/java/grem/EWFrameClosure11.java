package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure11
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.stopMonthSelectBox_actionPerformed(e);
    }

    EWFrameClosure11(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
