/*
 * Forwards every action event from its source to the frame's startHourSelectBox_actionPerformed
 * method, with no filtering of the event.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_startHourSelectBox_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startHourSelectBox_actionPerformed(e);
    }

    EWFrame_startHourSelectBox_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
