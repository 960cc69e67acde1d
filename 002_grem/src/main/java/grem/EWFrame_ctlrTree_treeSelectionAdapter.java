/*
 * Reacts to each selection change in the controller tree by storing the selection in the frame and
 * then setting its status text and menu items. A single selection records the node. A
 * multi-selection keeps only Device nodes, collects their ids and asks eh to list their events.
 * Both menu items are then disabled, and only an IP node or a single Device turns them back on.
 * For a single Device, its connection state decides the status text and which log eh shows.
 */
package grem;

import com.quadefen.raidclass.Device;

import java.lang.reflect.Array;
import java.util.Arrays;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class EWFrame_ctlrTree_treeSelectionAdapter
    implements TreeSelectionListener
{

    public void valueChanged(TreeSelectionEvent e)
    {
        int len = 0;
        // With nothing selected, getSelectionPaths gives null and Array.getLength throws. The
        // empty catch swallows this and len stays 0, so the checks below run on the previously
        // stored selNode.
        try
        {
            frame.selPaths = frame.ctlrTree.getSelectionModel().getSelectionPaths();
            len = Array.getLength(frame.selPaths);
            if(len == 1)
                frame.selNode = e.getNewLeadSelectionPath().getLastPathComponent();
            else
            if(len > 1)
            {
                // Multiple selection: collect controller ids, drop non-controller nodes
                frame.selVect = new int[len];
                // n counts Device nodes only, and other paths are deselected. Three paths holding
                // two devices give a selVect of those two ids once it is trimmed below.
                int n = 0;
                for(int i = 0; i < len; i++)
                {
                    Object obj = ((DefaultMutableTreeNode)frame.selPaths[i].getLastPathComponent()).getUserObject();
                    if(obj instanceof Device)
                        frame.selVect[n++] = ((Device)obj).getMyId();
                    else
                        frame.ctlrTree.getSelectionModel().removeSelectionPath(frame.selPaths[i]);
                }

                frame.selVect = Arrays.copyOf(frame.selVect, n);
                frame.selLength = Array.getLength(frame.selVect);
                // eh is asked only when two or more devices remain. Setting displayCtlrNo to -1
                // lets the next single connected controller pass the reload check below.
                if(frame.selLength > 1)
                {
                    frame.displayCtlrNo = -1;
                    frame.eh.multiCtlrEvtList(frame.selVect, frame.selLength);
                }
            }
        }
        catch(Exception exception) { }
        // Both items start disabled on every change, and only the IP and single-Device branches
        // enable them again.
        frame.menuItemClose.setEnabled(false);
        frame.menuItemCtlr.setEnabled(false);
        // selNode is not updated for a multi-selection, so this object and the status text come
        // from the last single selection.
        Object selObj = ((DefaultMutableTreeNode)frame.selNode).getUserObject();
        // The four connection names are compared with fixed text and also printed to standard
        // output. Later cases use localized resource labels, and any other node clears the status
        // bar.
        if(frame.selNode.toString().equals("RS-232"))
        {
            frame.statusBar1.setText(frame.res.getString("Double click this connection method to get connected."));
            System.out.println("RS-232");
        } else
        if(frame.selNode.toString().equals("In-Band SCSI"))
        {
            frame.statusBar1.setText(frame.res.getString("Double click this connection method to get connected."));
            System.out.println("In-Band SCSI");
        } else
        if(frame.selNode.toString().equals("PCI Bus"))
        {
            frame.statusBar1.setText(frame.res.getString("Double click this connection method to get connected."));
            System.out.println("PCI Bus");
        } else
        if(frame.selNode.toString().equals("Ethernet"))
        {
            frame.statusBar1.setText(frame.res.getString("Double click this connection method to get connected."));
            System.out.println("Ethernet");
        } else
        if(frame.selNode.toString().regionMatches(0, "IP", 0, 2) && len == 1)
        {
            frame.menuItemClose.setEnabled(true);
            frame.menuItemCtlr.setEnabled(true);
        } else
        if((selObj instanceof Device) && len == 1)
        {
            frame.menuItemCtlr.setEnabled(true);
            int serlNo = ((Device)selObj).getMyId();
            frame.displayCtlrPath = frame.selPaths[0];
            if(frame.eh.isCtlrConnect(serlNo))
            {
                frame.statusBar1.setText(frame.res.getString("This_controller_is_ON"));
                // Skips reloading when displayCtlrNo shows that this controller's log is already
                // displayed.
                if(serlNo != frame.displayCtlrNo)
                    frame.eh.displayCtlrLog(serlNo);
            } else
            {
                frame.statusBar1.setText(frame.res.getString("This_controller_is"));
                frame.eh.displayCtlrLog(-2);
            }
        } else
        if(frame.selNode.toString().equals("Fault Bus"))
            frame.statusBar1.setText(frame.res.getString("Fault_Bus_status_view"));
        else
        if(frame.selNode.toString().equals(frame.res.getString("Physical_View")))
            frame.statusBar1.setText(frame.res.getString("Physical_status_view_"));
        else
        if(frame.selNode.toString().equals(frame.res.getString("Logical_View")))
            frame.statusBar1.setText(frame.res.getString("Logical_status_view_"));
        else
        if(frame.selNode.toString().equals(frame.res.getString("Logical_Volume")))
            frame.statusBar1.setText(frame.res.getString("Logical_Volume_status"));
        else
        if(frame.selNode.toString().equals(frame.res.getString("Logical_Drive")))
            frame.statusBar1.setText(frame.res.getString("Logical_Drive_status"));
        else
            frame.statusBar1.setText("");
    }

    EWFrame_ctlrTree_treeSelectionAdapter(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
