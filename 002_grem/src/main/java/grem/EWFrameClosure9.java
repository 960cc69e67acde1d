package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure9
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startMonthSelectBox_actionPerformed(e);
    }

    EWFrameClosure9(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
