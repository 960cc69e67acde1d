/*
 * Starts the event watcher either as an applet (start) or as a standalone program (main), and
 * fills the public static fields the rest of the program reads. Both paths wait for a language
 * choice, load the message bundle, and then create the main frame and its initialiser. In the
 * applet path, the server location comes from the code base. A second start sets reload, and that
 * stops destroy from tearing down the shared frame and language selector.
 */
package grem;

import grm.GrmResource;
import grm.SelectLanguage;

import java.applet.Applet;
import java.awt.Dimension;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.UIManager;

/**
 * Main class
 *
 */
public class EvtWatch extends Applet
{
    /**
     * Taken from the applet's code base. In standalone mode these stay null and are passed on as
     * null.
     */
    public static String protocol = null;
    public static String host = null;
    public static String file = null;

    public static URL oemname = null;
    public static URL rw_oemname = null;
    public static URL helpUrl = null;
    public static URL classPath = null;

    public static EWFrame frame = null;
    public static String ip = null;
    public static int port = 0;
    public static boolean  isStandalone = false;

    public static GrmResource messages = null;
    public static SelectLanguage sl = null;
    /**
     * Set when start runs again on an already-initialised applet, so that destroy leaves the
     * shared static frame and selector alone.
     */
    public static boolean reload = false;
    /**
     * A value of -1 means no language has been chosen yet and -2 means the user asked to quit.
     * Both entry points poll until the value is no longer -1.
     */
    public static int langNo = -1;
    public static char langType = 'w';

    public static boolean isPrimaryInServer = true;

    /**Construct the applet*/
    public EvtWatch() {
    }

    /**Initialize the applet*/
    public void init() {
      try {
        jbInit();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

  /**Component initialization*/
  private void jbInit() throws Exception {
    setSize(new Dimension(400, 300));
  }


    /**Start the applet*/
    public void start() {
      // The selector exists only after a first start, so a repeat start skips all setup and keeps
      // the existing frame.
      if (sl != null){
        reload = true;
        return;
      }
      try {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch(Exception e) {
          e.printStackTrace();
      }

      isStandalone = false;
      port = getCodeBase().getPort();
      // getPort returns -1 when the code base URL names no port, so the default 58632 is used.
      if (port == -1) port = 58632;
      try
      {
        InetAddress i = InetAddress.getByName(getCodeBase().getHost());
        // Reads four octets, so an IPv4 address is expected.
        byte octets[] = i.getAddress();
        // Masking with 0x00ff turns each signed byte into 0 to 255; for example, byte -64 becomes
        // 192.
        ip = new StringBuffer(String.valueOf(0x00ff & octets[0])).append(".").
             append(0x00ff & octets[1]).append(".").append
             (0x00ff & octets[2]).append(".").append(0x00ff & octets[3]).toString();
      }
      catch(java.net.UnknownHostException e)
      {
          e.printStackTrace();
      }
      System.out.print(new StringBuffer("ip=").append(ip).append("port=").append(port).append("\n"));
      try {
            protocol = this.getCodeBase().getProtocol();
            host =     this.getCodeBase().getHost();
            file =     this.getCodeBase().getFile();
            System.out.println(new StringBuffer("Protocol=").append(protocol).
              append(", host=").append(host).append(", filePath=").append(file));

            oemname = new URL(protocol, host, file+"em_oemname");
            rw_oemname = new URL(protocol, host, file+"oemname");
            helpUrl = new URL(protocol, host, file+"em_javahelp/guihelp.hs");
            sl = new SelectLanguage(oemname, protocol , host, file);
            while (langNo == -1) {
              langNo = sl.getLangNo ();
              // Checks the selector every 100 ms. messages is built only after a language number
              // is known, because GrmResource takes that number.
              Thread.sleep(100);
            }
            System.out.println ("Language Number: " + langNo );
        if (langNo == -2){
          myExit();
          return;
        }
            langType = sl.getLangType();
            messages = new GrmResource(langNo, protocol , host, file);
      }
            catch (MalformedURLException e) {e.printStackTrace();}
            catch (InterruptedException e) {e.printStackTrace();}

      try
      {
          String primaryServer = getParameter("PrimaryInServer");
          // A missing parameter makes primaryServer null, and the resulting exception is
          // swallowed, so isPrimaryInServer stays true. Only "no", in any letter case, sets it
          // false.
          primaryServer= primaryServer.toLowerCase() ;
          System.out.println("PrimaryInServer = "+ primaryServer);
          if (!primaryServer.equals("yes")) {
              if (primaryServer.equals("no"))
                isPrimaryInServer  = false;
          }
      }
      catch (Exception e1)
      {
      }

      frame = new EWFrame();
      frame.ei = new EWInit(frame);
    }

    /**Stop the applet*/
    public void stop() {
    }

    /**Destroy the applet*/
    public void destroy() {
      // The help window is disposed before its owning frame. Both are skipped when reload is set.
      if (frame != null && !reload) {
        if (frame.ewHelp2 != null) {
            frame.ewHelp2.dispose();
            frame.ewHelp2 = null;
        }
        frame.dispose();
        frame = null;
      }
      if (sl != null && !reload) {
            sl.dispose ();
        sl = null;
      }
    }

    static {
      try {
        // Runs once, when the class loads, before init, start or main.
        System.out.println(new StringBuffer("RAIDMonitor: ").append(EWDialog.version));
      }
      catch (Exception ee){
        ee.printStackTrace();
      }
    }


    public static void myExit() {
      // Clearing reload first lets destroy on a new instance release the static frame and
      // selector.
      reload = false;
      if(isStandalone) {
        System.out.println("stand alone");
        (new EvtWatch()).destroy();
        System.exit(0);
      } else {
        System.out.println("not stand alone");
        (new EvtWatch()).destroy();
      }
    }

    public static void main(String[] args) {
      try {
        isStandalone = true;

        // Standalone mode reads these resources relative to the working directory instead of a
        // server.
        oemname = new URL("file", "localhost", "em_oemname");
        rw_oemname = new URL("file", "localhost", "oemname");
        helpUrl = new URL("file", "localhost", "em_javahelp/guihelp.hs");
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        sl = new SelectLanguage(oemname, protocol, host, file);
        while (langNo == -1) {
          Thread.sleep(100);
          langNo = sl.getLangNo ();
        }
        // Here isStandalone is true, so myExit ends the JVM and the lines after this check are not
        // reached.
        if (langNo == -2){
          Thread.sleep(100);
          myExit();
        }
        langType = sl.getLangType();
        messages = new GrmResource(langNo, protocol, host, file);
      }
      catch (MalformedURLException e1) {e1.printStackTrace();}
      catch (InterruptedException e2) {e2.printStackTrace();}
      catch (Exception e3) {e3.printStackTrace();}

      // Runs even if loading the language or resources failed above, since those exceptions are
      // only printed.
      frame = new EWFrame();
      frame.ei = new EWInit(frame);
    }
}
