// Stand-in for Borland JBCL's com.borland.jbcl.control.SplitPanel (not served by any registry):
// a Swing panel whose components split its area as their PaneConstraints say.
package com.borland.jbcl.control;

import com.borland.jbcl.layout.PaneConstraints;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JPanel;

public class SplitPanel extends JPanel {
    private final Map<Component, PaneConstraints> panes = new LinkedHashMap<>();
    private int gap = 2;

    public SplitPanel() {
        super.setLayout(new PaneLayout());
    }

    public void setGap(int gap) {
        this.gap = gap;
        revalidate();
    }

    private class PaneLayout implements LayoutManager2 {
        public void addLayoutComponent(Component comp, Object constraints) {
            if (constraints instanceof PaneConstraints)
                panes.put(comp, (PaneConstraints) constraints);
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
            panes.remove(comp);
        }

        /** each pane after the root takes its proportion of the pane that it splits, on its side */
        public void layoutContainer(Container parent) {
            Map<String, Rectangle> areas = new LinkedHashMap<>();
            Map<String, Component> byName = new LinkedHashMap<>();
            Rectangle all = new Rectangle(0, 0, parent.getWidth(), parent.getHeight());
            java.awt.Insets in = parent.getInsets();
            all = new Rectangle(in.left, in.top, all.width - in.left - in.right, all.height - in.top - in.bottom);
            for (Map.Entry<Component, PaneConstraints> e : panes.entrySet()) {
                PaneConstraints pc = e.getValue();
                byName.put(pc.name, e.getKey());
                Rectangle split = areas.get(pc.splitComponentName);
                if (split == null || pc.name.equals(pc.splitComponentName)) {
                    areas.put(pc.name, new Rectangle(all));
                    continue;
                }
                Rectangle mine = new Rectangle(split);
                boolean horizontal = PaneConstraints.LEFT.equals(pc.position) || PaneConstraints.RIGHT.equals(pc.position);
                int size = (int) ((horizontal ? split.width : split.height) * pc.proportion);
                if (horizontal) {
                    mine.width = size;
                    split.width -= size + gap;
                    if (PaneConstraints.RIGHT.equals(pc.position))
                        mine.x = split.x + split.width + gap;
                    else
                        split.x += size + gap;
                } else {
                    mine.height = size;
                    split.height -= size + gap;
                    if (PaneConstraints.BOTTOM.equals(pc.position))
                        mine.y = split.y + split.height + gap;
                    else
                        split.y += size + gap;
                }
                areas.put(pc.name, mine);
            }
            for (Map.Entry<String, Rectangle> e : areas.entrySet())
                byName.get(e.getKey()).setBounds(e.getValue());
        }

        public Dimension preferredLayoutSize(Container parent) {
            Dimension d = new Dimension();
            for (Component c : panes.keySet()) {
                Dimension p = c.getPreferredSize();
                d.width = Math.max(d.width, p.width);
                d.height += p.height;
            }
            return d;
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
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
}
