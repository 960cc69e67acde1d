// Stand-in for Borland JBCL's com.borland.jbcl.layout.PaneConstraints (not served by any registry):
// where a pane of a SplitPanel goes: the pane it splits, the side it takes and its share.
package com.borland.jbcl.layout;

public class PaneConstraints {
    public static final String ROOT = "Root";
    public static final String LEFT = "Left";
    public static final String RIGHT = "Right";
    public static final String TOP = "Top";
    public static final String BOTTOM = "Bottom";

    public String name;
    public String splitComponentName;
    public String position;
    public float proportion;

    public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }
}
