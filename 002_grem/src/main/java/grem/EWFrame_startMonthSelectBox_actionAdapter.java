/*
 * Forwards every action event from its source to the frame's startMonthSelectBox_actionPerformed
 * method, with no filtering of the event.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_startMonthSelectBox_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startMonthSelectBox_actionPerformed(e);
    }

    EWFrame_startMonthSelectBox_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
