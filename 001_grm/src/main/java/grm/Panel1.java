/*
 * Puts a default JTree, which Swing fills with its sample model, inside a scroll pane filling a
 * BorderLayout panel. The panel asks for 100 by 100 pixels while the scroll pane asks for 1000 by
 * 1000.
 */
package grm;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class Panel1 extends JPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTree jTree1 = new JTree();

    public Panel1(){
        try {
            jbInit();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception{
        this.setPreferredSize(new Dimension(100, 100));
        this.setLayout(borderLayout1);
        jScrollPane1.setPreferredSize(new Dimension(1000, 1000));
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTree1, null);
    }

}
