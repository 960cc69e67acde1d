/*
 * Returns the main window to its disconnected state and, when an enclosure layout exists, stores
 * that layout on the controller. The constructor clears the shared connection flag, resets menus,
 * buttons and the centre pane, then calls saveEnclosureFile. That method scans the two static
 * enclosure tables and writes one local file per table, made of fixed 16-character text records.
 * It uploads each file through the controller's writeFile in 16-byte chunks and then deletes the
 * local copies. The constructor catches and prints any exception instead of passing it on.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

public class GrmAfterDisconnect{

    /**
     * Localised message bundle taken from GrmApplet.messages, used here for the status bar text.
     */
    ResourceBundle res;

    public GrmAfterDisconnect(GrmFrame gFrame){
        res=GrmApplet.messages;
        try{
	    // set global flag
	    GrmAfterConnect.isConnected = false;
	    // The frame is reset before saving, so the window is back on the connection tree even if
	    // saving the enclosure file throws; saving only happens when GrmFrame.en is set.
	    resetGrmFrame(gFrame);
            //save en file to server
            if(GrmFrame.en != null)
                GrmAfterDisconnect.saveEnclosureFile(gFrame);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only connect and help stay enabled, plus the agent entry in one case, and the connection
     * tree replaces the desktop in the centre of the content pane.
     */
    public void resetGrmFrame(GrmFrame f){
	// enable connection
	f.menuFileConnect.setEnabled(true);
	f.menuFileDisconnect.setEnabled(false);
	// The agent menu is offered only for a standalone run entered through main, where enterType
	// stays 0; the two embedding constructors set it to 1 or 2.
	if ( (GrmApplet.isStandalone)&&(GrmApplet.enterType==0) ) 
        	f.menuFileAgent.setEnabled(true);
	else f.menuFileAgent.setEnabled(false);
	f.menuOpen.setEnabled(false);
        f.menuOpenEnclosure.setEnabled(false);
        f.menuOpenPanelView.setEnabled(false);
	f.menuOpenRaidView.setEnabled(false);
        f.menuOpenEventlog.setEnabled(false);
        f.menuOpenStatisticsCache.setEnabled(false);
        f.menuOpenStatisticsRw.setEnabled(false);
        f.menuView.setEnabled(false);
        f.menuHelp.setEnabled(true);
        f.menuHelpAbout.setEnabled(true);    
     	f.butConnect.setEnabled(true);
        f.butDisconnect.setEnabled(false);
        f.butEnclosure.setEnabled(false);
        f.butPanelView.setEnabled(false);
        f.butRaidView.setEnabled(false);
        f.butEvtlog.setEnabled(false);
        f.butStatistics.setEnabled(false);
        f.butTile.setEnabled(false);
            //destroy the desktop
        f.desktop.removeAll();
        // The desktop's internal frames are cleared first, then the desktop itself leaves the
        // content pane so the scroll pane can take the centre slot.
        f.getContentPane().remove(f.desktop);

	// updateUI refreshes the tree's look before it is put back into the scroll pane's viewport.
	GrmFrame.conTree.updateUI();
        GrmFrame.conScrollPane.getViewport().add(GrmFrame.conTree,null); 

        f.getContentPane().add(GrmFrame.conScrollPane,BorderLayout.CENTER);
        // validate lays out the swapped components and repaint redraws them, so the change shows
        // at once.
        f.getContentPane().validate();
        f.getContentPane().repaint();

        f.statusBar1.setText(res.getString("Double Click or choose Connect to get connected."));
    }

    /**
     * Writes hTable to a .h file and vTable to a .v file, named after the controller serial in
     * hex. The serial is masked to an unsigned 32-bit value first: an int serial of -1 becomes
     * 0xFFFFFFFF and gives sffffffff.h and sffffffff.v.
     */
    public static void saveEnclosureFile(GrmFrame f){

        long serialNo = (long)(GrmFrame.ctlr.getSerialNo()) & 0xFFFFFFFFL ;
        String sn = Long.toHexString(serialNo);
        int hRows = Enclosure.hTable.getRowCount();
        int hCols = Enclosure.hTable.getColumnCount();

        int vRows = Enclosure.vTable.getRowCount();
        int vCols = Enclosure.vTable.getColumnCount();
	// dc counts the cells holding a Disk or a Device and goes into the header as Disk Count, so
	// Device cells are counted too.
	int dc=0;
	for(int i=0;i<hRows;i++)
	    for(int j=0;j<hCols;j++)
		if(Enclosure.hTable.getValueAt(i,j) instanceof Disk || Enclosure.hTable.getValueAt(i,j) instanceof Device)
		    dc++;
        // An empty table still gets a header-only file with zero counts, so a file is still
        // written and uploaded for it.
        if(hRows != 0 && hCols != 0){
            GrmAfterDisconnect.initEnclosureFile("s".concat(sn).concat(".h"),hRows,hCols,dc);
            Object val;
            for(int i=0;i<hRows;i++){
                for(int j=0;j<hCols;j++){
                    if((val = Enclosure.hTable.getValueAt(i,j)) instanceof Disk){
                        // Each occupied cell appends four records; a 2 by 3 table with 4 occupied
                        // cells gives 4 header records plus 16 cell records, 320 characters in
                        // all.
                        GrmAfterDisconnect.refreshEnclosureFile("s".concat(sn).concat(".h"), (Disk) val, i, j);
                    }else if((val = Enclosure.hTable.getValueAt(i,j)) instanceof Device){
                        GrmAfterDisconnect.refreshEnclosureFile1("s".concat(sn).concat(".h"), (Device)val, i, j);
                    }
                }
            }
        }
	else{
            GrmAfterDisconnect.initEnclosureFile("s".concat(sn).concat(".h"), 0, 0, 0);
        }
	// The count is reset so the vTable header counts only its own cells.
	dc=0;
	for(int i=0;i<vRows;i++)
	    for(int j=0;j<vCols;j++)
		if(Enclosure.vTable.getValueAt(i,j) instanceof Disk || Enclosure.vTable.getValueAt(i,j) instanceof Device)
		    dc++;
        if(vRows != 0 && vCols != 0){
            GrmAfterDisconnect.initEnclosureFile("s".concat(sn).concat(".v"),vRows,vCols,dc);
            Object val1;
            for(int i=0;i<vRows;i++){
                for(int j=0;j<vCols;j++){
                    if((val1 = Enclosure.vTable.getValueAt(i,j)) instanceof Disk){
                        GrmAfterDisconnect.refreshEnclosureFile("s".concat(sn).concat(".v"), (Disk) val1, i, j);
                    }else if((val1 = Enclosure.vTable.getValueAt(i,j)) instanceof Device){
                        GrmAfterDisconnect.refreshEnclosureFile1("s".concat(sn).concat(".v"), (Device)val1, i, j);
                    }
                }
            }
        }else{
            GrmAfterDisconnect.initEnclosureFile("s".concat(sn).concat(".v"),0,0,0);
        }
        // Both files are uploaded before they are deleted, because saveToServer reads the local
        // copy.
        GrmAfterDisconnect.saveToServer("s".concat(sn).concat(".h"));
        GrmAfterDisconnect.saveToServer("s".concat(sn).concat(".v"));
        GrmAfterDisconnect.clearFromLocal("s".concat(sn).concat(".h"));
        GrmAfterDisconnect.clearFromLocal("s".concat(sn).concat(".v"));
    }

    /**
     * Appends one cell as four records: row, column, the disk's physical channel id and its SCSI
     * id. Append mode keeps the header and the cells already written.
     */
    private static void refreshEnclosureFile(String fileName, Disk disk, int row, int col){
        try{
            FileWriter out = new FileWriter(fileName,true);
            out.write(GrmAfterDisconnect.getFormattedString("Row:"
                    .concat(String.valueOf(row))));
            out.write(GrmAfterDisconnect.getFormattedString("Column:"
                    .concat(String.valueOf(col))));
            out.write(GrmAfterDisconnect.getFormattedString("Channel:"
                    .concat(String.valueOf(disk.getChannel().getPhysicalChannelId()))));
            out.write(GrmAfterDisconnect.getFormattedString("ID:"
                    .concat(String.valueOf(disk.getScsiId()))));
            out.flush();
            out.close();
        }catch(IOException e){
            System.err.println(e);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same record layout as refreshEnclosureFile, but for a Device the last two records hold its
     * controller class and its serial number.
     */
    private static void refreshEnclosureFile1(String fileName, Device device, int row, int col){
        try{
            FileWriter out = new FileWriter(fileName,true);
            out.write(GrmAfterDisconnect.getFormattedString("Row:"
                    .concat(String.valueOf(row))));
            out.write(GrmAfterDisconnect.getFormattedString("Column:"
                    .concat(String.valueOf(col))));
            out.write(GrmAfterDisconnect.getFormattedString("Controller:"
                    .concat(String.valueOf((device.getControllerClass())))));
            out.write(GrmAfterDisconnect.getFormattedString("SerialNo:"
                    .concat(String.valueOf(device.getSerialNo()))));
            out.flush();
            out.close();
        }catch(IOException e){
            System.err.println(e);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates or truncates the file and writes the four header records; the cell writers append
     * after them, so this must run first for each file.
     */
    private static void initEnclosureFile(String fileName,int rows,int cols,int dc){
        try{
            FileWriter out = new FileWriter(fileName);
            out.write(GrmAfterDisconnect.getFormattedString("S/N:"
                    .concat(String.valueOf((long)(GrmFrame.ctlr.getSerialNo()) &0xFFFFFFFFL))));
            out.write(GrmAfterDisconnect.getFormattedString("Row Count:"
                    .concat(String.valueOf(rows))));
            out.write(GrmAfterDisconnect.getFormattedString("Column Count:"
                    .concat(String.valueOf(cols))));
            out.write(GrmAfterDisconnect.getFormattedString("Disk Count:"
                    .concat(String.valueOf(dc))));
            out.flush();
            out.close();
        }catch(IOException e){
            System.err.println(e);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // pads or truncates to a fixed 16-character record
    private static String getFormattedString(String text){
        StringBuffer sb = new StringBuffer(text);
        // Growing fills with NUL characters, so "Row:3" becomes its 5 characters plus 11 NULs;
        // text longer than 16 characters is cut off.
        sb.setLength(16);
        return sb.toString();
    }

    /**
     * Removes the local copy once it has been uploaded.
     */
    public static void clearFromLocal(String fileName){
        File file = new File(fileName);
        try{
            file.delete();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // uploads the file to the controller in 16-byte chunks
    private static void saveToServer(String fileName){

        byte buffer[];
        int len = 0;
        // c is first a one-byte read slot and then the 16-byte chunk passed to the controller.
        byte c[] = new byte[16];
        Vector bufVect= new Vector();
        try{
            // The whole file is read character by character into a Vector of Byte, then unboxed
            // into buffer.
            FileReader in = new FileReader(fileName);
            while((c[0] = (byte)in.read()) != -1)
                bufVect.addElement(new Byte(c[0]));
            in.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        len = bufVect.size();
        Byte s[] = new Byte[len];
        bufVect.copyInto(s);
        buffer = new byte[len];
        for(int i=0;i<len;i++){
            buffer[i] = (byte)s[i];
        }
        int fileLength = len;
        int offset = 0;
        // Every record is 16 characters, so with single-byte characters each chunk is full: a
        // 320-character file goes out as 20 writes at offsets 0, 16, and so on up to 304.
        while(fileLength>0) {
            for(int i=0;i<16;i++) {
                  c[i] = buffer[i+offset];
            }
            GrmFrame.ctlr.writeFile(fileName, offset, 16, c);
            fileLength = fileLength-16;
            offset = offset+16;
        }
    }
}
