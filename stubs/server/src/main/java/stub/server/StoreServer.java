/* Stub store server (stubs/server, not part of the program): the app's store server on localhost,
 * on the JDK's HTTP server. Port: -Dport (8080). Catalogue: -Dcatalogue (stubs/server/catalogue.txt).
 * Install files: -Djad (the app's JAD) and -Djar (the program jar).
 *   .../Processor                       POST: the body is a record read with the program's classes,
 *       answered with the catalogue's record of its type and guid (404 if none), serialized by the
 *       program. A member (17) is answered for ?login=&password= matching the catalogue, or for
 *       its guid with the Auth-Token given at login (then Account-Id, Auth-Token, Auth-Secret
 *       headers go back), or for its guid alone (its page: no headers); else 403. Purchases are not
 *       billed here: no payment token is ever given.
 *   /fetch?guid=<track>[&xml=1]         the track's file record (77), the target of fetch: invocations;
 *                                       with xml=1 as XML in the element names the records read
 *   /files/<track>                      the track's file, of the catalogue's size
 *   /ro                                 the rights-object (licence) service: always refuses (403)
 *   ...-help/Terms, ...-help/Help       the catalogue's pages
 *   ....jad, ....jar                    the install JAD (with MIDlet-Jar-URL/Size) and JAR */
package stub.server;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.ProtocolCodec;
import unnamed.SyncRecord;
import unnamed.ViewFactory;

public final class StoreServer implements HttpHandler {
    private final Catalogue catalogue;
    private final ProtocolCodec codec;
    private final String secret = Long.toHexString(new SecureRandom().nextLong());

    public StoreServer(String catalogueFile) throws IOException {
        codec = new ViewFactory();
        SyncRecord.setDefaultFactory(codec);
        catalogue = new Catalogue(catalogueFile, codec);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("port", 8080)), 0);
        server.createContext("/", new StoreServer(System.getProperty("catalogue", "stubs/server/catalogue.txt")));
        server.start();
        System.out.println("store server on " + server.getAddress());
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            int p = path.indexOf("/Processor");
            if (p >= 0) {
                processor(ex, q, base);
            } else if (path.startsWith("/fetch")) {
                String xml = q.containsKey("xml") ? catalogue.fileXml(q.get("guid"), base) : null;
                if (xml != null) send(ex, 200, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
                else record(ex, catalogue.file(q.get("guid"), base));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/ro")) {
                send(ex, 403, "text/plain", new byte[0]);
            } else if (path.endsWith("/Terms") || path.endsWith("/Help")) {
                String[] page = catalogue.entries.get(path.substring(path.lastIndexOf('/') + 1));
                send(ex, 200, "text/plain; charset=utf-8", page[2].getBytes("UTF-8"));
            } else if (path.endsWith(".jad")) {
                jad(ex, base + path.substring(1, path.length() - 4) + ".jar");
            } else if (path.endsWith(".jar")) {
                send(ex, 200, "application/java-archive", Files.readAllBytes(new File(System.getProperty("jar")).toPath()));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private void processor(HttpExchange ex, Map<String, String> q, String base) throws Exception {
        byte[] body = read(ex.getRequestBody());
        if (body.length > 0) {
            SyncRecord in = codec.decode(new ByteArrayInputStream(body));
            String id = in.getIdentity() == null ? null : in.getIdentity().toString();
            if (in.getTypeCode() == 17) {
                String login = q.get("login");
                String[] m = login != null ? catalogue.login(login, q.get("password")) : catalogue.get("member", id);
                if (m == null) {
                    send(ex, 403, "text/plain", new byte[0]);
                    return;
                }
                id = m[1];
                // Another member's page gets the member's record without the tokens.
                if (login != null || token(id).equals(ex.getRequestHeaders().getFirst("Auth-Token"))) {
                    ex.getResponseHeaders().set("Account-Id", id);
                    ex.getResponseHeaders().set("Auth-Token", token(id));
                    ex.getResponseHeaders().set("Auth-Secret", token(token(id)));
                }
            }
            record(ex, catalogue.answer(in.getTypeCode(), id, base));
        } else {
            send(ex, 400, "text/plain", new byte[0]);
        }
    }

    /** A token for a value under this run's secret. */
    private String token(String value) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest((secret + value).getBytes("UTF-8"));
        return String.format("%040x", new BigInteger(1, d));
    }

    private void record(HttpExchange ex, SyncRecord r) throws IOException {
        if (r == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/octet-stream", r.serialize((byte) 3));
        }
    }

    /** The track's bytes: its guid repeated up to the catalogue's size. */
    private void file(HttpExchange ex, String guid) throws IOException {
        String[] t = catalogue.get("track", guid);
        if (t == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] data = new byte[Integer.parseInt(t[5])];
        byte[] seed = t[1].getBytes("US-ASCII");
        for (int i = 0; i < data.length; i++) {
            data[i] = seed[i % seed.length];
        }
        send(ex, 200, "audio/mpeg", data);
    }

    /** The app's JAD with the JAR's URL and size. */
    private void jad(HttpExchange ex, String jarUrl) throws IOException {
        StringBuilder jad = new StringBuilder();
        for (String line : Files.readAllLines(new File(System.getProperty("jad")).toPath())) {
            if (!line.startsWith("MIDlet-Jar-")) jad.append(line).append('\n');
        }
        jad.append("MIDlet-Jar-URL: ").append(jarUrl).append('\n');
        jad.append("MIDlet-Jar-Size: ").append(new File(System.getProperty("jar")).length()).append('\n');
        send(ex, 200, "text/vnd.sun.j2me.app-descriptor", jad.toString().getBytes("UTF-8"));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
