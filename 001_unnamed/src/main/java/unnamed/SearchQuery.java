/*
 * An item list (type code 33) that carries an enabled flag and a search text after its items and
 * builds a relative search path from the text. After a read it sorts the mixed items into four
 * typed lists: tracks, artists, linked references and customers. It then activates each list and
 * notifies its listeners. Only the flag and text are written back; the typed lists are derived
 * state rebuilt on each read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class SearchQuery extends ItemList
{
    private boolean enabled;
    private String text;
    private byte recordKind;
    private Item tracks;
    private OwnerRecord references;
    private Extras artists;
    private Handle customers;
    
    public SearchQuery() {
        this.recordKind = 0;
        this.tracks = new Item();
        this.references = new OwnerRecord();
        this.artists = new Extras();
        this.customers = new Handle();
    }
    
    public final byte getTypeCode() {
        return 33;
    }
    
    public final SyncRecord[] createArray(final int size) {
        // The array comes from the default factory with kind 0, not as a typed array, so it can
        // hold the several record kinds that readFrom sorts.
        return SyncRecord.getDefaultFactory().newValueArray((byte)0, size);
    }
    
    public final void readFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        super.readFrom(messageHeader, inputStream);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        this.enabled = objectReader.readBooleanValue();
        this.text = objectReader.readInternedString();
        final SyncRecord[] items;
        // With no items the four lists are left untouched and keep the results of an earlier read.
        if (null != (items = this.toArray())) {
            // Fresh vectors discard whatever an earlier read put in these lists before sorting
            // starts.
            this.tracks.setItemList(new Vector());
            this.artists.setItemList(new Vector());
            this.references.setItemList(new Vector());
            this.customers.setItemList(new Vector());
            for (int i = 0; i < items.length; ++i) {
                // The checks run in this order, so an item matching more than one type goes to the
                // first, and an item matching none is skipped.
                if (items[i] instanceof TrackItem) {
                    this.tracks.addItem(items[i], true);
                }
                else if (items[i] instanceof ArtistItem) {
                    this.artists.addItem(items[i], true);
                }
                else if (items[i] instanceof LinkedReference) {
                    this.references.addItem(items[i], true);
                }
                else if (items[i] instanceof CustomerRecord) {
                    this.customers.addItem(items[i], true);
                }
            }
            // Once all items are placed, each list is marked active and sends event code 5, with
            // itself as both source and data.
            this.tracks.setActive(true);
            this.tracks.notifyListeners(this.tracks, (byte)5, this.tracks);
            this.artists.setActive(true);
            this.artists.notifyListeners(this.artists, (byte)5, this.artists);
            this.references.setActive(true);
            this.references.notifyListeners(this.references, (byte)5, this.references);
            this.customers.setActive(true);
            this.customers.notifyListeners(this.customers, (byte)5, this.customers);
        }
    }
    
    public final void writeTo(final MessageHeader messageHeader, final ValueOutputStream valueOutputStream) throws IOException {
        super.writeTo(messageHeader, valueOutputStream);
        valueOutputStream.writeBoolean(this.enabled);
        valueOutputStream.writeInternedString(this.text);
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public final String getDataName() {
        String url = null;
        String charset = null;
        if (null != this.text) {
            try {
                // UTF-8 is tried first, then the microedition.encoding system property; if both
                // fail, the raw text is used and no enc parameter is added.
                charset = "UTF-8";
                url = UrlCodec.encode(this.text, charset);
            }
            catch (UnsupportedEncodingException ex) {
                try {
                    charset = System.getProperty("microedition.encoding");
                    url = UrlCodec.encode(this.text, charset);
                }
                catch (UnsupportedEncodingException ex2) {
                    url = this.text;
                    charset = null;
                }
            }
        }
        final String path = new StringBuffer().append("Search?text=").append(url).append("&type=").append((String)null).toString();
        String dataName;
        // When text is null no encoding is tried, so charset stays null and no enc parameter
        // follows.
        if (null != charset) {
            dataName = new StringBuffer().append(path).append("&enc=").append(charset).toString();
        }
        else {
            dataName = path;
        }
        return dataName;
    }
}
