/*
 * Forwards every action event from its source to the frame's startDaySelectBox_actionPerformed
 * method, with no filtering of the event.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_startDaySelectBox_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startDaySelectBox_actionPerformed(e);
    }

    EWFrame_startDaySelectBox_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
