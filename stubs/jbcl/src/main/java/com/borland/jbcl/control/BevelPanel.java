// Stand-in for Borland JBCL's com.borland.jbcl.control.BevelPanel (not served by any registry):
// a Swing panel with an outer and an inner bevel and margins, the members that grm and grem call.
package com.borland.jbcl.control;

import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class BevelPanel extends JPanel {
    public static final int FLAT = 0;
    public static final int RAISED = 1;
    public static final int LOWERED = 2;

    private int bevelInner = RAISED;
    private int bevelOuter = FLAT;
    private Insets margins = new Insets(0, 0, 0, 0);

    public BevelPanel() {
        updateBorder();
    }

    public void setBevelInner(int type) {
        bevelInner = type;
        updateBorder();
    }

    public void setBevelOuter(int type) {
        bevelOuter = type;
        updateBorder();
    }

    public void setMargins(Insets margins) {
        this.margins = margins;
        updateBorder();
    }

    private static Border bevel(int type) {
        if (type == FLAT)
            return null;
        return BorderFactory.createBevelBorder(type == RAISED ? BevelBorder.RAISED : BevelBorder.LOWERED);
    }

    void updateBorder() {
        Border b = BorderFactory.createEmptyBorder(margins.top, margins.left, margins.bottom, margins.right);
        Border inner = bevel(bevelInner);
        if (inner != null)
            b = BorderFactory.createCompoundBorder(inner, b);
        Border outer = bevel(bevelOuter);
        if (outer != null)
            b = BorderFactory.createCompoundBorder(outer, b);
        setBorder(b);
    }
}
