// Stand-in for Branch's API server (an attribution service, not rebuilt here): an HTTPS server on
// 127.0.0.1 that answers the SDK's session requests (v1/install, v1/open) with the opened link's
// data, taken from the link's query parameters. The SDK only takes an https API URL, so the server
// makes itself a key for 127.0.0.1 with the JDK's keytool; trust it through sslContext and point the
// SDK at url() with Branch.setAPIUrl.
package standin.branch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BranchServer implements HttpHandler {
    private static final char[] PASSWORD = "standin".toCharArray();

    public final HttpsServer server;
    public final SSLContext sslContext;
    /** Session requests answered so far. */
    public volatile int sessions;
    /** When set, session requests are refused (HTTP 400), as for a bad key. */
    public volatile boolean refuseSessions;

    public BranchServer(SSLContext sslContext) throws IOException {
        this.sslContext = sslContext;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this);
        server.start();
    }

    /**
     * One key for the whole JVM, kept in a file named by a system property, so that every server
     * started in it is trusted by the same client setting.
     */
    public static BranchServer start() throws Exception {
        String path = System.getProperty("standin.branch.keystore");
        if (path == null) {
            File store = File.createTempFile("branch-standin", ".p12");
            store.delete();
            store.deleteOnExit();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "branch", "-keyalg", "RSA",
                    "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            path = store.getPath();
            System.setProperty("standin.branch.keystore", path);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return new BranchServer(context);
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if ((path.endsWith("v1/install") || path.endsWith("v1/open")) && refuseSessions) {
                answer.put("error", new JSONObject().put("code", 400).put("message", "Refused"));
                status = 400;
                sessions++;
            } else if (path.endsWith("v1/install") || path.endsWith("v1/open")) {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer.put("session_id", UUID.randomUUID().toString());
                answer.put("randomized_bundle_token", request.optString("randomized_bundle_token", UUID.randomUUID().toString()));
                answer.put("randomized_device_token", request.optString("randomized_device_token", UUID.randomUUID().toString()));
                answer.put("link", url() + "a/" + answer.getString("randomized_bundle_token"));
                answer.put("data", linkData(request.optString("android_app_link_url", request.optString("external_intent_uri", ""))).toString());
                sessions++;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The link's query parameters, as Branch hands a clicked link's data to the app. */
    static JSONObject linkData(String link) throws Exception {
        JSONObject data = new JSONObject();
        String query = link.isEmpty() ? null : URI.create(link).getRawQuery();
        data.put("+clicked_branch_link", !link.isEmpty());
        if (query != null) {
            for (String pair : query.split("&")) {
                int split = pair.indexOf('=');
                String key = split < 0 ? pair : pair.substring(0, split);
                String value = split < 0 ? "" : pair.substring(split + 1);
                data.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return data;
    }
}
