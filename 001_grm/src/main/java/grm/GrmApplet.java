/*
 * Starts the management GUI in one of four ways and keeps the shared startup state in static
 * fields that other classes read. As an applet, start derives host, port and resource URLs from
 * the code base, while main uses local file URLs instead. Both poll a SelectLanguage dialog until
 * a language is chosen, then load GrmResource. The two extra constructors take address, port,
 * language and resources directly and record the entry kind in enterType. Each path that gets past
 * language selection ends by creating the GrmFrame and the Guirm.
 */
package grm;

import com.quadefen.raidclass.Device;

import java.awt.Dimension;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class GrmApplet extends JApplet 
{
    public static String protocol=null; // 使用的传输协议
    public static String host=null; // 主机名
    /**
     * Path part of the code base URL, used as the prefix for the oemname, oemlogo and help URLs.
     */
    public static String file=null;

    public static URL oemlogo;
    public static URL oemname;
    public static URL helpUrl;
    public static boolean isStandalone = false; // 是否作为独立程序运行
    /**
     * 0 when entered through start or main; 1 or 2 when built by the constructor taking an address
     * and port, without or with a target controller. resetGrmFrame reads it.
     */
    public static int enterType=0;
    /**
     * Set only by the constructor that takes a controller; null otherwise.
     */
    public static Device targetCtlr=null;
    public static String ip;
    public static int port;
    public static Guirm g;
    public static GrmFrame f; // 主窗口
    public static GrmResource messages; // 国际化语言信息
    public static SelectLanguage sl = null;
    /**
     * Set when start runs again after the language dialog already exists; while true, destroy
     * leaves every window open.
     */
    public static boolean reload = false;
    /**
     * -1 means no language chosen yet and is what the polling loops wait on; -2 from
     * SelectLanguage leads to myExit.
     */
    public static int langNo = -1;
    public static char langType = 'w';  // display by character, default by word

    /**
     * Runs once at class load, so the system look and feel is set before any entry path builds a
     * window.
     */
    static
    {
        try{
            // Set System L&F
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            System.out.println("Java VM Version ".concat(String.valueOf((System.getProperty("java.version")))));
            System.out.println("RAIDWatch ".concat(String.valueOf(GrmFrame_AboutBox.version)));
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    //Get a parameter value
    public String getParameter(String key, String def) 
    {
        // Standalone runs read JVM system properties and applets read the page parameter; both
        // fall back to def when the key is absent.
        return isStandalone ? System.getProperty(key, def) :
            (getParameter(key) != null ? getParameter(key) : def);
    }

    //Construct the applet
    public GrmApplet() 
    {
    }

    //Initialize the applet
    public void init() 
    {
        try {
            langNo = -1;
            jbInit();
            f.menuHelpContents.setEnabled(false);
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }

    }

    //Component initialization
    private void jbInit() throws Exception 
    {
        this.setSize(new Dimension(400, 300));
    }

    //Start the applet
    public void start() 
    {
        // A repeated start, with the language dialog already created, only marks a reload and
        // keeps the existing windows.
        if (sl != null) {
            reload = true;
            return;
        }
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }catch(Exception e){
            e.printStackTrace();
        }

        isStandalone = false;
        port = this.getCodeBase().getPort();
        // getPort gives -1 when the code base URL has no explicit port, so 58632 is used then.
        if(port == -1) port = 58632;
        InetAddress ia = null;
        try{
            ia = InetAddress.getByName(this.getCodeBase().getHost());
            byte ipBuf[] = ia.getAddress();
            // Java bytes are signed, so each address byte is masked with 0xFF: a byte of -64
            // prints as 192.
            ip = new StringBuffer((String.valueOf(ipBuf[0] & 0xFF)))
                                .append(".")
                                .append(ipBuf[1] & 0xFF)
                                .append(".")
                                .append(ipBuf[2] & 0xFF)
                                .append(".")
                                .append(ipBuf[3] & 0xFF).toString();
        }catch(UnknownHostException e){
            e.printStackTrace();
        }
        try {  
             // 从CodeBase获得传输协议和主机名
            protocol = this.getCodeBase().getProtocol();  
            host = this.getCodeBase().getHost();
            file = this.getCodeBase().getFile();
            // Resource URLs sit under the code base path; with file "/grm/" the help set is
            // /grm/javahelp/grmhelp.hs.
            oemname = new URL(protocol, host, String.valueOf(file).concat("oemname"));
            oemlogo = new URL(protocol, host, String.valueOf(file).concat("oemlogo.gif"));
            helpUrl = new URL(protocol, host, String.valueOf(file).concat("javahelp/grmhelp.hs"));
            sl = new SelectLanguage(oemname, protocol, host, file);
            // wait until a language has been chosen
            while (langNo == -1) {
                langNo = sl.getLangNo();
                // Polls every 100 ms on the calling thread, so start blocks until the dialog
                // yields a language.
                Thread.sleep(100);
            }
            // -2 ends the applet through myExit without building the main window.
            if (langNo == -2) {
                myExit();
                return;
            }
            langType = sl.getLangType();
            messages = new GrmResource(langNo, protocol, host, file);
        } 
        catch (MalformedURLException e) 
        {
            e.printStackTrace();

        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        f = new GrmFrame();
        g = new Guirm(); 
		
    }

    //Stop the applet
    public void stop() 
    {
    }

    //Clean up ready for unloading the applet
    public void destroy() 
    {
        // destroy works only on static fields, so any instance can call it; nothing is disposed
        // while reload is true.
        if (GrmFrame.helpFrame != null && reload == false) {
            GrmFrame.helpFrame.dispose();
            GrmFrame.helpFrame = null;
        }
        if (f != null && reload == false) {
            f.dispose();
            f = null;
        }
        if (sl != null && reload == false) {
            sl.dispose();
            sl = null;
        }
    }

    //Get Applet information
    public String getAppletInfo() 
    {
        return "Applet Information";
    }

    //Get parameter info
    public String[][] getParameterInfo() 
    {
        return null;
    }
   
    /**
     * Clears reload so destroy really disposes, and reaches it through a throwaway instance; the
     * JVM exits only for a standalone run entered through main.
     */
    public static void myExit() {
        reload = false;
        if ((isStandalone) && (enterType==0)) {
            GrmApplet ga = new GrmApplet();
            ga.destroy();
            System.exit(0);
        }else {
            GrmApplet ga = new GrmApplet();
            ga.destroy();
        }
    }

    public static void main(String[] args) 
    {
        try{
 	    isStandalone = true;
	    oemname = new URL("file", "localhost", "oemname");
            oemlogo =  new URL("file", "localhost", "oemlogo.gif");
            helpUrl = new URL("file", "localhost", "javahelp/grmhelp.hs");

	    // protocol, host and file are still null here, because only start fills them.
	    sl = new SelectLanguage(oemname, protocol, host, file);
            while (langNo == -1) {
                langNo = sl.getLangNo();
                Thread.sleep(100);
            }

            // Here isStandalone is true and enterType is 0, so myExit ends the JVM and the lines
            // below are not reached.
            if (langNo == -2) {
                myExit();
	    }

           langType = sl.getLangType();
           messages = new GrmResource(langNo, protocol, host, file);
        }
        catch (MalformedURLException e) 
        {
            e.printStackTrace();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

         f = new GrmFrame();
         g = new Guirm(); 

    }


    /**
     * Embedding entry with a known address and port; the language and resources come from the
     * caller, so no language dialog is shown.
     */
    public GrmApplet(String ipAddress, int portNumber, int languageNo, char languageType, 
	    GrmResource res, boolean standalone) {
        enterType=1;
        isStandalone = standalone;
	langNo = languageNo;
	langType = languageType; 
	try{
	    oemname = new URL("file", "localhost", "oemname");
	    oemlogo = new URL("file", "localhost", "oemlogo.gif");	    

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
	ip = ipAddress;
	port = portNumber;
	messages = res;
	f = new GrmFrame();
        g = new Guirm(); 
	
    }

    /**
     * Like the previous constructor, but it also records the controller to target and sets
     * enterType to 2.
     */
    public GrmApplet(String ipAddress, int portNumber, Device ctlr, 
	    int languageNo, char languageType, GrmResource res, boolean standalone) {
        enterType=2;
        isStandalone = standalone;
        targetCtlr=ctlr;
	langNo = languageNo;
	langType = languageType; 
	try{
	    oemname = new URL("file", "localhost", "oemname");
	    oemlogo = new URL("file", "localhost", "oemlogo.gif");	    
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
	ip = ipAddress;
	port = portNumber;
	messages = res;
	f = new GrmFrame();
        g = new Guirm(); 
	
    }
}
