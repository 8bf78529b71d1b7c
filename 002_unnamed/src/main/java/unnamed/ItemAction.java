/*
 * A row labelled with message 435; attaching it attaches the download's image source, but only
 * when that source is a BaseItem.
 */
package unnamed;

/** Opens what a download entry is about (its track). */
public final class ItemAction extends BaseItem {
    private final DownloadItem item;

    public ItemAction(DownloadItem item, int index) {
        super(BaseMidlet.getInstance().getSettings().getMessage((short) 435), null, 0, index, (byte) 0);
        this.item = item;
    }

    public void attach() {
        if (item.getImageSource() instanceof BaseItem) {
            ((BaseItem) item.getImageSource()).attach();
        }
    }
}
