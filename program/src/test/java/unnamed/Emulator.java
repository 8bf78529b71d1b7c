package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** Starts a MIDlet the way the README does (MicroEmulator headless, in this JVM) and waits on it. */
public final class Emulator {

    public static final String HELPER_JAD = part("001_unnamed/helper.jad");
    public static final String HELPER = "com.branemex.sonyericsson.client.midp.helper.PNPHelperMIDlet";
    public static final String APP_JAD = part("002_unnamed/app.jad");
    public static final String APP = "com.branemex.sonyericsson.client.midp.SemcMIDlet";

    /** A file of the checkout, from program/ or from stubs/server/. */
    public static String part(String path) {
        return new java.io.File("../" + path).exists() ? "../" + path : "../../" + path;
    }

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public interface Check {
        boolean done() throws Exception;
    }

    /** A login ({name, password}) stored in the app's records before start, as a sign-in leaves it; null for none. */
    public static String[] storedLogin;

    /** Starts the MIDlet with its JAD; invocationUrl (may be null) is handed to it as the launching invocation. */
    public static void start(final String jad, final String midlet, String invocationUrl) {
        if (invocationUrl != null) {
            System.setProperty("invocation.url", invocationUrl);
        }
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }
        }, true));
        final String[] args = { "--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "--propertiesjad", jad, midlet };
        final String[] login = storedLogin;
        Thread t = new Thread(() -> {
            if (login == null) {
                org.microemu.app.Headless.main(args);
                return;
            }
            // as Headless.main does, with the login written into the records before the MIDlet starts
            try {
                java.lang.reflect.Field f = org.microemu.app.Headless.class.getDeclaredField("emulator");
                f.setAccessible(true);
                org.microemu.app.Common emulator = (org.microemu.app.Common) f.get(new org.microemu.app.Headless());
                emulator.initParams(new java.util.ArrayList<String>(java.util.Arrays.asList(args)), new org.microemu.app.util.DeviceEntry("Default device", null,
                        org.microemu.device.impl.DeviceImpl.DEFAULT_LOCATION, true, false), org.microemu.device.j2se.J2SEDevice.class);
                AppStore.getInstance().setLogin(login[0], login[1]);
                emulator.initMIDlet(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** What was printed since the start (the stand-ins print what reaches them). */
    public static String output() {
        synchronized (out) {
            return out.toString();
        }
    }

    /** Waits up to ms for the check; false if it never held. */
    public static boolean waitFor(long ms, Check check) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (check.done()) {
                return true;
            }
            Thread.sleep(50);
        }
        return check.done();
    }
}
