// Stand-in for Borland JBCL's com.borland.jbcl.layout.VerticalFlowLayout (not served by any registry):
// lays the components out top to bottom, each at its preferred height and the container's width.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    public VerticalFlowLayout() {
        super(TOP, 5, 5);
    }

    private Dimension size(Container target, boolean preferred) {
        Dimension d = new Dimension(0, 0);
        int n = 0;
        for (Component c : target.getComponents()) {
            if (!c.isVisible())
                continue;
            Dimension p = preferred ? c.getPreferredSize() : c.getMinimumSize();
            d.width = Math.max(d.width, p.width);
            d.height += p.height;
            n++;
        }
        Insets in = target.getInsets();
        d.width += in.left + in.right + 2 * getHgap();
        d.height += in.top + in.bottom + (n + 1) * getVgap();
        return d;
    }

    public Dimension preferredLayoutSize(Container target) {
        return size(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return size(target, false);
    }

    public void layoutContainer(Container target) {
        Insets in = target.getInsets();
        int width = target.getWidth() - in.left - in.right - 2 * getHgap();
        int free = target.getHeight() - preferredLayoutSize(target).height;
        int y = in.top + getVgap();
        if (getAlignment() == MIDDLE && free > 0)
            y += free / 2;
        else if (getAlignment() == BOTTOM && free > 0)
            y += free;
        for (Component c : target.getComponents()) {
            if (!c.isVisible())
                continue;
            int h = c.getPreferredSize().height;
            c.setBounds(in.left + getHgap(), y, width, h);
            y += h + getVgap();
        }
    }
}
