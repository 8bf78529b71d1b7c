package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class TargetList extends ItemList implements Enumeration 
{
    private String stringField1;
    private String stringField2;
    private String stringField3;
    private String defaultTargetName;
    private String defaultRequestGuid;
    private String defaultContinuationPoint;
    private String stringField7;
    private String stringField8;
    private String stringField9;
    private String stringField10;
    private String stringField11;
    private int count2;
    private int hashCache = -1;
    private int nextIndex;

    /**
     * Base list first, then eleven strings and an int, in the same order writeTo emits them.
     */
    public final void readFrom(MessageHeader header, InputStream in)
    {
        super.readFrom(header, in);
        ObjectReader reader = new ObjectReader(in);
        this.stringField1 = reader.readInternedString();
        this.stringField2 = reader.readInternedString();
        this.stringField3 = reader.readInternedString();
        this.defaultTargetName = reader.readInternedString();
        this.defaultRequestGuid = reader.readInternedString();
        this.defaultContinuationPoint = reader.readInternedString();
        this.stringField7 = reader.readInternedString();
        this.stringField8 = reader.readInternedString();
        this.stringField9 = reader.readInternedString();
        this.stringField10 = reader.readInternedString();
        this.stringField11 = reader.readInternedString();
        this.count2 = reader.readInt();
        // Items missing a target name, continuation point or request GUID take defaultTargetName,
        // defaultContinuationPoint and defaultRequestGuid respectively; values already set are kept.
        TargetItem[] items = this.getTargetItems();
        if (items != null)
        {
            for(int i = 0; i < items.length; i++)
            {
                // if the item does not have a targetname set, grab the targetname from the list
                TargetItem item = items[i];
                if (item.getTargetName() == null)
                {
                    item.setTargetName(this.defaultTargetName);
                }
                // if the item does not have a continuationpoint set, grab the continuationpoint from 
                // the list
                if (item.getContinuationPoint() == null)
                {
                    item.setContinuationPoint(this.defaultContinuationPoint);
                }
                // if the item does not have a requestguid set, grab the requestguid from the list
                if (item.getRequestGuid() == null)
                {
                    item.setRequestGuid(this.defaultRequestGuid);
                }
            }
        }
    }
    
    /**
     * Same order as readFrom; change both together.
     */
    public final void writeTo(MessageHeader header, ValueOutputStream out) throws IOException
    {
        super.writeTo(header, out);
        out.writeString(this.stringField1);
        out.writeString(this.stringField2);
        out.writeString(this.stringField3);
        out.writeString(this.defaultTargetName);
        out.writeString(this.defaultRequestGuid);
        out.writeString(this.defaultContinuationPoint);
        out.writeString(this.stringField7);
        out.writeString(this.stringField8);
        out.writeString(this.stringField9);
        out.writeString(this.stringField10);
        out.writeString(this.stringField11);
        out.writeInt(this.count2);
    }
    
    public final byte getTypeCode()
    {
        return 76;
    }

    /**
     * Casts the whole list to TargetItem[]; callers index the result directly.
     */
    private TargetItem[] getTargetItems() {
        return (TargetItem[])this.toArray();
    }
    
    /**
     * True while an item remains that nextElement has not handed out.
     */
    public final boolean hasMoreElements()
    {
        if (nextIndex < getTargetItems().length)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    // hands out the items in order, one per call
    public final Object nextElement()
    {
        TargetItem item = null;

        if (nextIndex < getTargetItems().length)
        {
            item = getTargetItems()[nextIndex];
            nextIndex++;
            return item;
        }
        return null;
    }
    
    /**
     * Computed once and cached, with -1 meaning not yet computed. It starts from -1 and folds each
     * item and then count2 in with multiplier 97, e.g. no items and count2 = 5 gives 97 * -1 + 5 =
     * -92.
     */
    public final int hashCode()
    {
        if (this.hashCache == -1)
        {
            for(int i = 0; i < getTargetItems().length; i++)
            {
                this.hashCache = 97 * this.hashCache + getTargetItems()[i].hashCode();
            }
            this.hashCache = (97 * this.hashCache) + this.count2;
        }
        return this.hashCache;
    }
    
    /**
     * Arrays made here are TargetItem[], the type getTargetItems casts to.
     */
    public final SyncRecord[] createArray(int size)
    {
        return new TargetItem[size];
    }
}
