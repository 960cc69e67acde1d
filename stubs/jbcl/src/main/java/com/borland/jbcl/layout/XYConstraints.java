// Stand-in for Borland JBCL's com.borland.jbcl.layout.XYConstraints (not served by any registry):
// a component's place in an XYLayout; a width or height of -1 or less means its preferred size.
package com.borland.jbcl.layout;

public class XYConstraints {
    int x, y, width, height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
