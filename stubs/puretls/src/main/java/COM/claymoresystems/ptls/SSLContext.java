// Stand-in for PureTLS's COM.claymoresystems.ptls.SSLContext (not served by any registry):
// the members that raidclass.Agent4 calls, handing the work on to the JDK's javax.net.ssl.
// It reads the PEM files that Agent4 names: root certificates, the client's key and
// certificate ("EAY" key file, PKCS#8, plain or encrypted with the password) and a randomness seed.
package COM.claymoresystems.ptls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLContext {
    private static final Pattern PEM = Pattern.compile("-----BEGIN ([A-Z ]+)-----([^-]+)-----END \\1-----");

    private final KeyStore trusted;
    private KeyStore keys;
    private char[] keyPassword;
    private SecureRandom random = new SecureRandom();

    public SSLContext() {
        try {
            trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the PEM blocks of a file whose type contains the given word, decoded */
    private static List<byte[]> blocks(String file, String type) throws IOException {
        List<byte[]> found = new ArrayList<>();
        Matcher m = PEM.matcher(new String(Files.readAllBytes(Paths.get(file)), "US-ASCII"));
        while (m.find())
            if (m.group(1).contains(type))
                found.add(Base64.getMimeDecoder().decode(m.group(2)));
        return found;
    }

    private static Certificate[] certificates(String file) throws IOException, GeneralSecurityException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        List<Certificate> certs = new ArrayList<>();
        for (byte[] der : blocks(file, "CERTIFICATE"))
            certs.add(cf.generateCertificate(new ByteArrayInputStream(der)));
        return certs.toArray(new Certificate[0]);
    }

    public void loadRootCertificates(String file) throws IOException, GeneralSecurityException {
        Certificate[] certs = certificates(file);
        for (int i = 0; i < certs.length; i++)
            trusted.setCertificateEntry("root" + i, certs[i]);
    }

    /**
     * This stub reads the key only as PKCS#8, plain or encrypted. A key in the older SSLeay form
     * that PureTLS's EAY key files use (an "RSA PRIVATE KEY" block, with its encryption named in
     * Proc-Type and DEK-Info headers) fails here. Its hyphenated headers stop the PEM pattern from
     * matching, and a bare such block does not parse as a PKCS8EncodedKeySpec under any of the
     * three algorithms, so the call ends in an IOException.
     */
    public void loadEAYKeyFile(String file, String password) throws IOException, GeneralSecurityException {
        List<byte[]> der = blocks(file, "PRIVATE KEY");
        if (der.isEmpty())
            throw new IOException("no private key in " + file);
        PKCS8EncodedKeySpec spec;
        if (blocks(file, "ENCRYPTED").isEmpty()) {
            spec = new PKCS8EncodedKeySpec(der.get(0));
        } else {
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der.get(0));
            Cipher cipher = Cipher.getInstance(info.getAlgName());
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(info.getAlgName())
                    .generateSecret(new PBEKeySpec(password.toCharArray())), info.getAlgParameters());
            spec = info.getKeySpec(cipher);
        }
        Certificate[] chain = certificates(file);
        PrivateKey key = null;
        for (String alg : new String[] { "RSA", "EC", "DSA" }) {
            try {
                key = KeyFactory.getInstance(alg).generatePrivate(spec);
                break;
            } catch (GeneralSecurityException e) {
                // try the next algorithm
            }
        }
        if (key == null)
            throw new IOException("unknown key type in " + file);
        keyPassword = password.toCharArray();
        keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(null, null);
        keys.setKeyEntry("client", key, keyPassword, chain);
    }

    public void useRandomnessFile(String file, String password) throws IOException {
        random = new SecureRandom();
        random.setSeed(Files.readAllBytes(Paths.get(file)));
    }

    /** the JDK context that these settings make */
    javax.net.ssl.SSLContext jdkContext() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        KeyManagerFactory kmf = null;
        if (keys != null) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, keyPassword);
        }
        javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
        ctx.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), random);
        return ctx;
    }
}
