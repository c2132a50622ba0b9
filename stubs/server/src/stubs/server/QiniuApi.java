// Stand-in for Qiniu's cloud, which the served Qiniu SDK uploads to: the zone query (uc.qbox.me)
// and the form upload. The SDK speaks HTTPS to Qiniu's own host names; the JVM's https.proxyHost
// setting sends it to this part's forwarder, which ends the TLS with a certificate made at start
// (keytool) and hands the plain request to the stand-in server. Stored files are served under /nas/.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class QiniuApi {
    private static final String ACCESS_KEY = "stub-access-key";
    private static final byte[] SECRET_KEY = "stub-secret-key".getBytes(StandardCharsets.UTF_8);
    private static final String BUCKET = "activity";
    /** The zone query's host and the upload hosts its answer names. */
    private static final String[] HOSTS = {"uc.qbox.me", "upload.qiniup.com", "up.qiniup.com"};
    /** The key store's password, for the client's trust store setting. */
    public static final String PASSWORD = "stubserver";
    private static final AtomicInteger requests = new AtomicInteger();

    /** The certificate the forwarder shows (PKCS12); the client's trust store setting names this file. */
    public final File keyStore;
    /** The forwarder's port, for the client's https.proxyHost/https.proxyPort settings. */
    public final int proxyPort;

    private QiniuApi(File keyStore, int proxyPort) {
        this.keyStore = keyStore;
        this.proxyPort = proxyPort;
    }

    /** An upload token as Qiniu makes them: access key, HMAC-SHA1 of the put policy, the put policy. */
    static String token(String key) {
        String policy = base64(("{\"scope\":\"" + BUCKET + ":" + key + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + base64(sign(policy)) + ":" + policy;
    }

    static QiniuApi start(int serverPort) throws Exception {
        File keyStore = File.createTempFile("qiniu-stand-in", ".p12");
        keyStore.delete();
        StringBuilder names = new StringBuilder();
        for (String h : HOSTS) names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(h);
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
                "-alias", "qiniu", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + HOSTS[0], "-ext", names.toString()).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        keyStore.deleteOnExit();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    daemon(() -> forward(client, tls, serverPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return new QiniuApi(keyStore, listener.getLocalPort());
    }

    /** Answers "CONNECT host:443", ends the TLS inside the tunnel and pipes the plain bytes to the server. */
    private static void forward(Socket client, SSLContext tls, int serverPort) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", serverPort)) {
            InputStream in = c.getInputStream();
            for (int state = 0; state < 4; ) { // the request head ends at CRLF CRLF
                int b = in.read();
                if (b < 0) return;
                state = b == (state % 2 == 0 ? '\r' : '\n') ? state + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), false);
            ssl.setUseClientMode(false);
            daemon(() -> pipe(ssl, server));
            pipe(server, ssl);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        } finally {
            try {
                to.close();
                from.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Serves what reaches the server under Qiniu's host names; false for every other request. */
    static boolean serve(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (!java.util.Arrays.asList(HOSTS).contains(host)) return false;
        ex.getResponseHeaders().set("X-Reqid", "stub" + requests.incrementAndGet());
        JsonObject answer = new JsonObject();
        int status = 200;
        if (method.equals("GET") && path.equals("/v2/query")) {
            // the bucket's zone: its upload hosts, accelerated and source, under the new and the old names
            answer.addProperty("ttl", 86400);
            JsonObject up = new JsonObject();
            up.add("acc", hosts(HOSTS[1]));
            up.add("src", hosts(HOSTS[2]));
            up.add("old_acc", hosts(HOSTS[1]));
            up.add("old_src", hosts(HOSTS[2]));
            answer.add("up", up);
        } else if (method.equals("POST") && path.equals("/")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String token = field(body, type, "token");
            String key = field(body, type, "key");
            List<String[]> files = WebApi.parts(body, type);
            String[] t = token == null ? new String[0] : token.split(":");
            String policy = t.length == 3 ? new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8) : "";
            if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(base64(sign(t[2])))) {
                status = 401;
                answer.addProperty("error", "bad token");
            } else if (key == null || !policy.contains("\"scope\":\"" + BUCKET + ":" + key + "\"") || files.isEmpty()) {
                status = 403;
                answer.addProperty("error", "key doesn't match with scope");
            } else {
                byte[] content = files.get(0)[1].getBytes(StandardCharsets.ISO_8859_1);
                WebApi.FILES.put(key, content);
                answer.addProperty("key", key);
                answer.addProperty("hash", base64(sha1(content)));
            }
        } else {
            status = 404;
            answer.addProperty("error", "no such entry");
        }
        StubServer.send(ex, status, "application/json", answer.toString());
        return true;
    }

    /** A plain form field of a multipart body. */
    private static String field(byte[] body, String type, String name) {
        List<String[]> parts = WebApi.parts(body, type, name);
        return parts.isEmpty() ? null : parts.get(0)[1];
    }

    private static JsonObject hosts(String main) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(main);
        o.add("main", a);
        o.add("backup", new JsonArray());
        return o;
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.ISO_8859_1));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha1(byte[] content) {
        try {
            return java.security.MessageDigest.getInstance("SHA-1").digest(content);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "qiniu-stand-in");
        t.setDaemon(true);
        t.start();
    }
}
