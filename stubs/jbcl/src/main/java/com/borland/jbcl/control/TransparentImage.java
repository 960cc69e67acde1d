// Stand-in for Borland JBCL's com.borland.jbcl.control.TransparentImage (not served by any registry):
// a component that draws the image at the address given to setImageURL, with an optional edge.
package com.borland.jbcl.control;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class TransparentImage extends JComponent {
    private ImageIcon image;
    private boolean drawEdge;

    public void setDrawEdge(boolean drawEdge) {
        this.drawEdge = drawEdge;
        repaint();
    }

    public void setImageURL(URL url) {
        image = new ImageIcon(url);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        if (image != null)
            g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), this);
        if (drawEdge) {
            g.setColor(Color.gray);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
