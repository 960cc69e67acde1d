/*
 * Relays each action event it receives to the frame's menuItemHelp_actionPerformed method, using
 * the frame given to its constructor.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWFrame_menuItemHelp_actionAdapter
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        frame.menuItemHelp_actionPerformed(e);
    }

    EWFrame_menuItemHelp_actionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
