/*
 * Passes every mouse click, whatever the button or click count, to the frame's
 * generatehint_mouseClicked method.
 */
package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EWFrame_generatehint_mouseAdapter extends MouseAdapter
{

    public void mouseClicked(MouseEvent e)
    {
        frame.generatehint_mouseClicked(e);
    }

    EWFrame_generatehint_mouseAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
