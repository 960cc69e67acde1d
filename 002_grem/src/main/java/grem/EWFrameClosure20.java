package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure20
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.selectBox2_actionPerformed(e);
    }

    EWFrameClosure20(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
