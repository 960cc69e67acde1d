/*
 * Shows a small connection dialog that lets the user choose the address and port of a RAID agent,
 * then records the choice in fields a caller reads after the dialog closes. The constructor builds
 * and lays out the widgets, prefills both text fields from an "ipport" file and shows the dialog.
 * Each button stores a response code, sets the ip and port fields as needed, and disposes the
 * dialog. The labels come from EvtWatch.messages, so that bundle must be loaded before this dialog
 * is constructed.
 */
package grem;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import grm.GrmApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EWSearchCtlr extends JDialog {

  /**
   * Read once, when the field is initialised; if EvtWatch.messages is still null, the first
   * getString call in jbInit throws, the constructor catches it, and the dialog is never shown.
   */
  ResourceBundle res=EvtWatch.messages;
  public static final int DEFAULT_OPTION = 2;
  public static final int EXIT_OPTION = 1;
  public static final int OK_OPTION = 0;
  int port;
  /**
   * Stays -1 until a button or the window's close box sets one of the three option codes, so a
   * caller can tell "nothing chosen yet" from a real choice.
   */
  int response = -1;
  /**
   * Starts empty because initIpPort appends characters onto it and onto port1.
   */
  String ip = new String();
  String port1 = new String();
  JPanel panel1 = new JPanel();
  BevelPanel bevelPanel1 = new BevelPanel();
  JLabel connect = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField txtIp = new JTextField();
  JTextField txtPort = new JTextField();
  JButton butOk = new JButton();
  JButton butDefault = new JButton();
  JButton butExit = new JButton();
  BevelPanel bevelPanel2 = new BevelPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  GroupBox groupBox1 = new GroupBox();
  BevelPanel bevelPanel3 = new BevelPanel();
  BevelPanel bevelPanel4 = new BevelPanel();
  BevelPanel bevelPanel6 = new BevelPanel();
  BoxLayout2 BoxLayout21 = new BoxLayout2();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  KeyAdapter ka1, ka2;
  InputStream     inStream;
  OutputStream    outStream;
  URL ipURL;
  public EWSearchCtlr( Frame frame )
  {
    this( frame, "" );
  }

  public EWSearchCtlr( Frame frame, String title )
  {
    this( frame, title, false );
  }

  /**
   * With modal set to true, show() blocks here until a button or the close box disposes the
   * dialog, so getResponse can be read as soon as the constructor returns.
   */
  public EWSearchCtlr( Frame frame, String title, boolean modal )
  {
    super( frame, title, modal );
    try
    {
      jbInit();
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      int w = (int) panel1.getPreferredSize().getWidth();
      int h = (int) panel1.getPreferredSize().getHeight();
      // This centres the dialog on the screen. The size comes from the 420x160 preferred size set
      // in jbInit, so on a 1024x768 screen x = (1024-420)/2 = 302 and y = (768-160)/2 = 304.
      int x = (screen.width - w) / 2;
      int y = (screen.height - h) / 2;
      setBounds(x , y, w, h);
      setResizable(false);
    // pack() after setBounds keeps that position but may change the size to fit the contents.
    pack();
      show();

    }
    catch( Exception exception )
    {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    butOk.setSelected(true);
    butOk.setText( res.getString ("OK1"));
    butOk.setToolTipText( res.getString ("Connect to specified IP address" ));
    butOk.setMnemonic('O');
    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
    butDefault.setText( res.getString ("Default"));
    butDefault.setToolTipText( res.getString ("Connect to local host"));
    butDefault.setMnemonic('L');
    butDefault.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butDefault_actionPerformed(e);
      }
    });
    butExit.setText( res.getString ("Cancel"));
    butExit.setToolTipText("Exit to Connection View");
    butExit.setMnemonic('C');
    butExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butExit_actionPerformed(e);
      }
    });
    connect.setIcon(new ImageIcon(GrmApplet.class.getResource("gif/connect.GIF")));
    connect.setIconTextGap(20);
    connect.setFont(new Font("Dialog", 1, 14));
    connect.setForeground(Color.blue);
    connect.setText( res.getString ("Connect to RAID agent"));
    jLabel3.setText(res.getString(" IP  address :"));
    jLabel4.setText(res.getString("Port number :"));
    txtIp.setPreferredSize(new Dimension(100, 21));
    txtIp.setToolTipText(res.getString("Input IP address format as : xxx.xxx.xxx.xxx"));
    txtIp.removeKeyListener(ka1 );
    ka1 = new EWSearchCtlr_txtIp_keyAdapter(this);
    txtIp.addKeyListener(ka1);
    txtIp.setText("");
    txtIp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtIp_actionPerformed(e);
      }
    });
    txtPort.setPreferredSize(new Dimension(100, 21));
    txtPort.setToolTipText(res.getString("Input port number for agent"));
    txtPort.removeKeyListener(ka2 );
    ka2 = new EWSearchCtlr_txtPort_keyAdapter(this);
    txtPort.addKeyListener(ka2);
    txtPort.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtPort_actionPerformed(e);
      }
    });
    // Closing the window counts as Cancel, so a caller sees EXIT_OPTION rather than -1.
    addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
           try
           {
             response = EXIT_OPTION;
             dispose();
           }
           catch(Exception err){}
         }
    });
    panel1.setLayout(borderLayout2);
    bevelPanel2.setLayout(verticalFlowLayout1);
    groupBox1.setLayout(BoxLayout21);
    BoxLayout21.setAxis(BoxLayout.Y_AXIS);
    bevelPanel6.setLayout(flowLayout1);
    bevelPanel4.setLayout(flowLayout3);
    flowLayout3.setHgap(20);
    bevelPanel3.setLayout(flowLayout4);
    flowLayout4.setHgap(20);
    bevelPanel2.setBevelInner(0);
    bevelPanel1.setLayout(borderLayout1);
    bevelPanel1.setBevelInner(0);
    bevelPanel6.setBevelInner(0);
    bevelPanel4.setBevelInner(0);
    bevelPanel3.setBevelInner(0);
    panel1.setPreferredSize(new Dimension(420, 160));
    panel1.add(bevelPanel1, BorderLayout.CENTER);
    bevelPanel1.add(groupBox1, BorderLayout.CENTER);
    groupBox1.add(bevelPanel6, null);
    bevelPanel6.add(connect, null);
    groupBox1.add(bevelPanel4, null);
    bevelPanel4.add(jLabel3, null);
    bevelPanel4.add(txtIp, null);
    groupBox1.add(bevelPanel3, null);
    bevelPanel3.add(jLabel4, null);
    bevelPanel3.add(txtPort, null);
    panel1.add(bevelPanel2, BorderLayout.EAST);
    bevelPanel2.add(butOk, null);
    bevelPanel2.add(butExit, null);
    bevelPanel2.add(butDefault, null);
    getContentPane().add(panel1);
    // The fields must already exist at this point, because initIpPort writes the values it reads
    // into txtIp and txtPort.
    initIpPort();
    pack();
  }

  void butOk_actionPerformed(ActionEvent e)
  {
    // The response is set before the empty-address check, so after the warning the dialog stays
    // open with response already OK_OPTION.
    response = OK_OPTION;
    ip = txtIp.getText();
    if (ip.length()==0) {
      JOptionPane.showMessageDialog(this, res.getString("Please input IP address to connect !"), res.getString("Warning")
                                    , JOptionPane.WARNING_MESSAGE);
      return;
    }
    try{
      // If the port text does not parse, port keeps its previous value, which is 0 if nothing else
      // has set it.
      port = Integer.parseInt (txtPort.getText());
    }
    catch (NumberFormatException err){}
    dispose();
  }

  void butDefault_actionPerformed(ActionEvent e)
  {
      response = DEFAULT_OPTION;
      // Only the fields change here; the text boxes still show whatever was typed.
      ip = "127.0.0.1";
      port = 58632;
      dispose();
  }

  void butExit_actionPerformed(ActionEvent e)
  {
    response = EXIT_OPTION;
    dispose();
  }

  // Reads "ip:port;" from the file "ipport" in the working directory
  void initIpPort() {
     // While f is true, characters go to ip; the first ':' turns it false, and later characters go
     // to port1.
     boolean f = true;
    try{
      InputStreamReader in = new FileReader("ipport");
      int c;
      if (in!=null){
        int  ep = (int)':';
        int  es = (int)';';
        c = in.read();
        while ( c>0 && c != es){
          if (c != ep && f) ip += String.valueOf((char)c);
          else if (c != ep && !f) port1 += String.valueOf((char)c);
          else f = false;
          c = in.read();
        }
      }
    }
    catch (IOException e){}
    txtIp.setText(ip);
    // With no port in the file, the field falls back to 58632, the same port the Default button
    // uses.
    if (port1.length() == 0) {txtPort.setText("58632"); port1 = "58632"; }
    else txtPort.setText(port1);
  }

  public int getResponse()
  {
      return response;
  }

  void txtIp_actionPerformed(ActionEvent e) {
    // Pressing Enter in the address box moves focus to the port box. Enter there moves focus to OK
    // without pressing it.
    txtPort.requestFocus();
  }

  void txtPort_actionPerformed(ActionEvent e) {
    butOk.requestFocus();
  }

  void txtIp_keyPressed(KeyEvent e) {
    if (e.getKeyCode()== KeyEvent.VK_ALT) txtIp.setEditable( false );
  }

  void txtPort_keyPressed(KeyEvent e) {
    if (e.getKeyCode()== KeyEvent.VK_ALT)txtPort.setEditable( false );
  }
}
