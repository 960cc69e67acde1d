// Stand-in for PureTLS's COM.claymoresystems.ptls.SSLSocket (not served by any registry):
// a java.net.Socket whose streams, timeout and close are those of a JDK javax.net.ssl socket
// connected with the settings of an SSLContext.
package COM.claymoresystems.ptls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.GeneralSecurityException;

/**
 * Inherited members use an unconnected base Socket, so isConnected() is false.
 */
public class SSLSocket extends Socket {
    private final javax.net.ssl.SSLSocket ssl;

    public SSLSocket(SSLContext ctx, String host, int port) throws IOException {
        try {
            ssl = (javax.net.ssl.SSLSocket) ctx.jdkContext().getSocketFactory().createSocket(host, port);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        ssl.startHandshake();
    }

    public InputStream getInputStream() throws IOException {
        return ssl.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return ssl.getOutputStream();
    }

    public void setSoTimeout(int timeout) throws SocketException {
        ssl.setSoTimeout(timeout);
    }

    public synchronized void close() throws IOException {
        ssl.close();
    }
}
