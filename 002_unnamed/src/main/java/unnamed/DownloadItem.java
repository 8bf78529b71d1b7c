/*
 * Presents a download request as a renderable event item. It exposes the request's URL and its
 * icons, a percentage progress read from the shared transfer cache, a lazily built image source
 * taken from the first entry's track, and three child actions built on first use.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class DownloadItem extends Event
  implements Renderable
{
  private Action[] children;
  private Action imageSource;
  private DownloadRequest request;
  private RemoteFile descriptor;
  private TrackItem source;
  private Owner owner;

  /**
   * request must be non-null and hold a RemoteFile at entry 0, whose track becomes the image
   * source.
   */
  public DownloadItem(Owner owner, DownloadRequest request)
  {
    super(request);
    this.request = request;
    this.descriptor = request.getEntry(0);
    this.source = this.descriptor.getTrack();
    this.owner = owner;
  }

  public final String getUrl() {
    String result = null;
    if (this.request != null) {
      result = this.request.getUrl();
    }
    return result;
  }

  public final int getItemKind()
  {
    return 25;
  }

  public final DownloadItem terminate() {
    return this;
  }

  public final Image getIcon()
  {
    return ImageResources.getCachedImage((short)-32728, 16737792);
  }

  public final Image getDisabledIcon()
  {
    return ImageResources.getImage((short)-32728);
  }

  public final int getProgress()
  {
    int progress = 0;
    if ((this.request != null) && (this.descriptor != null)) {
      try {
        String key = BaseMidlet.getInstance().getStorageKey(this.descriptor);
        String url = this.descriptor.getFullServerUrl();
        String into = this.descriptor.getLocalPath();
        String enc = this.descriptor.getContentType();
        Progress p;
        // Progress is looked up under the storage key, server URL, local path and content type
        // joined together. A missing entry, a zero total, zero completed bytes or an IOException
        // gives 0. Example: 250 of 1000 bytes yields 250*100/1000 = 25.
        if (((p = (Progress)Cache.getTransfers().get(key + url + into + enc)) != null) && 
          (p.getTotal() > 0L) && (p.getCompleted() > 0L))
          progress = (int)(p.getCompleted() * 100L / p.getTotal());
      }
      catch (IOException e) {
        progress = 0;
      }
    }
    return progress;
  }

  public final Action getImageSource() {
    // Built once and cached; it stays null when the descriptor has no track.
    if ((this.imageSource == null) && (this.source != null)) {
      this.imageSource = new ItemAdapter(this.source);
    }
    return this.imageSource;
  }

  public final Action[] getChildren() {
    if (this.children == null) {
      // Created on first call and reused; the slots hold the request action, the store action and
      // this item's own action.
      this.children = new Action[3];
      this.children[0] = new RequestAction(this.owner, this.request);
      this.children[1] = new StoreAction(AppStore.getInstance(), 1);
      this.children[2] = new ItemAction(this, 2);
    }
    return this.children;
  }

  public final boolean hasUrl() {
    return this.request.getFile() != null;
  }
}
