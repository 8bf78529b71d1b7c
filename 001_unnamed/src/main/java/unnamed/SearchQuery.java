package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A search query whose result items are sorted by type into four separate lists after reading.
 */
public final class SearchQuery extends ItemList
{
    private boolean enabled;
    private String text;
    private byte recordKind;
    private Item configs;
    private OwnerRecord references;
    private Extras settingsList;
    private Handle extendedRecords;
    
    public SearchQuery() {
        this.recordKind = 0;
        this.configs = new Item();
        this.references = new OwnerRecord();
        this.settingsList = new Extras();
        this.extendedRecords = new Handle();
    }
    
    public final byte getTypeCode() {
        return 33;
    }
    
    /**
     * Records are created by the default factory with kind 0.
     */
    public final SyncRecord[] createArray(final int n) {
        return SyncRecord.getDefaultFactory().newValueArray((byte)0, n);
    }
    
    public final void readFrom(final MessageHeader messageHeader, final InputStream inputStream) {
        super.readFrom(messageHeader, inputStream);
        final ObjectReader objectReader = new ObjectReader(inputStream);
        this.enabled = objectReader.readBooleanValue();
        this.text = objectReader.readInternedString();
        final SyncRecord[] array;
        // When there are no items, the four lists keep their previous contents.
        if (null != (array = this.toArray())) {
            // Fresh vectors drop the results of any earlier read before sorting.
            this.configs.setItemList(new Vector());
            this.settingsList.setItemList(new Vector());
            this.references.setItemList(new Vector());
            this.extendedRecords.setItemList(new Vector());
            for (int i = 0; i < array.length; ++i) {
                // Each element goes only to the first list whose type it matches. Elements
                // matching none of the four types are dropped.
                if (array[i] instanceof TrackItem) {
                    final ItemContainer configItems = (ItemContainer)this.configs;
                    final SyncRecord syncRecord = array[i];
                    configItems.addItem(syncRecord, true);
                }
                else if (array[i] instanceof ArtistItem) {
                    final ItemList settingsItems = (ItemList)this.settingsList;
                    final SyncRecord syncRecord2 = array[i];
                    settingsItems.addItem(syncRecord2, true);
                }
                else if (array[i] instanceof LinkedReference) {
                    final ItemContainer referenceItems = (ItemContainer)this.references;
                    final SyncRecord syncRecord3 = array[i];
                    referenceItems.addItem(syncRecord3, true);
                }
                else if (array[i] instanceof CustomerRecord) {
                    final ItemList extendedItems = (ItemList)this.extendedRecords;
                    final SyncRecord syncRecord4 = array[i];
                    extendedItems.addItem(syncRecord4, true);
                }
            }
            // Each list is marked selected and its listeners get event code 5 only after all items
            // are sorted, so listeners see complete lists.
            this.configs.setActive(true);
            this.configs.notifyListeners(this.configs, (byte)5, this.configs);
            this.settingsList.setActive(true);
            this.settingsList.notifyListeners(this.settingsList, (byte)5, this.settingsList);
            this.references.setActive(true);
            this.references.notifyListeners(this.references, (byte)5, this.references);
            this.extendedRecords.setActive(true);
            this.extendedRecords.notifyListeners(this.extendedRecords, (byte)5, this.extendedRecords);
        }
    }
    
    /**
     * Only enabled and text are written. The four lists are not serialized, since readFrom
     * rebuilds them from the items.
     */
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
    
    /**
     * The text is URL-encoded as UTF-8, then with the "microedition.encoding" charset if UTF-8 is
     * unsupported, and is left raw if both fail. The enc parameter names the charset used and is
     * omitted for raw text.
     */
    public final String getDataName() {
        String url = null;
        String s = null;
        if (null != this.text) {
            try {
                s = "UTF-8";
                url = UrlCodec.encode(this.text, s);
            }
            catch (UnsupportedEncodingException ex) {
                try {
                    s = System.getProperty("microedition.encoding");
                    url = UrlCodec.encode(this.text, s);
                }
                catch (UnsupportedEncodingException ex2) {
                    url = this.text;
                    s = null;
                }
            }
        }
        final String string = new StringBuffer().append("Search?text=").append(url).append("&type=").append((String)null).toString();
        String s2;
        if (null != s) {
            s2 = new StringBuffer().append(string).append("&enc=").append(s).toString();
        }
        else {
            s2 = string;
        }
        return s2;
    }
}
