/*
 * Shows a 640x480 help window that browses a fixed, ordered list of ten HTML help pages in a
 * read-only editor pane. The constructor fills helpVect first and then builds the UI, because
 * jbInit loads the page at idx from that list. The Contents, Previous and Next buttons move idx
 * through the list and load the page there, and Previous and Next wrap at both ends. Clicked links
 * load any target and resync idx when the target is one of the listed pages. Closing the window
 * re-enables the owner frame's help menu item and disposes the frame.
 */
package grem;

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
import javax.swing.event.HyperlinkListener;

public class EWHelp2 extends JFrame {
  JScrollPane jScrollPane1 = new JScrollPane();
  ResourceBundle res = EvtWatch.messages;
  BorderLayout borderLayout1 = new BorderLayout();
  JEditorPane helpPane = new JEditorPane();
  /**
   * Owner frame whose help menu item is re-enabled when this window closes.
   */
  EWFrame f;
  BevelPanel bevelPanel1 = new BevelPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton contents = new JButton();
  JButton previous = new JButton();
  JButton next = new JButton();
  /**
   * Last URL loaded by a button or a clicked link.
   */
  URL current;
  /**
   * Ordered help pages, with the table of contents at position 0; the button handlers index into
   * it through idx.
   */
  Vector helpVect = new Vector();
  /**
   * Position in helpVect of the page being shown, kept within 0..size-1 by the button handlers.
   */
  int idx=0;
  /**
   * Scratch result of helpVect.indexOf, which is -1 when a URL is not in the list.
   */
  int index;

  public EWHelp2(EWFrame f) {
    this.f=f;
    // Exceptions from either step are swallowed, so the window is still sized and shown.
    try {
      initHelpVect();
      jbInit();
    }
    catch(Exception e) {
    }

	// Centers the fixed 640x480 window, so a 1920x1080 screen gives x = (1920-640)/2 = 640 and y =
	// (1080-480)/2 = 300.
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int x = (screen.width - 640)/2;
    int y = (screen.height - 480)/2;
    this.setBounds(x, y, 640, 480);
    this.setVisible(true);
  }
  private void jbInit() throws Exception {
    try {
      // Loads the first list entry, since idx is still 0 at this point.
      helpPane.setPage((URL)helpVect.elementAt(idx));
    } catch (IOException io) {
      JOptionPane.showMessageDialog(this,
                                    res.getString("Help files are missing !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
    }
	this.setTitle(res.getString("Help Contents"));
	this.setIconImage(new ImageIcon(grm.GrmApplet.class.getResource("gif/about-S.GIF")).getImage());
    this.addWindowListener(new EWHelp2_this_windowAdapter(this));
    this.getContentPane().setLayout(borderLayout1);
    // Link clicks and hovering inside the pane are routed to helpPane_hyperlinkUpdate.
    helpPane.addHyperlinkListener(new HyperlinkListener(){
      public void hyperlinkUpdate(HyperlinkEvent e){
      helpPane_hyperlinkUpdate(e);}
    });
    helpPane.setContentType("text/html");
    helpPane.setEditable(false);
    bevelPanel1.setLayout(flowLayout1);
    bevelPanel1.setBevelInner(0);
    contents.setText(res.getString("Contents"));
    contents.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        contents_actionPerformed(e);
      }
    });
    previous.setText(res.getString("Previous"));
    previous.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        previous_actionPerformed(e);
      }
    });
    next.setText(res.getString("Next"));
    next.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        next_actionPerformed(e);
      }
    });
    flowLayout1.setAlignment(FlowLayout.LEFT);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    this.getContentPane().add(bevelPanel1, BorderLayout.NORTH);
    bevelPanel1.add(contents, null);
    bevelPanel1.add(previous, null);
    bevelPanel1.add(next, null);
    jScrollPane1.getViewport().add(helpPane, null);
  }
  /**
   * Builds the ten page URLs in reading order, and both branches use the same relative paths.
   */
  void initHelpVect(){

    try{
    System.out.println("Protocol: "+EvtWatch.protocol);
    System.out.println("IP: "+EvtWatch.ip);
    System.out.println("Host: "+EvtWatch.host);
    System.out.println("Path: "+EvtWatch.file);

    // When all three connection values are set, pages are fetched from that host with
    // EvtWatch.file prepended directly to each relative path, with no separator added; otherwise
    // they become file URLs with an empty host.
    if(EvtWatch.protocol!=null && EvtWatch.host!=null &&
       EvtWatch.file!=null ){
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/toc.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch0601.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch0602.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch0603.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch0604.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch0605.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch0606.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch060601.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch060602.htm"));
    helpVect.addElement(new URL(EvtWatch.protocol,EvtWatch.host,EvtWatch.file+"em_help/contents/ch060603.htm"));
    }
    else{
    helpVect.addElement(new URL("file","","em_help/contents/toc.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch0601.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch0602.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch0603.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch0604.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch0605.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch0606.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch060601.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch060602.htm"));
    helpVect.addElement(new URL("file","","em_help/contents/ch060603.htm"));
     }
    }catch(Exception e ){}
  }
  /**
   * Invoked through the window adapter when the user closes the window.
   */
  void this_windowClosing(WindowEvent e) {
    f.menuItemHelp.setEnabled(true);
    this.dispose();
  }

  void helpPane_hyperlinkUpdate(HyperlinkEvent e){
    try{
      // Only activation loads a page; entering or leaving a link just switches between the hand
      // and default cursors.
      if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED){
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        current=e.getURL();
        helpPane.setPage(current);
        // A linked page that is not in helpVect leaves idx unchanged, so Previous and Next
        // continue from the last listed page shown.
        index=helpVect.indexOf(current);
        if(index!=-1){idx=index;}
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      else if(e.getEventType()==HyperlinkEvent.EventType.ENTERED){
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
      else if(e.getEventType()==HyperlinkEvent.EventType.EXITED){
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    catch(IOException e1){}
    catch(Exception e1){}
  }
  /**
   * Returns to the table of contents at position 0.
   */
  void contents_actionPerformed(ActionEvent e) {

    idx=0;
    current=(URL)helpVect.elementAt(idx);
    try{
      helpPane.setPage(current);
    }catch(IOException io){
      JOptionPane.showMessageDialog(this,
                                    res.getString("Help files are missing !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
    }catch(Exception e1){}
  }

  void previous_actionPerformed(ActionEvent e) {
    try{
      // Predecrement steps back one page, and at idx 0 this asks for element -1, which throws.
      current=(URL)helpVect.elementAt(--idx);
    }catch(ArrayIndexOutOfBoundsException ae){
      // Wraps from the first page to the last: idx is restored, then set to the last entry's
      // position, which is 9 with ten pages.
      idx++;
      current=(URL)helpVect.lastElement();
      index=helpVect.indexOf(current);
      if(index!=-1){idx=index;}
    } catch(Exception e1){}
    try{
      helpPane.setPage(current);
    }catch(IOException io){
      JOptionPane.showMessageDialog(this,
                                    res.getString("Help files are missing !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
    }catch(Exception e1){}
  }

    void next_actionPerformed(ActionEvent e) {
    try{
      // At the last page, ++idx equals the list size and elementAt throws.
      current=(URL)helpVect.elementAt(++idx);
    }catch(ArrayIndexOutOfBoundsException ae){
      // Wraps from the last page to the first: idx returns to the last position and is then set to
      // the first entry's position, 0.
      idx--;
      current=(URL)helpVect.firstElement();
      index=helpVect.indexOf(current);
      if(index!=-1){idx=index;}
    } catch(Exception e1){}
    try{
      helpPane.setPage(current);
    }catch(IOException io){
      JOptionPane.showMessageDialog(this,
                                    res.getString("Help files are missing !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
    }catch(Exception e1){}
  }

}
