// Stand-in for Borland JBCL's com.borland.jbcl.control.GroupBox (not served by any registry):
// a Swing panel framed by an etched border that carries the group's label.
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
    private final TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "");

    public GroupBox() {
        setBorder(border);
    }

    public void setLabel(String label) {
        border.setTitle(label);
        repaint();
    }

    public String getLabel() {
        return border.getTitle();
    }
}
