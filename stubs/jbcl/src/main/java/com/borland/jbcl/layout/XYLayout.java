// Stand-in for Borland JBCL's com.borland.jbcl.layout.XYLayout (not served by any registry):
// places each component at the absolute bounds of its XYConstraints.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
    private final Map<Component, XYConstraints> places = new HashMap<>();

    public void addLayoutComponent(Component comp, Object constraints) {
        places.put(comp, constraints instanceof XYConstraints ? (XYConstraints) constraints : new XYConstraints(0, 0, -1, -1));
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        places.remove(comp);
    }

    private Rectangle bounds(Component c) {
        XYConstraints xy = places.getOrDefault(c, new XYConstraints(0, 0, -1, -1));
        Dimension p = c.getPreferredSize();
        return new Rectangle(xy.x, xy.y, xy.width < 0 ? p.width : xy.width, xy.height < 0 ? p.height : xy.height);
    }

    public void layoutContainer(Container parent) {
        for (Component c : parent.getComponents())
            c.setBounds(bounds(c));
    }

    public Dimension preferredLayoutSize(Container parent) {
        Rectangle all = new Rectangle();
        for (Component c : parent.getComponents())
            all = all.union(bounds(c));
        return new Dimension(all.x + all.width, all.y + all.height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
