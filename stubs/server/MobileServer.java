// Stand-in for the app's server (the real one cannot be had): it listens on 127.0.0.1 only, serves
// HTTPS with the self-signed certificate that the app trusts (res/raw/mobilex) and hands each call
// to MobileApi, which keeps the state and computes the answers. The app's integration URLs carry
// '|', '{' and '}' unencoded in the query, which the JDK HttpServer rejects with 400 before any
// handler runs; so a small front on the public port percent-encodes them in the request line and
// pipes the connection to a plain HttpServer on an internal port.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MobileServer {

    /** The path under which the app's calls live, as in the app's default base URL. */
    public static final String BASE_PATH = "/api/mobile/";

    /** Folder of data.json and the certificate files; the project root is the working folder. */
    public static final String DIR = System.getProperty("mobilex.server.dir", "stubs/server");

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    public final MobileApi api;
    public final String baseUrl;
    private final ServerSocket front;
    private final HttpServer inner;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mobilex-server");
        t.setDaemon(true);
        return t;
    });

    private MobileServer(int port, boolean https, File dir) throws Exception {
        api = new MobileApi(new File(dir, "data.json"));
        inner = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 50);
        inner.createContext("/", this::handle);
        inner.setExecutor(pool);
        inner.start();
        front = https ? tls(dir).getServerSocketFactory().createServerSocket(port, 50, LOOPBACK)
                : new ServerSocket(port, 50, LOOPBACK);
        baseUrl = (https ? "https" : "http") + "://127.0.0.1:" + front.getLocalPort() + BASE_PATH;
        api.baseUrl = baseUrl;
        pool.execute(this::accept);
    }

    /** Starts the HTTPS server on 127.0.0.1; port 0 takes a free port. */
    public static MobileServer start(int port) throws Exception {
        return start(port, true, new File(DIR));
    }

    public static MobileServer start(int port, boolean https, File dir) throws Exception {
        return new MobileServer(port, https, dir);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        inner.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: port (0 = free port), then optionally --http (plain HTTP) and --ttl=SECONDS. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        boolean https = true;
        int ttl = 0;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--http")) https = false;
            if (args[i].startsWith("--ttl=")) ttl = Integer.parseInt(args[i].substring(6));
        }
        MobileServer server = start(port, https, new File(DIR));
        if (ttl > 0) server.api.tokenSeconds = ttl;
        System.out.println(server.baseUrl);
        Thread.currentThread().join();
    }

    private static SSLContext tls(File dir) throws Exception {
        Certificate cert;
        try (InputStream in = new FileInputStream(new File(dir, "mobilex-cert.pem"))) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(new File(dir, "mobilex-key.pem").toPath()), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        char[] pass = "mobilex".toCharArray();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setKeyEntry("mobilex", key, pass, new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // One request per connection: the request line is mended and "Connection: close" goes first
    // among the headers, so that the inner server closes the connection after its answer.
    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket(LOOPBACK, inner.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') line.write(b);
            if (b == -1) return;
            String requestLine = line.toString(StandardCharsets.ISO_8859_1.name()).trim();
            OutputStream out = back.getOutputStream();
            out.write((encodeTarget(requestLine) + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            pool.execute(() -> {
                try {
                    pipe(in, out);
                } catch (IOException ignored) {
                }
            });
            pipe(back.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    static String encodeTarget(String requestLine) {
        int a = requestLine.indexOf(' '), z = requestLine.lastIndexOf(' ');
        if (a < 0 || z <= a) return requestLine;
        StringBuilder sb = new StringBuilder(requestLine.substring(0, a + 1));
        for (char ch : requestLine.substring(a + 1, z).toCharArray()) {
            if ("|{}\"<>\\^` ".indexOf(ch) >= 0) sb.append('%').append(String.format("%02X", (int) ch));
            else sb.append(ch);
        }
        return sb.append(requestLine.substring(z)).toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        MobileApi.Res res;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(BASE_PATH)) {
                res = MobileApi.error(404, "Recurso não encontrado");
            } else {
                byte[] body = ex.getRequestBody().readAllBytes();
                res = api.handle(new MobileApi.Req(ex.getRequestMethod(), path.substring(BASE_PATH.length()),
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body));
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = MobileApi.error(500, "Erro interno: " + e);
        }
        ex.getResponseHeaders().set("Connection", "close");
        if (res.body == null) {
            ex.sendResponseHeaders(res.status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length);
            ex.getResponseBody().write(res.body);
        }
        ex.close();
    }
}
