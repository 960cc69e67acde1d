/*
 * Keeps the GrmFrame's selNode and status bar in line with the connection tree selection. The four
 * node labels RS-232, In-Band SCSI, Ethernet and PCI Bus get the localized double-click hint, and
 * any other node gets the localized Disconnected text.
 */
package grm;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class GrmFrame_conTree_treeSelectionAdapter implements TreeSelectionListener {
  private final GrmFrame owner;

  GrmFrame_conTree_treeSelectionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void valueChanged(TreeSelectionEvent e) {
    // A cleared selection has no lead path; the exception is swallowed and selNode keeps the node
    // it held before, which the label tests below then use.
    try {
      owner.selNode = e.getNewLeadSelectionPath().getLastPathComponent();
    }
    catch (Exception ex) {}

    if (owner.selNode.toString().equals("RS-232"))
    {
      owner.statusBar1.setText(owner.res.getString("Double click this connection method to get connected."));
    }
    else if (owner.selNode.toString().equals("In-Band SCSI"))
    {
      owner.statusBar1.setText(owner.res.getString("Double click this connection method to get connected."));
    }
    else if (owner.selNode.toString().equals("Ethernet"))
    {
      owner.statusBar1.setText(owner.res.getString("Double click this connection method to get connected."));
    }
    else if (owner.selNode.toString().equals("PCI Bus"))
    {
      owner.statusBar1.setText(owner.res.getString("Double click this connection method to get connected."));
    }
    else
    {
      owner.statusBar1.setText(owner.res.getString("Disconnected"));
    }
  }
}
