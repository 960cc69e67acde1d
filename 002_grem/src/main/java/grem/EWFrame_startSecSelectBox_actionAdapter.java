/*
 * Forwards every action event from its source to the frame's startSecSelectBox_actionPerformed
 * method, with no filtering of the event.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_startSecSelectBox_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.startSecSelectBox_actionPerformed(e);
    }

    EWFrame_startSecSelectBox_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
