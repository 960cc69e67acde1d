package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrameClosure6
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.selectBox1_actionPerformed(e);
    }

    EWFrameClosure6(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
