/*
 * Relays each action event it receives to the frame's selectBox1_actionPerformed method, using the
 * frame given to its constructor.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_selectBox1_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.selectBox1_actionPerformed(e);
    }

    EWFrame_selectBox1_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
