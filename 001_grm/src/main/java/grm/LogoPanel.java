/*
 * Shows a logo image on a white bevelled panel. XYLayout places a TransparentImage, loaded from
 * gif/iftlogo.GIF relative to LogoPanel, at x 40 and y 41, sized 316 by 187 pixels. Exceptions
 * during setup are printed, not rethrown.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.TransparentImage;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;

public class LogoPanel  extends BevelPanel
{
    XYLayout xYLayout1 = new XYLayout();
    TransparentImage transparentImage1 = new TransparentImage();

    public LogoPanel(){
        try {
            jbInit();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception{
        this.setLayout(xYLayout1);
        this.setBackground(Color.white);
        this.setBevelInner(0);

        transparentImage1.setDrawEdge(false);
        transparentImage1.setImageURL(LogoPanel.class.getResource("gif/iftlogo.GIF"));
        this.add(transparentImage1, new XYConstraints(40, 41, 316, 187));
    }
}
