/*
 * Shows an HTML help manual in a 640 by 480 window centred on the screen, with Contents, Previous
 * and Next buttons above a scrolling editor pane. The constructor first fills helpVect with the
 * manual's pages in reading order, loads entry 0, and only then builds the widgets and listeners
 * in jbInit. Navigation state is shared through idx, the position in helpVect that the buttons
 * step from, and current, the URL last asked for. Clicking a link loads its target and moves idx
 * to it when the target is one of the listed pages, so the buttons carry on from there.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

public class HelpFrame1 extends JFrame {
   JScrollPane jScrollPane1 = new JScrollPane();
   /**
    * Localised text is looked up in this shared bundle with the English phrase as the key, so each
    * key used below must exist in it or getString throws.
    */
   ResourceBundle res = GrmApplet.messages;

   BorderLayout borderLayout1 = new BorderLayout();
   
   /**
    * The single view for every page; it is read-only, and it is the source of the hyperlink events
    * handled below.
    */
   JEditorPane helpPane = new JEditorPane();
   /**
    * The owning frame, kept so its menuHelpContents item can be re-enabled when this window closes
    * or fails to load.
    */
   GrmFrame f;

   BevelPanel bevelPanel1 = new BevelPanel();

   FlowLayout flowLayout1 = new FlowLayout();

   JButton contents = new JButton();
   JButton previous = new JButton();
   JButton next = new JButton();
   
   /**
    * The URL most recently requested by a button or a link, whether or not it loaded.
    */
   URL current;
   /**
    * Page URLs in reading order; with the list built below it holds 77 entries, index 0 to 76, and
    * the contents page is both the first and the last.
    */
   Vector helpVect = new Vector();
   /**
    * Position in helpVect of the page the buttons treat as current; Contents resets it to 0 and
    * Previous and Next move it by one.
    */
   int idx = 0;
   /**
    * Scratch result of helpVect.indexOf for a clicked link, where -1 means the link is not one of
    * the listed pages.
    */
   int index;

   /**
    * Builds the page list and loads the first page before creating any widgets, so a missing help
    * page closes the window without it ever becoming visible.
    */
   public HelpFrame1(GrmFrame f) {
      this.f = f;
      
      try {
         initHelpVect();

         try {
         	// Loads entry 0, the contents page; it runs before jbInit, so no listeners are
         	// attached yet while this first page loads.
         	helpPane.setPage((URL) helpVect.elementAt(idx));
         }  
         catch(IOException io) {
         	// A missing first page is reported against the owner frame, because this window has
         	// not been laid out or shown yet.
         	JOptionPane.showMessageDialog(f, res.getString("Help files are missing !"), 
	          	res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
         	f.menuHelpContents.setEnabled(true);
   	      // The return skips jbInit and the setBounds and setVisible calls below, so the disposed
   	      // frame is never displayed.
   	      this.dispose();
	         return;
         }
         
         // Reached only after the first page loaded; any exception other than the IOException
         // above, for example elementAt(0) on an empty list, is swallowed below, so jbInit is
         // skipped and the frame is still shown.
         jbInit();
      }
      catch(Exception e) {}

//      Show the frame in the center of the screen
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the fixed 640 by 480 window; on a 1280 by 1024 screen x is (1280 - 640) / 2 = 320
      // and y is (1024 - 480) / 2 = 272.
      int x = (screen.width - 640) / 2;
      int y = (screen.height-480)/2;
      this.setBounds(x, y, 640, 480);
      this.setVisible(true);
   }

   /**
    * Sets the title and icon, registers the listeners, and places the button bar at the top and
    * the scrolling help pane in the centre.
    */
   private void jbInit() throws Exception {
      this.setTitle(res.getString("Help Contents"));
      // The icon is looked up relative to GrmTreeCellRenderer's class location, not this class's.
      this.setIconImage(new ImageIcon(GrmTreeCellRenderer.class.getResource("gif/about-S.GIF")).getImage());
      
      // Closing the window goes through this listener, which is given this frame.
      this.addWindowListener(new HelpFrame1_this_windowAdapter(this));
      
      this.getContentPane().setLayout(borderLayout1);
      // The hyperlink listener is added only here, so links in the first page do nothing until
      // jbInit has run.
      helpPane.addHyperlinkListener(new HelpFrame1_helpPane_hyperlinkAdapter(this));
      helpPane.setContentType("text/html");
      helpPane.setEditable(false);
      bevelPanel1.setLayout(flowLayout1);
      // A bevel setting of 0 is passed for the inner edge of the button bar.
      bevelPanel1.setBevelInner(0);
      contents.setText(res.getString("Contents"));
      contents.addActionListener(new HelpFrame1_contents_actionAdapter(this));
      previous.setText(res.getString("Previous"));
      previous.addActionListener(new HelpFrame1_previous_actionAdapter(this));
      next.setText(res.getString("Next"));
      next.addActionListener(new HelpFrame1_next_actionAdapter(this));
      // Left alignment keeps the three buttons packed at the left of the bar in the order they are
      // added below.
      flowLayout1.setAlignment(FlowLayout.LEFT);
      this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
      this.getContentPane().add(bevelPanel1,  BorderLayout.NORTH);
      bevelPanel1.add(contents, null);
      bevelPanel1.add(previous, null);
      bevelPanel1.add(next, null);
      jScrollPane1.getViewport().add(helpPane, null);
   }
   
   /**
    * Fills helpVect with the manual's pages in reading order, either on the applet's server or as
    * local files; any exception, such as a malformed URL, is swallowed, leaving only the entries
    * added before it.
    */
   void initHelpVect() {
   	try    {
	   	// All three applet location fields must be non-null to build server URLs; if any one is
	   	// null the local file URLs are used instead.
	   	if ((GrmApplet.protocol != null) && (GrmApplet.host != null) && (GrmApplet.file != null)) {
	        	// Each page URL is GrmApplet.file with "help/contents/" and the page name
	        	// appended, on GrmApplet.host over GrmApplet.protocol.
	        	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/toc.htm"));
	        	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch01.htm"));
	        	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0101.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0102.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0103.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0104.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch02.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0201.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0202.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0203.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020301.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020302.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020303.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0204.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020401.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020402.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020403.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020404.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch020405.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0205.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0206.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch03.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0301.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0302.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0303.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0304.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0305.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030501.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030502.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030503.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030504.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030505.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030506.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030507.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch030508.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0306.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch04.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0401.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0402.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0403.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0404.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0405.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0406.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0407.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0408.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0409.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0410.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0411.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0412.htm"));
           	helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0413.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0414.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0415.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0416.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0417.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0418.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch05.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0501.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0502.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0503.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0504.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0505.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0506.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0507.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0508.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0509.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0510.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0511.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/ch0512.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxA.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxB.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxB01.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxB02.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxB03.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxC.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxD.htm"));
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/apxE.htm"));
				// The contents page is listed again at the end, so Next from the last appendix
				// page lands on the contents page at index 76 rather than stopping.
				helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, 
               	GrmApplet.file + "help/contents/toc.htm"));
	   	}
      	else {
	        // The fallback uses the file protocol with an empty host and relative paths; it lists
	        // the same 77 pages in the same order as the branch above, so idx means the same page
	        // either way.
	        helpVect.addElement(new URL("file", "", "help/contents/toc.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch01.htm"));
	        helpVect.addElement(new URL("file", "", "help/contents/ch0101.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0102.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0103.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0104.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch02.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0201.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0202.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0203.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020301.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020302.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020303.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0204.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020401.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020402.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020403.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020404.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch020405.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0205.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0206.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch03.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0301.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0302.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0303.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0304.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0305.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030501.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030502.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030503.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030504.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030505.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030506.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030507.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch030508.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0306.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch04.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0401.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0402.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0403.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0404.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0405.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0406.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0407.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0408.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0409.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0410.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0411.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0412.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0413.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0414.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0415.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0416.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0417.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0418.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch05.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0501.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0502.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0503.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0504.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0505.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0506.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0507.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0508.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0509.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0510.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0511.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/ch0512.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxA.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxB.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxB01.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxB02.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxB03.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxC.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxD.htm"));
           helpVect.addElement(new URL("file", "", "help/contents/apxE.htm"));
	        // Closing entry, matching the trailing contents page of the server branch.
	        helpVect.addElement(new URL("file", "", "help/contents/toc.htm"));
      	}
	}
  	catch(Exception e) {}

   }
   
   /**
    * Re-enables the owner's Help Contents menu item, as the constructor does on a load failure,
    * then disposes this window.
    */
   void this_windowClosing(WindowEvent e) {
      f.menuHelpContents.setEnabled(true);
      this.dispose();    	
   }

   /**
    * Handles link activation and hover: activation loads the target and resyncs idx, while
    * entering and leaving a link only swap the cursor.
    */
   void helpPane_hyperlinkUpdate(HyperlinkEvent e) {
      try {
         if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // The wait cursor stays on while setPage fetches the linked page.
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            current = e.getURL();
            
         	// The page is loaded before idx is updated, so if setPage throws, the lookup below is
         	// skipped and idx keeps its old value.
         	helpPane.setPage(current);    
            // indexOf returns the first match, so a link to the contents page sets idx to 0 rather
            // than 76.
            index = helpVect.indexOf(current);
            // A link to a page outside the list keeps the old idx, so Previous and Next step from
            // the last listed page shown, not from the page now on screen.
            if(index != -1)
               idx = index;
               
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      	}
      	else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            // The hand cursor marks a link under the pointer; EXITED below puts the default cursor
            // back.
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
   		}
      	else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   		}
      }
      catch(IOException e1) {}         
      catch(Exception e1) {}   	
   }
   
   /**
    * Jumps back to the first entry, the contents page, and resets idx to 0 so later Previous and
    * Next steps start from the beginning.
    */
   void contents_actionPerformed(ActionEvent e) {
      
      idx = 0;
      current = (URL) helpVect.elementAt(idx);
      
      try {
         helpPane.setPage(current);
      }
      catch(IOException io) {
         // Unlike the constructor, a failed load here only warns; the window stays open and idx
         // stays at 0.
         JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"),
		          	res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      }
      catch(Exception e1) {}
   }

   /**
    * Moves idx back one entry and loads that page; at the start of the list it reloads the first
    * page instead of moving.
    */
   void previous_actionPerformed(ActionEvent e) {
      try {
         // At idx 0 the pre-decrement makes idx -1, and Vector.elementAt throws
         // ArrayIndexOutOfBoundsException for it.
         current = (URL) helpVect.elementAt(--idx);
      }  
      catch(ArrayIndexOutOfBoundsException ae) {
         // Undoes the decrement, so idx goes from -1 back to 0 and the first page is loaded again.
         current = (URL) helpVect.elementAt(++idx);
      }
      catch(Exception e1) {}
      
      // The load runs even when idx did not move, so pressing Previous on the first page simply
      // refreshes it.
      try {
         helpPane.setPage(current);
      }
      catch(IOException io) {
         JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"),
		          	res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      }
      catch(Exception e1) {}
   }
   
   /**
    * Moves idx forward one entry and loads that page; at the end of the list it reloads the last
    * page instead of moving.
    */
   void next_actionPerformed(ActionEvent e) {
      try {
         // With 77 entries, pressing Next at idx 76 gives idx 77, which elementAt rejects with
         // ArrayIndexOutOfBoundsException.
         current = (URL) helpVect.elementAt(++idx);
      }
      catch(ArrayIndexOutOfBoundsException ae) {
         // Undoes the increment, so idx goes from 77 back to 76 and the final contents entry is
         // loaded again.
         current = (URL) helpVect.elementAt(--idx);
      }
      catch(Exception e1) {}

      // As with Previous, a failed load only shows the warning, and idx keeps the new position
      // even though the page did not change.
      try {
         helpPane.setPage(current);
      }
      catch(IOException io) {
         JOptionPane.showMessageDialog(this, res.getString("Help files are missing !"),
		          	res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      }
      catch(Exception e1) {}
   }
}
