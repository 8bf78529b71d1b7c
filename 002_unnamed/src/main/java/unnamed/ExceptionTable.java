package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Message ids of the errors, by exception class name ("class=id" lines of /exceptions; "*" for any
 * other); the level (0 hidden, 1 shown, 2 shown and retryable) and flag of a status come from /events.
 */
public final class ExceptionTable {
    private final Hashtable ids = new Hashtable();

    public void load(InputStream is) throws IOException {
        String line;
        while ((line = ExceptionReader.readLine(is)) != null) {
            int i = line.indexOf('=');
            if (i > 0 && !line.startsWith("#")) {
                ids.put(line.substring(0, i).trim(), Short.valueOf(line.substring(i + 1).trim()));
            }
        }
        is.close();
    }

    public ErrorResult createErrorInfo(Throwable t, Short status, String titleKey) {
        AppSettings s = BaseMidlet.getInstance().getSettings();
        ErrorResult r = new ErrorResult();
        r.title = titleKey;
        r.level = s.levelOf(status, 0);
        r.code = s.flagOf(status, 0);
        r.visible = r.level > 0;
        r.retryable = r.level > 1;
        Short id = t == null ? null : (Short) ids.get(t.getClass().getName());
        if (id == null) {
            id = (Short) ids.get("*");
        }
        if (id != null) {
            r.message = new ErrorMessage(s.getMessage(id.shortValue()));
        }
        return r;
    }
}
