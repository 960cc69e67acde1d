/*
 * Shows a dialog that asks for an IP address and a port, offers entries read from a local "ipport"
 * file, and records which button closed it. Both full constructors run jbInit, which builds the
 * layout, wires the listeners and calls initIpPort to fill the combo box and the parallel
 * ips/ports vectors. They then centre the dialog and call show(). When modal, show() blocks until
 * a button handler calls dispose(), after which the caller reads getResponse, getIp, getPort and
 * getPort1.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchCtlr  extends JDialog
{
  GrmResource res;
  /**
   * Values stored in response; it stays -1 until the OK, Default or Cancel handler runs.
   */
  public final static int DEFAULT_OPTION = 2;
  public final static int EXIT_OPTION    = 1;
  public final static int OK_OPTION      = 0;

  /**
   * Parsed from port1 on OK; if the text is not a number, it keeps its previous value, which is 0
   * at first.
   */
  int           port;
  int           response       = -1;
  /**
   * ip and port1 also serve as scratch buffers while initIpPort parses the file, and afterwards
   * hold the chosen address and the port text.
   */
  public String   ip             = "" ;
  public String   port1          = "" ;
  /**
   * ips and ports are parallel: element k of ports is the port for combo item k, and the item
   * listener relies on this.
   */
  public Vector   ips = new Vector();
  public Vector   ports = new Vector();
  
  JPanel panel1 = new JPanel();
  BevelPanel bevelPanel1 = new BevelPanel();
  JLabel connect = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JComboBox txtIp = new JComboBox();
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
  BoxLayout2 boxLayout21 = new BoxLayout2();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  KeyAdapter ka1;
  KeyAdapter ka2;
  /**
   * Kept in a field so the combo's action listener can detach it and attach it again.
   */
  ItemListener txtIplisten = null;

  /**
   * Delegates with modal false, so show() returns at once instead of waiting for a button.
   */
  public SearchCtlr(Frame frame, String title)
  {
    this(frame, title, false);
  }

  public SearchCtlr(Frame frame)
  {
    this(frame, "", false);
  }

  /**
   * Centres using the panel's preferred size; with a 1024x768 screen and the fixed 420x180 panel,
   * x=(1024-420)/2=302 and y=(768-180)/2=294.
   */
  public SearchCtlr(Frame frame, String title, boolean modal,GrmResource r)
  {
    super(frame, title, modal);

    try
    {
      this.res=r;
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    //  Get the size of the default screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = (int)panel1.getPreferredSize().getWidth();
    int h = (int)panel1.getPreferredSize().getHeight();
    int x = (dim.width - w)/2;
    int y = (dim.height - h)/2;
    setBounds(x,y,w,h);
    setResizable(false);
    show();
  }

  public SearchCtlr(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);

    try
    {
      // Takes its strings from the shared GrmApplet.messages instead of a passed-in resource.
      res=GrmApplet.messages;
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    //  Get the size of the default screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int w = (int)panel1.getPreferredSize().getWidth();
    int h = (int)panel1.getPreferredSize().getHeight();
    int x = (dim.width - w)/2;
    int y = (dim.height - h)/2;
    setBounds(x,y,w,h);
    setResizable(false);
    show();
  }

  private void jbInit() throws Exception
  {
    butOk.setSelected(true);
    butOk.setText("OK");
    // The literal is overwritten at once by the resource lookup, which is keyed by the English
    // text.
    butOk.setText(res.getString("OK2"));
    butOk.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        butOk_keyTyped(e);
      }
      public void keyPressed(KeyEvent e) {
        butOk_keyPressed(e);
      }
    });
    butOk.setToolTipText(res.getString("Connect to specified IP address"));
    butOk.setMnemonic('O');
butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
butDefault.setText("Default");
    butDefault.setText(res.getString("Default") );
    butDefault.setToolTipText(res.getString("Connect to local host"));
    butDefault.setMnemonic('D');
    butDefault.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        butDefault_actionPerformed(e);
      }
    });
butExit.setText("Cancel");
    butExit.setText(res.getString("Cancel"));
    butExit.setToolTipText(res.getString("Exit to Connection View"));
    butExit.setMnemonic('C');
    butExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        butExit_actionPerformed(e);
      }
    });
connect.setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/connect.GIF")));
    connect.setIconTextGap(20);

    // When langType is 'w', the heading uses style 1 (bold); otherwise it uses 0 (plain).
    if(GrmApplet.langType=='w')
       connect.setFont(new java.awt.Font("Dialog", 1, 14));
    else
       connect.setFont(new java.awt.Font("Dialog", 0, 14));

    connect.setForeground(Color.blue);
    connect.setText("Connect to RAID agent");
    jLabel3.setText(" IP  address :");
    jLabel4.setText("Port number :");
    connect.setText(res.getString("Connect to RAID agent"));
    jLabel3.setText( res.getString(" IP  address :"));
    jLabel4.setText( res.getString("Port number :"));

    txtIp.setPreferredSize(new Dimension(120, 21));
    txtIp.setToolTipText(res.getString("Input IP address format as : xxx.xxx.xxx.xxx"));
    txtIp.setEditable(true);
    // Runs before the item listener is attached, so the combo's automatic selection of the first
    // added item does not reach the listener; initIpPort sets that entry's port itself.
    initIpPort();
    txtIp.addItemListener(txtIplisten = new ItemListener()
      {
    	public void itemStateChanged(ItemEvent e)
    	{
    	  // ip is read before the index check; text typed into the editable combo gives index -1,
    	  // so ip updates while the port field is left as it is.
    	  ip = txtIp.getSelectedItem().toString();
          if(txtIp.getSelectedIndex() == -1) return;
    	  txtPort.setText(ports.elementAt(txtIp.getSelectedIndex()).toString());
     	  txtPort.requestFocus();
        }
      });
      // Fires on Enter in the combo editor; the item listener is detached while focus moves and
      // then reattached, so this focus change does not overwrite the port field.
      txtIp.addActionListener(new ActionListener(){
      	public void actionPerformed(ActionEvent e)
        {
          // Move focus without letting the item listener react to this change
          txtIp.removeItemListener(txtIplisten);
          txtPort.requestFocus();
          txtIp.addItemListener(txtIplisten);
        }
     });

    txtPort.setPreferredSize(new Dimension(120, 21));
    txtPort.setToolTipText("Default: 58632(Normal), 58630(SSL)");
    txtPort.setEditable(true);
    txtPort.removeKeyListener(ka2);
    txtPort.addKeyListener(ka2 =new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        txtPort_keyPressed(e);
      }
    });
    txtPort.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        txtPort_actionPerformed(e);
      }
    });
    // Closing the window disposes the dialog and calls GrmApplet.myExit without changing response;
    // any exception is ignored.
    this.addWindowListener(new WindowAdapter()
    {
        public void windowClosing(WindowEvent e)
    	{
          try
          {
            dispose();
            GrmApplet.myExit();
          }
          catch(Exception ex){}
        }
    });

    panel1.setLayout(borderLayout2);
    bevelPanel2.setLayout(verticalFlowLayout1);
    groupBox1.setLayout(boxLayout21);
    boxLayout21.setAxis(BoxLayout.Y_AXIS);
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
    // The fixed preferred size also sets the dialog's bounds in the constructors.
    panel1.setPreferredSize(new Dimension(420, 180));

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
    panel1.add(bevelPanel2,  BorderLayout.EAST);
    bevelPanel2.add(butOk, null);
    bevelPanel2.add(butExit, null);
    bevelPanel2.add(butDefault, null);
    getContentPane().add(panel1, null);
  }

  /**
   * response is set before validation, so after the empty-address warning it is already OK_OPTION
   * while the dialog stays open. If the port text does not parse, port1 keeps that raw text and
   * port keeps its old value.
   */
  void butOk_actionPerformed(ActionEvent e)
  {
    response = SearchCtlr.OK_OPTION;
    Object selected = txtIp.getSelectedItem();
    ip = (selected == null) ? "" : selected.toString();
          
    if (ip.length() == 0)
    {
      JOptionPane.showMessageDialog (this, res.getString("Please input IP address to connect !"),
                                  res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
      return;
    }

    try
    {
      port1 = txtPort.getText();
      port = Integer.parseInt(port1);
    }
    catch(NumberFormatException Ex)
    {

    }
    this.dispose();

  }

  /**
   * Uses the loopback address and port 58632 without reading either field.
   */
  void butDefault_actionPerformed(ActionEvent e)
  {
    response = SearchCtlr.DEFAULT_OPTION;
    ip = "127.0.0.1";
    port = 58632;
    port1 = "58632";
    this.dispose();
  }

  void butExit_actionPerformed(ActionEvent e)
  {
    response = SearchCtlr.EXIT_OPTION;
    this.dispose();
  }

  public int getResponse()
  {
    return response;
  }

  /**
   * Enter in the port field moves focus to OK, where a further Enter is handled by
   * butOk_keyPressed.
   */
  void txtPort_actionPerformed(ActionEvent e)
  {
    butOk.requestFocus();
  }

  void txtPort_keyPressed(KeyEvent e)
  {
    if(e.getKeyCode()== KeyEvent.VK_ALT){
    }
  }

  // Reads "ip:port;" entries from the local file "ipport"
  void initIpPort()
  {
    boolean flag = true;
    boolean first = false;
    int i;
    InputStreamReader in;

    try
    {
      in = new FileReader("ipport");
      if(in != null)
      {
        i = in.read();
        // Stops when read() returns -1 at end of file or a NUL character (0).
        while(i > 0) {
          if((char)i == ';')
          {
            txtIp.addItem(new String(ip));
            // Only the first entry's port is copied into the port field, matching the combo's
            // automatic selection of its first item.
            if(!first) {
              first = true;
              txtPort.setText(port1);
            }

            ips.addElement(ip);
            ports.addElement(port1);
            // Resetting flag and the buffers starts the next entry; text after the last ';' stays
            // in ip and port1.
            flag = true;
            ip = "";
            port1 = "";
          }
          else
          if(((char)i != ':') && flag)
            ip += (char)i;
          else
          if(((char)i != ':') && !flag)
            port1 += (char)i;
          else
            flag = false;
          i = in.read();
        }
        in.close();
      }
    }
    catch(IOException Ex)
    {
    }

    // Falls back to 58632 when no complete entry was read.
    if (ips.size() == 0) txtPort.setText("58632");
  }

  /**
   * Meant to be read after the dialog closes; ip holds the last value set by a handler or by
   * initIpPort.
   */
  public String getIp() {return ip;}
  public void setIp(String s) {this.ip = s;}
  public int getPort(){return port;}
  /**
   * Returns the raw port text, which may not be numeric.
   */
  public String getPort1(){return port1;}

  void butOk_keyTyped(KeyEvent e) {

  }

  /**
   * Repeats the OK button's action for the Enter key, including the empty-address warning that
   * returns without closing.
   */
  void butOk_keyPressed(KeyEvent e) {
     if(e.getKeyCode() == KeyEvent.VK_ENTER) {
        response = SearchCtlr.OK_OPTION;
        Object selected = txtIp.getSelectedItem();
        ip = (selected == null) ? "" : selected.toString();

        if (ip.length() == 0)
        {
          JOptionPane.showMessageDialog (this, res.getString("Please input IP address to connect !"),
                                  res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
          return;
        }

        try
        {
          port1 = txtPort.getText();
          port = Integer.parseInt(port1);
        }
        catch(NumberFormatException Ex)
        {

        }
        this.dispose();
     }

  }

  /**
   * Does not create the dialog; it only prints a line.
   */
  public static void main(String[] args)
  {
    System.out.println("Hello World!");

  }
}
