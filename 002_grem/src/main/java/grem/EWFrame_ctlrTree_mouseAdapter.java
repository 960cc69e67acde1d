/*
 * Forwards clicks on the controller tree to the frame's double-click handler only when the click
 * count is exactly two.
 */
package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EWFrame_ctlrTree_mouseAdapter extends MouseAdapter
{

    public void mouseClicked(MouseEvent evt)
    {
        if(evt.getClickCount() == 2)
            frame.ctlrTree_DoubleClick_actionPerformed(evt);
    }

    EWFrame_ctlrTree_mouseAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
