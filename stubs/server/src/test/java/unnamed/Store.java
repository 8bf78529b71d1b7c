package unnamed;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import com.sun.net.httpserver.HttpServer;

import stub.server.StoreServer;

/** Test fixture: the store server on a free localhost port, the app's JAD pointed at it, a temp file root. */
final class Store {
    static String host, url;
    static File root;
    static HttpServer server;
    /** What the server answered: "METHOD path?query status", one a request. */
    static final java.util.List<String> log = new java.util.Vector<String>();

    /** Starts the server and the app launched with the invocation (may be null; "$" stands for the server's host:port). */
    static void start(String invocation) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final StoreServer store = new StoreServer(Emulator.part("stubs/server/catalogue.txt"));
        server.createContext("/", ex -> {
            store.handle(ex);
            log.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getResponseCode());
        });
        server.start();
        host = "localhost:" + server.getAddress().getPort();
        url = "http://" + host + "/";
        // MicroEmulator's JSR-75 maps file:///<root>/ to the folders under fsRoot; the app's music folder is on root1.
        root = Files.createTempDirectory("fs").toFile();
        new File(root, "root1").mkdir();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(root.toPath())) {
                all.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (Exception e) { }
        }));
        new org.microemu.cldc.file.FileSystem().registerImplementation(Collections.singletonMap("fsRoot", root.getPath()));
        File jad = new File(root, "app.jad");
        String text = new String(Files.readAllBytes(new File(Emulator.APP_JAD).toPath()), "UTF-8");
        Files.write(jad.toPath(), text.replace("localhost:8080", host).getBytes("UTF-8"));
        Emulator.start(jad.getPath(), Emulator.APP, invocation == null ? null : invocation.replace("$", host));
        Emulator.waitFor(10000, () -> BaseMidlet.getInstance() != null && BaseMidlet.getInstance().getRootItem() != null);
    }

    /** A field of an object, private or inherited. */
    static Object field(Object o, String name) throws Exception {
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** The node shown once one holds an item of the class (the login prompt may stand over it), else null. */
    static Node node(final Class item) throws Exception {
        return (Node) shown(s -> s instanceof Node && item.isInstance(((Node) s).getItem()));
    }

    /** The node with this title among the screens shown, once there is one, else null. */
    static Node screen(final String title) throws Exception {
        return (Node) shown(s -> s instanceof Node && title.equals(((Node) s).getTitle()));
    }

    /** The screen among those shown that passes, once there is one, else null. */
    static Screen shown(final java.util.function.Predicate<Screen> which) throws Exception {
        final Screen[] found = {null};
        Emulator.waitFor(10000, () -> {
            for (Object s : ((java.util.Vector) field(BaseMidlet.getInstance().getContext(), "screens")).toArray())
                if (which.test((Screen) s)) found[0] = (Screen) s;
            return found[0] != null;
        });
        return found[0];
    }

    /** The names of a node's entries once it holds n of them. */
    static String names(final Node node, final int n) throws Exception {
        final java.util.Vector v = (java.util.Vector) field(node, "children");
        Emulator.waitFor(10000, () -> v.size() >= n);
        StringBuilder b = new StringBuilder();
        for (Object e : v) b.append(e instanceof ManagedItem ? ((ManagedItem) e).getName() : e instanceof BaseItem ? ((BaseItem) e).getText() : field(e, "label")).append(';');
        return b.toString();
    }
}
