package grem;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class EWDialog
  extends JDialog
{
  /**
   * Shared by the built-in text block and the key-triggered message.
   */
  static String version = "Version 1.11N";
  String copyright = "Copyright (c) 1999-2000";
  JPanel panel1 = new JPanel();
  ResourceBundle res = EvtWatch.messages;
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JPanel insetsPanel2 = new JPanel();
  JPanel insetsPanel3 = new JPanel();
  JButton ok_But = new JButton();
  JLabel imageControl1 = new JLabel();
  ImageIcon imageIcon;
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  GroupBox groupBox1 = new GroupBox();
  TitledBorder titledBorder1;
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JTextArea jtextArea1 = new JTextArea();
  GridLayout gridLayout1 = new GridLayout();
  /**
   * Key-handler state: step reaching 4 triggers the message, and onlyoem stays true only if the
   * second text file was read without an IOException.
   */
  boolean ctlr=false;
  int step=0;
  boolean onlyoem=true;
  JScrollPane jScrollPane1 = new JScrollPane();

  public EWDialog(Frame frame, String title)
  {
    this(frame, title, false);
  }

  public EWDialog(Frame frame)
  {
    this(frame, "", false);
  }

  /**
   * Centers the dialog from panel1's preferred size of 450 by 200; on a 1024 by 768 screen that
   * gives x = 287 and y = 284. The later pack() resizes to the layout's preferred size but keeps
   * that origin, and show() on a modal dialog blocks until the dialog is closed.
   */
  public EWDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      // Layout and text loading must run before the centering below, because the size is read from
      // panel1 after jbInit sets its preferred size.
      jbInit();;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

    int w = (int)panel1.getPreferredSize().getWidth();
    int h = (int)panel1.getPreferredSize().getHeight();
    int x = (screen.width - w)  / 2;
    int y = (screen.height - h) / 2;

    setBounds(x,y,w,h);
    setSize(new Dimension(w,h));
    setResizable(false);
    pack();
    show();
  }


  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder("");
    panel1.setLayout(borderLayout1);
    panel2.setLayout(borderLayout3);
    insetsPanel1.setLayout(flowLayout1);
    insetsPanel2.setLayout(flowLayout1);
    insetsPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
    insetsPanel2.setPreferredSize(new Dimension(80, 24));
    insetsPanel3.setLayout(gridLayout1);
    insetsPanel3.setBorder(new EmptyBorder(10, 60, 10, 10));
    insetsPanel3.setPreferredSize(new Dimension(280, 50));
    ok_But.setMnemonic('O');
    ok_But.setText(res.getString("OK1"));
    ok_But.addActionListener(new EWDialog_ok_But_actionAdapter(this));
    insetsPanel1.setPreferredSize(new Dimension(400, 37));
    groupBox1.setLayout(borderLayout2);
    panel1.setBorder(titledBorder1);
    panel1.setPreferredSize(new Dimension(450, 200));
    flowLayout1.setVgap(2);
    panel2.setPreferredSize(new Dimension(360, 116));
    jtextArea1.addKeyListener(new EWDialog_jtextArea1_keyAdapter(this));
    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    panel1.add(groupBox1, BorderLayout.CENTER);
    groupBox1.add(panel2, BorderLayout.CENTER);
    panel2.add(insetsPanel2, BorderLayout.WEST);
    // The icon is loaded as a resource relative to grm.GrmApplet, so the image has to sit beside
    // that class on the classpath.
    imageControl1.setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/about-Nb.gif")));
    jtextArea1.setEditable(false);
    insetsPanel2.add(imageControl1, null);
    panel2.add(insetsPanel3, BorderLayout.CENTER);
    insetsPanel3.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jtextArea1, null);
    insetsPanel1.add(ok_But, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    getContentPane().add(panel1);

    BufferedReader in = null;
    String tempstr = "";
    String licensestr = "";
    int numrows = 0;
    // Any IOException, including a missing file, skips this append entirely, since text is added
    // only after the whole file has been read.
    try
    {
      in = new BufferedReader(new FileReader("EMOEM.TXT"));
      while( (tempstr = in.readLine()) != null )
      {
	numrows++;
	licensestr = licensestr + tempstr + "\n";
      }
      jtextArea1.append(licensestr);
      jtextArea1.append("\n");
    }
    catch (IOException e)
    {
    }
    try
    {
      in = new BufferedReader(new FileReader("EMOOEM.TXT"));
      while( (tempstr = in.readLine()) != null )
      {
	numrows++;
	licensestr = licensestr + tempstr + "\n";
      }
      jtextArea1.append(licensestr);
      jtextArea1.append("\n");
    }
    catch (IOException e)
    {
      onlyoem=false;
      jtextArea1.append("Product: ");
      jtextArea1.append(res.getString("Event Monitor")+" (TM)");
      jtextArea1.append("\n");
      jtextArea1.append("Version: ");
      jtextArea1.append(version);
      jtextArea1.append("\n");
      jtextArea1.append(copyright);
      jtextArea1.append("\n");
      jtextArea1.append("Company: ");
      jtextArea1.append(res.getString("Quadefen Technology Inc."));
      jtextArea1.append("\n");
    }
    pack();
  }

  void ok_But_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  /**
   * Does nothing unless onlyoem is still true. A, D and C only set step, and B sets it to 4, so
   * any B press shows the version message and resets step and ctlr; the Control flag and earlier
   * keys do not change the outcome.
   */
  void jtextArea1_keyPressed(KeyEvent e)
  {
    if(!onlyoem)
	return;
    if(e.getKeyCode() == KeyEvent.VK_CONTROL)
      ctlr=true;
    if(e.getKeyCode() == KeyEvent.VK_A)
    {
      step=1;
    }
    if(e.getKeyCode() == KeyEvent.VK_D)
    {
      step=2;
    }
    if(e.getKeyCode() == KeyEvent.VK_C)
    {
      step=3;
    }
    if(e.getKeyCode() == KeyEvent.VK_B)
    {
      step=4;
    }
    if(step==4)
    {
      ctlr=false;
      step=0;
      JOptionPane.showMessageDialog(this,
				    version,
				    res.getString("Information"),
				    JOptionPane.INFORMATION_MESSAGE);
    }
  }
}
