/*
 * Forwards every action event from its source to the frame's startMinSelectBox_actionPerformed
 * method, with no filtering of the event.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_startMinSelectBox_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startMinSelectBox_actionPerformed(e);
    }

    EWFrame_startMinSelectBox_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
