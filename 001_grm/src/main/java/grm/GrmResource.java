/*
 * Loads a text string table into memory and answers ResourceBundle lookups from it. The
 * constructor records a language number and optional URL parts. jbInit then reads the whole file
 * into strPool: from the classpath beside GrmTreeCellRenderer when SelectLanguage.defaultLangNo is
 * set, or from a URL built from those parts. Lookups, key listing and ResourceBundle access rescan
 * strPool on each call for entries written as { "key", "value" }, instead of parsing it once.
 */
package grm;

import com.borland.jb.util.FastStringBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class GrmResource extends ResourceBundle
{
    String cnvTbl;
    int langNo;
    /**
     * Holds the last result of grmGetString across calls, so a lookup that throws returns whatever
     * the previous lookup found.
     */
    String value;
    /**
     * The whole file decoded as one string; it stays null if loading fails.
     */
    String strPool;
    StringBuffer valueBuf;
    /**
     * When any of these three is null, the file is read through a file URL on localhost instead.
     */
    String protocol = null;
    String host = null;
    String file = null;
    
    public GrmResource(int no,String resProtocol,String resHost,String resFile)
    {
        try
        {
            langNo = no;
            protocol = resProtocol;host = resHost;file = resFile;
            jbInit();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }
    private void jbInit()
    {
        int new_offset=0,old_offset=0;
        StringBuffer localNo = new StringBuffer();
        try
        {
            URL inputURL;
            // The default language always reads IFTBundle_0.str. Otherwise the name is IFTBundle_
            // plus langNo plus ".str" (langNo 2 gives IFTBundle_2.str), and it is appended to the
            // file prefix when all three URL parts are given.
            if(SelectLanguage.defaultLangNo)
            {
                // The class is resolved once and cached in the static field.
                inputURL = (grmTreeCellRendererClass==null ? 
                    (grmTreeCellRendererClass = loadClass(
                        "grm.GrmTreeCellRenderer")) : grmTreeCellRendererClass).getResource("IFTBundle_0.str");
            }
            else 
            {
                if(protocol == null || host == null || file == null) 
                    inputURL = new URL("file","localhost","IFTBundle_"+langNo+".str");
                else inputURL = new URL(protocol,host,file+"IFTBundle_"+langNo+".str");
            }

            InputStream in = inputURL.openStream();
            
            int length =512;
            int rc;
            byte[] inByte = new byte[length];
            byte[] inByte1 = new byte[0];
            byte[] inByte2 = new byte[0];
            rc = 0;
            if(length > 0)
            {
                // read the whole stream into inByte2, growing it chunk by chunk
                for(;;)
                {
                    // Each pass reads up to 512 bytes and reallocates inByte2 to the new total,
                    // copying the old bytes through inByte1 and then the new ones. For example,
                    // reads of 512 and 100 bytes give arrays of 512 and then 612. The loop ends on
                    // a read of -1 or 0, and the bytes are decoded with the platform default
                    // charset.
                    rc = in.read(inByte,0,length);
                    if(rc >= 0)
                    {
                        old_offset = new_offset;
                        new_offset += rc;
                        if(old_offset > 0)
                        {
                            inByte1 = new byte[old_offset];
                            for(int n=0;n<old_offset;n++)
                                inByte1[n] = inByte2[n];
                        }
                        inByte2 = new byte[new_offset];
                        for(int n=0;n<old_offset;n++)
                            inByte2[n] = inByte1[n];
                        for(int n=old_offset;n<new_offset;n++)
                            inByte2[n] = inByte[n-old_offset];
                        if(rc != 0) continue;
                    }
                    strPool = new String(inByte2);
                    break;
                }
            }
            in.close();
        }
        catch (MalformedURLException malformedEx)
        {
            malformedEx.printStackTrace();
        }
        catch (IOException ioEx)
        {
            ioEx.printStackTrace();
        }
        catch (IndexOutOfBoundsException indexEx)
        {
            indexEx.printStackTrace();
        }
    }
    /**
     * Returns the lookup result. If the lookup throws, for example because strPool is null, the
     * exception is printed and the previous value is returned.
     */
    public String grmGetString(String key)
    {
        try
        {
            value = getSimpleString(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }        
        return value;
    }

    /**
     * Finds the opening of the key's entry, then the separator after it, then the closing, and
     * skips the four separator characters. For an entry { "Warning", "Careful" }, the result is
     * Careful. A missing key or a malformed entry gives "error!".
     */
    private String getSimpleString(String key)
    {
        int strIndex = strPool.indexOf("{ \""+key+"\", \"");
        if(strIndex == -1)return "error!";
        strIndex = strPool.indexOf("\", \"", strIndex);
        if(strIndex == -1)return "error!";
        int endIndex = strPool.indexOf("\" },", strIndex);
        if(endIndex == -1)return "error!";
        return(strPool.substring(strIndex + 4,endIndex));
    }  
    private String getChineseString(String key)
    {
        boolean isSecond = false;
        value = getSimpleString(key);
        valueBuf = new StringBuffer(value);
        StringBuffer sBuf1 = new StringBuffer();
        char[] valChar = new char[value.length()];
        value.getChars(0,value.length(),valChar,0);
        FastStringBuffer fsBuf = new FastStringBuffer(valChar);
        String charToString;
        int charToInt;
        int j=0;
        Character ch;
        for(int i=0;i<valChar.length;i++)
        {
            charToString = fsBuf.charToUnicodeEscape(valChar[i]);
            charToInt = myParseInt(charToString.substring(4,6));
            if(charToInt < 0x20 || charToInt > 0x88)
            {
                if(!isSecond)
                {
                    sBuf1 = new StringBuffer(charToString.substring(4,6));
                    isSecond = true;
                }
                else
                {
                    sBuf1 = sBuf1.append(charToString.substring(4,6));
                    String ss = new String(sBuf1);
                    int index = cnvTbl.indexOf(ss);
                    ss = cnvTbl.substring(index-5,index-1);
                    ch = new Character((char) myParseInt(ss));
                    valueBuf.setCharAt(j++,ch);
                    isSecond = false;
                }
            }
            else
            {
                valueBuf.setCharAt(j++,valChar[i]);
            }
        }
        valueBuf.setLength(j);
        return(new String(valueBuf));
    } 

    /**
     * Unknown keys yield the non-null "error!", so ResourceBundle.getString does not throw
     * MissingResourceException for them.
     */
    protected Object handleGetObject(String key) throws MissingResourceException
    {
        return grmGetString(key);
    }
    /**
     * Collects keys in file order, taking the text after the opening brace and quote up to the
     * separator. It stops at the first entry that has no separator or closing.
     */
    public Enumeration getKeys()
    {
        Vector keys = new Vector();
        int idx = strPool.indexOf("{ \"");
        while(idx != -1)
        {
            int sep = strPool.indexOf("\", \"", idx);
            if(sep == -1) break;
            int endIdx = strPool.indexOf("\" },", sep);
            if(endIdx == -1) break;
            keys.addElement(strPool.substring(idx + 3, sep));
            idx = strPool.indexOf("{ \"", endIdx);
        }
        Enumeration en = keys.elements();
        return (en);
    }
    /**
     * Parses hexadecimal in either letter case. Any other character is skipped rather than
     * rejected, so "1g2" gives 0x12 = 18. There is no length limit, so more than eight digits
     * overflow int.
     */
    public int myParseInt(String sVal)
    {
        int val = 0;
        for(int i=0;i<sVal.length();i++)
        {
            if(sVal.charAt(i) == '0') val *= 16;
            else if(sVal.charAt(i) == '1') val = val * 16 + 1;
            else if(sVal.charAt(i) == '2') val = val * 16 + 2;
            else if(sVal.charAt(i) == '3') val = val * 16 + 3;
            else if(sVal.charAt(i) == '4') val = val * 16 + 4;
            else if(sVal.charAt(i) == '5') val = val * 16 + 5;
            else if(sVal.charAt(i) == '6') val = val * 16 + 6;
            else if(sVal.charAt(i) == '7') val = val * 16 + 7;
            else if(sVal.charAt(i) == '8') val = val * 16 + 8;
            else if(sVal.charAt(i) == '9') val = val * 16 + 9;
            else if(sVal.charAt(i) == 'A' || sVal.charAt(i) == 'a') val = val * 16 + 10;
            else if(sVal.charAt(i) == 'B' || sVal.charAt(i) == 'b') val = val * 16 + 11;
            else if(sVal.charAt(i) == 'C' || sVal.charAt(i) == 'c') val = val * 16 + 12;
            else if(sVal.charAt(i) == 'D' || sVal.charAt(i) == 'd') val = val * 16 + 13;
            else if(sVal.charAt(i) == 'E' || sVal.charAt(i) == 'e') val = val * 16 + 14;
            else if(sVal.charAt(i) == 'F' || sVal.charAt(i) == 'f') val = val * 16 + 15;
        }
        return val;
    }
    static Class grmTreeCellRendererClass; 
    /**
     * Unlike Class.forName, reports a missing class as NoClassDefFoundError rather than as a
     * checked exception.
     */
    static Class loadClass(String className)
    {
        try
        {
           return (Class.forName(className));
        }
        catch(ClassNotFoundException notFound )
        {
           throw new NoClassDefFoundError(notFound.getMessage());
        }
    }   
}
