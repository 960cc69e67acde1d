/*
 * Relays each action event it receives to the frame's menuItemAbout_actionPerformed method, using
 * the frame given to its constructor.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_menuItemAbout_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemAbout_actionPerformed(e);
    }

    EWFrame_menuItemAbout_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
