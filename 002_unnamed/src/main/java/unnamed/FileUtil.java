package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/** JSR-75 file access for the music folder and downloads. */
public final class FileUtil {

    /** A folder URL with its trailing '/'; null stays null. */
    public static String normalizeUrl(String url) {
        return url == null || url.endsWith("/") ? url : url + "/";
    }

    /** True when the folder exists (it is created if missing) and can be written. */
    public static boolean isAccessible(String url) throws IOException {
        FileConnection fc = (FileConnection) Connector.open(url, Connector.READ_WRITE);
        try {
            if (!fc.exists()) {
                fc.mkdir();
            }
            return fc.isDirectory() && fc.canWrite();
        } finally {
            fc.close();
        }
    }

    public static long getAvailableSize(String url) throws IOException {
        FileConnection fc = (FileConnection) Connector.open(url, Connector.READ);
        try {
            return fc.availableSize();
        } finally {
            fc.close();
        }
    }

    public static boolean exists(String url) throws IOException {
        FileConnection fc = (FileConnection) Connector.open(url, Connector.READ);
        try {
            return fc.exists();
        } finally {
            fc.close();
        }
    }

    /** The file base + path, created empty (folders of path made on the way), opened for writing. */
    public static FileConnection create(String base, String path) throws IOException {
        for (int i = path.indexOf('/'); i > 0; i = path.indexOf('/', i + 1)) {
            FileConnection dir = (FileConnection) Connector.open(base + path.substring(0, i + 1), Connector.READ_WRITE);
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir.close();
        }
        FileConnection fc = (FileConnection) Connector.open(base + path, Connector.READ_WRITE);
        if (fc.exists()) {
            fc.truncate(0);
        } else {
            fc.create();
        }
        return fc;
    }
}
