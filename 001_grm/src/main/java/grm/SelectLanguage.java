/*
 * Shows a small window that lets the user pick one of up to five language bundles, then reports
 * the chosen bundle number and its one-letter type to the caller. The constructor stores the
 * bundle location and calls jbInit. jbInit builds the layout, reads a window title from the OEM
 * URL, and runs scanStrFiles. scanStrFiles probes IFTBundle_0.str to IFTBundle_4.str and fills the
 * shared static arrays. If fewer than two usable bundles are found, the choice is made
 * automatically and no window is shown. Otherwise the radio buttons and the OK and Cancel buttons
 * set langNo and confirmed, which getLangNo and getLangType read afterwards.
 */
package grm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SelectLanguage extends JFrame { 
   JPanel jPanel1 = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanel4 = new JPanel();
   JPanel jPanel7 = new JPanel();
   JPanel jPanel2 = new JPanel();
   JLabel jLabel1 = new JLabel();
   JRadioButton jRadioButton0 = new JRadioButton();
   JRadioButton jRadioButton1 = new JRadioButton();
   JRadioButton jRadioButton2 = new JRadioButton();
   JRadioButton jRadioButton3 = new JRadioButton();
   JRadioButton jRadioButton4 = new JRadioButton();
   FlowLayout flowLayout1 = new FlowLayout();
   GridLayout gridLayout1 = new GridLayout();
   JButton jButton1 = new JButton();
   JButton jButton2 = new JButton();
   FlowLayout flowLayout2 = new FlowLayout();
   JPanel jPanel5 = new JPanel();
   JPanel jPanel6 = new JPanel();
   TitledBorder titledBorder1;
   TitledBorder titledBorder2;
   FlowLayout flowLayout3 = new FlowLayout();
   FlowLayout flowLayout4 = new FlowLayout();

   /**
    * Caps both the bundle numbers probed (0 to 4) and the number of radio buttons, which fit the
    * 3-row by 2-column grid.
    */
   static final int MaxLangCnt = 5;
   /**
    * These three arrays are indexed by list position, not by bundle number: scanStrFiles packs
    * found bundles from slot 0 upward, and strFilesNo maps each slot back to its bundle number,
    * with -1 marking an empty slot.
    */
   static String[] langNames = new String[MaxLangCnt];
   static int[] strFilesNo = new int[MaxLangCnt];
   static char[] langTypes = new char[MaxLangCnt];
   int selectCnt;
   /**
    * Set by scanStrFiles when it picks the language itself: the first flag when no bundle was
    * readable and the built-in resource was used, the second when exactly one bundle was found.
    */
   public static boolean defaultLangNo=false;
   public static boolean defaultLangNo1=false;
   /**
    * Holds -1 until a choice exists, -2 after Cancel or window close, and otherwise a bundle file
    * number.
    */
   int langNo = -1;
   char langType;
   URL oemnameURL;
   /**
    * Becomes true on OK, Cancel, window close, or an automatic choice; getLangNo returns -1 until
    * it is set.
    */
   boolean confirmed=false;
   String protocol, host, file;
   /**
    * Filled lazily through classForName and then reused, so each Class.forName lookup runs at most
    * once per class.
    */
   static Class grmFrameClass, grmTreeCellRendererClass;


   public SelectLanguage(URL oemURL, String desProtocol, String desHost, String desFile)
   {
      try
      {
         oemnameURL=oemURL;
         protocol=desProtocol;
         host=desHost;
         file=desFile;
         jbInit();

         // When the language was chosen automatically, the window is never sized or shown.
         if (defaultLangNo || defaultLangNo1)
            return;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Centres the frame using the panel's preferred size of 360x200; on a 1024x768 screen this
      // gives x=(1024-360)/2=332 and y=(768-200)/2=284.
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      int w = (int) jPanel1.getPreferredSize().getWidth();
      int h = (int) jPanel1.getPreferredSize().getHeight();
      int x = (screen.width - w) / 2;
      int y = (screen.height - h) / 2;
      setBounds(x, y, w, h);
      setResizable(false);
      setVisible(true);
   }

   void jbInit() throws Exception
   {
      titledBorder1=new TitledBorder("");
      titledBorder2=new TitledBorder("");

      jPanel1.setLayout(borderLayout1);
      jLabel1.setFont(new Font("Dialog", 1, 20));
      jLabel1.setForeground(Color.blue);
      jLabel1.setText("Select Language");
      jPanel4.setLayout(flowLayout1);
      jPanel7.setLayout(gridLayout1);
      gridLayout1.setColumns(2);
      gridLayout1.setRows(3);

      jButton1.setActionCommand("Cancel");
      jButton1.setMnemonic('C');
      jButton1.setText("Cancel");

      jButton2.setActionCommand("OK");
      jButton2.setMnemonic('O');
      jButton2.setText("   OK   ");
      jPanel2.setLayout(flowLayout2);

      jPanel5.setPreferredSize(new Dimension(50, 50));
      jPanel5.setLayout(flowLayout4);
      flowLayout2.setHgap(30);
      jPanel1.setPreferredSize(new Dimension(360, 200));
      jPanel6.setLayout(flowLayout3);
   
      getContentPane().add(jPanel1);
      jPanel1.add(jPanel4, BorderLayout.NORTH);
      jPanel4.add(jLabel1, null);
      jPanel1.add(jPanel7, BorderLayout.CENTER);
      jPanel1.add(jPanel2,  BorderLayout.SOUTH);
      jPanel2.add(jButton2, null);
      jPanel2.add(jButton1, null);
      jPanel1.add(jPanel5, BorderLayout.WEST);
      jPanel1.add(jPanel6, BorderLayout.EAST);

      String oemname="";
      try
      {
         // Reads the title only when fewer than 128 bytes are available, collecting characters
         // until end of stream, a zero byte, ';' or ':'; an IOException falls back to one default
         // name and any other exception to the other.
         InputStream in=(InputStream)oemnameURL.getContent();
         if(in!=null && in.available()<128)
         {
            int c;
            for(c=in.read(); c>0 && (char)c!=';' && (char)c!=':'; c=in.read())
                        oemname+=(char)c;
         }
         in.close();
         if(oemname=="")
            oemname="RAIDWatch";
      }
      catch(IOException e){ oemname="RAIDWatch"; }
      catch (Exception e) { oemname="RAIDMonitor"; }

      setTitle(oemname);
      // The icon path is resolved relative to the grm.GrmFrame class, so the GIF must sit beside
      // that class on the classpath.
      setIconImage((new ImageIcon(((grmFrameClass!=null)
                 ? grmFrameClass : (grmFrameClass=classForName("grm.GrmFrame"))).getResource("gif/about-S.GIF"))).getImage());
      addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               this_windowClosing(e);
            }
         });

      // The scan must run before the buttons are built, because it fills the arrays the loop below
      // reads; an automatic choice stops setup here, so no buttons or listeners are added.
      scanStrFiles();
      if (confirmed == true)
         return;
   
      // j counts the buttons already placed, and slots holding -1 are skipped; with three bundles
      // found, buttons 0 to 2 get langNames[0] to langNames[2].
      int j=0;
      for (int i=0; i<MaxLangCnt; i++)
      {
        if (strFilesNo[i] == -1) continue;
        switch (j++)
        {
          case 0:
             jRadioButton0.setPreferredSize(new Dimension(150, 27));
             jRadioButton0.setText(langNames[i]);
             jRadioButton0.addActionListener(new ActionListener()
                {
                   public void actionPerformed(ActionEvent e)
                   {
                      jRadioButton0_actionPerformed(e);
                   }
                });
             jPanel7.add(jRadioButton0, null);
             break;
          case 1:
             jRadioButton1.setPreferredSize(new Dimension(150, 27));
             jRadioButton1.setText(langNames[i]);
             jRadioButton1.addActionListener(new ActionListener()
                {
                   public void actionPerformed(ActionEvent e)
                   {
                      jRadioButton1_actionPerformed(e);
                   }
                });
             jPanel7.add(jRadioButton1, null);
             break;
          case 2:
             jRadioButton2.setPreferredSize(new Dimension(150, 27));
             jRadioButton2.setText(langNames[i]);
             jRadioButton2.addActionListener(new ActionListener()
                {
                   public void actionPerformed(ActionEvent e)
                   {
                      jRadioButton2_actionPerformed(e);
                   }
                });
             jPanel7.add(jRadioButton2, null);
             break;
          case 3:
             jRadioButton3.setPreferredSize(new Dimension(150, 27));
             jRadioButton3.setText(langNames[i]);
             jRadioButton3.addActionListener(new ActionListener()
                {
                   public void actionPerformed(ActionEvent e)
                   {
                      jRadioButton3_actionPerformed(e);
                   }
                });
             jPanel7.add(jRadioButton3, null);
             break;
          case 4:
             jRadioButton4.setPreferredSize(new Dimension(150, 27));
             jRadioButton4.setText(langNames[i]);
             jRadioButton4.addActionListener(new ActionListener()
                {
                   public void actionPerformed(ActionEvent e)
                   {
                      jRadioButton4_actionPerformed(e);
                   }
                });
             jPanel7.add(jRadioButton4, null);
             break;
          }
      }

      // Added Button event
      jButton1.addActionListener(new ActionListener() 
         {
            public void actionPerformed(ActionEvent e)
            {
               jButton1_actionPerformed(e);
            }
         });

      jButton2.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jButton2_actionPerformed(e);
            }
         });
      // Preselects the first button so that OK without a click still returns the first listed
      // bundle.
      jRadioButton0.setSelected(true);
      langNo=strFilesNo[0];
      langType = langTypes[0];
   }

   /**
    * The buttons share no ButtonGroup, so each handler clears the other four itself; the handler
    * at button position k reads array slot k, which matches the packed order that scanStrFiles
    * writes.
    */
   void jRadioButton0_actionPerformed(ActionEvent e) 
   {
      jRadioButton0.setSelected(true);
      jRadioButton1.setSelected(false);
      jRadioButton2.setSelected(false);
      jRadioButton3.setSelected(false);
      jRadioButton4.setSelected(false);
      langNo=strFilesNo[0];
      langType = langTypes[0];
   }
   void jRadioButton1_actionPerformed(ActionEvent e) 
   {
      jRadioButton0.setSelected(false);
      jRadioButton1.setSelected(true);
      jRadioButton2.setSelected(false);
      jRadioButton3.setSelected(false);
      jRadioButton4.setSelected(false);
      langNo=strFilesNo[1];
      langType = langTypes[1];
   }
   void jRadioButton2_actionPerformed(ActionEvent e) 
   {
      jRadioButton0.setSelected(false);
      jRadioButton1.setSelected(false);
      jRadioButton2.setSelected(true);
      jRadioButton3.setSelected(false);
      jRadioButton4.setSelected(false);
      langNo=strFilesNo[2];
      langType = langTypes[2];
   }
   void jRadioButton3_actionPerformed(ActionEvent e) 
   {
      jRadioButton0.setSelected(false);
      jRadioButton1.setSelected(false);
      jRadioButton2.setSelected(false);
      jRadioButton3.setSelected(true);
      jRadioButton4.setSelected(false);
      langNo=strFilesNo[3];
      langType = langTypes[3];
   }
   void jRadioButton4_actionPerformed(ActionEvent e) 
   {
      jRadioButton0.setSelected(false);
      jRadioButton1.setSelected(false);
      jRadioButton2.setSelected(false);
      jRadioButton3.setSelected(false);
      jRadioButton4.setSelected(true);
      langNo=strFilesNo[4];
      langType = langTypes[4];
   }

   /**
    * Keeps the langNo chosen by the radio buttons and closes the window.
    */
   void jButton2_actionPerformed(ActionEvent e) // OK button
   {
      confirmed=true;
      dispose();
   }
   /**
    * Sets langNo to -2 so that the caller can tell a cancel apart from the -1 that means no choice
    * has been confirmed.
    */
   void jButton1_actionPerformed(ActionEvent e) // Cancel button
   {
      confirmed=true;
      langNo = -2;
      dispose();
   }

   /**
    * Closing the window is handled exactly like Cancel.
    */
   void this_windowClosing(WindowEvent e) // Window Closing
   {
      jButton1_actionPerformed(null);
   }

   /**
    * Opens each candidate bundle in turn and keeps those whose first 64 bytes contain a ':'.
    * Bundles that are missing or unreadable raise exceptions that are swallowed, so they are
    * simply skipped.
    */
   private void scanStrFiles()
   {
      int   LANGUAGE_NAME_LENTH = 64;
      int  i, j=0;
      URL  inputURL;
      
      // Clears every slot first, because the arrays are static and may still hold results from an
      // earlier scan.
      for (i=0; i<MaxLangCnt; i++)
         strFilesNo[i] = -1;
   
      for (i=0; i<MaxLangCnt; i++)
      {
         try
         {
// With file "/grm/" and i=2, the path built here is "/grm/IFTBundle_2.str".
if (protocol != null && host != null && file != null) {
            inputURL = new URL(protocol, host, String.valueOf((new StringBuffer(String.valueOf(file))).append("IFTBundle_").append(i).append(".str")));
} else {
            inputURL = new URL("file", "localhost", String.valueOf((new StringBuffer("IFTBundle_")).append(i).append(".str")));
}
            InputStream in=inputURL.openStream();
   
            byte[]   byteBuf;
            String   str;
            int  length=0, n;
            byteBuf=new byte[LANGUAGE_NAME_LENTH];
            // A single read may return fewer bytes than asked for, so the loop keeps reading until
            // 64 bytes are in or the stream ends; a file shorter than 64 bytes never passes the
            // check below.
            while (length<LANGUAGE_NAME_LENTH && (n=in.read(byteBuf, length, LANGUAGE_NAME_LENTH-length))>0)
               length+=n;
            System.out.print("\nSelectLanguage.scanStrFiles(): IFTBundle_"+i+" length="+length );
            if(length>=LANGUAGE_NAME_LENTH)
            {
               in.close();
               str=new String(byteBuf);
               // The name is the text before the first ':' and the type is the character just
               // after it; a header starting "Xyz:w" gives the name "Xyz" and the type 'w'.
               int endIndex=str.indexOf(":", 0);
               System.out.print(" endIndex="+endIndex );
               if (endIndex >= 0)
               {
                  System.out.print("IFTBundle_"+i+"=\n"+str );
                  strFilesNo[j]=i;
                  langNames[j]=str.substring(0, endIndex);
                  langTypes[j]=str.charAt(endIndex+1);
                  j++;
               }
            }
         } catch (MalformedURLException e) {
         } catch (IOException e) {
         }
      }

      // With no usable bundle, this falls back to IFTBundle_0.str found next to
      // grm.GrmTreeCellRenderer, registers it as bundle 0 and confirms it; any failure here is
      // ignored, leaving langNo at its previous value.
      if (j == 0) {
         try {
            URL   defaultURL=(grmTreeCellRendererClass!=null
                   ? grmTreeCellRendererClass
                   : (grmTreeCellRendererClass=classForName("grm.GrmTreeCellRenderer"))).getResource("IFTBundle_0.str");
            InputStream in=defaultURL.openStream();
            byte[]   byteBuf=new byte[LANGUAGE_NAME_LENTH];
            in.read(byteBuf, 0, LANGUAGE_NAME_LENTH);
            in.close();
            String str=new String(byteBuf);
            int endIndex=str.indexOf(":", 0);
            strFilesNo[0]=0;
            langNames[0]=str.substring(0, endIndex);
            langTypes[0]=str.charAt(endIndex+1);
            langNo=strFilesNo[0];
            defaultLangNo=true;

            confirmed=true;
         } catch (Exception ee) {}
   
      } else if (j == 1) {
         defaultLangNo1=true;
         langNo=strFilesNo[0];

         confirmed=true;

      } else selectCnt = j;

   }

   /**
    * Returns -1 until the choice is confirmed, even when langNo already holds a preselected
    * bundle.
    */
   public int getLangNo()
   {
      if (confirmed)
        return langNo;
      else
        return -1;
   }

   /**
    * Returns 0 when nothing is selected, on Cancel, or when langNo matches no slot.
    */
   public char getLangType()
   {
      if (langNo >= 0)
      {
         // langTypes is indexed by list position, langNo is a bundle file number
         for (int k=0; k<MaxLangCnt; k++)
            if (strFilesNo[k] == langNo)
               return langTypes[k];
      }
      return (char)0;
   }

   /**
    * Converts the checked ClassNotFoundException into an Error, so the callers that look up
    * resources need no try block.
    */
   static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
