package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A labelled link entry of an item's list (the home's Help link, kind 0): selecting it fetches the
 * Help page (AppSettings.HELP_URL, relative to the server) and shows its text under the label.
 */
public class LinkEntry extends BaseItem {

    public LinkEntry(ManagedItem owner, String label, byte kind) {
        super(label, null, 0, 0, kind);
    }

    public void attach() {
        BaseMidlet.getInstance().getScheduler().scheduleAfter(new Task() {
            public void execute() {
                UrlConnection page = new UrlConnection(BaseMidlet.getInstance().getConnection().getUrl(AppSettings.HELP_URL));
                try {
                    InputStream in = page.open();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    for (int c; (c = in.read()) != -1;)
                        b.write(c);
                    BaseMidlet.getInstance().getContext().post(new Message(getText(), new String(b.toByteArray(), "UTF-8")));
                } catch (Exception e) {
                    BaseMidlet.getInstance().reportError(e, this);
                } finally {
                    page.close();
                }
            }
        }, 0L);
    }
}
