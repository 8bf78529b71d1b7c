package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class TargetList extends ItemList implements Enumeration 
{
    private String stringField1;
    private String stringField2;
    private String stringField3;
    private String stringField4;
    private String stringField5;
    private String stringField6;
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
    public final void readFrom(MessageHeader messageheader, InputStream inputstream)
    {
        super.readFrom(messageheader, inputstream);
        ObjectReader safereader = new ObjectReader(inputstream);
        this.stringField1 = safereader.readInternedString();
        this.stringField2 = safereader.readInternedString();
        this.stringField3 = safereader.readInternedString();
        this.stringField4 = safereader.readInternedString();
        this.stringField5 = safereader.readInternedString();
        this.stringField6 = safereader.readInternedString();
        this.stringField7 = safereader.readInternedString();
        this.stringField8 = safereader.readInternedString();
        this.stringField9 = safereader.readInternedString();
        this.stringField10 = safereader.readInternedString();
        this.stringField11 = safereader.readInternedString();
        this.count2 = safereader.readInt();
        // Items missing a target name, continuation point or request GUID take stringField4,
        // stringField6 and stringField5 respectively; values already set are kept.
        TargetItem[] temp;
        if ((temp = this.getLastItem()) != null)
        {
            for(int i = 0; i < temp.length; i++)
            {
                // if the myitem does not have a targetname set, grab the targetname from the list
                TargetItem myitem;
                if ((myitem = temp[i]).getTargetName() == null)
                {
                    myitem.setTargetName(this.stringField4);
                }
                // if the myitem does not have a continuationpoint set, grab the continuationpoint from 
                // the list
                if (myitem.getContinuationPoint() == null)
                {
                    myitem.setContinuationPoint(this.stringField6);
                }
                // if the myitem does not have a requestguid set, grab the requestguid from the list
                if (myitem.getRequestGuid() == null)
                {
                    myitem.setRequestGuid(this.stringField5);
                }
            }
        }
    }
    
    /**
     * Same order as readFrom; change both together.
     */
    public final void writeTo(MessageHeader messageheader, ValueOutputStream valueoutputstream) throws IOException
    {
        super.writeTo(messageheader, valueoutputstream);
        valueoutputstream.writeString(this.stringField1);
        valueoutputstream.writeString(this.stringField2);
        valueoutputstream.writeString(this.stringField3);
        valueoutputstream.writeString(this.stringField4);
        valueoutputstream.writeString(this.stringField5);
        valueoutputstream.writeString(this.stringField6);
        valueoutputstream.writeString(this.stringField7);
        valueoutputstream.writeString(this.stringField8);
        valueoutputstream.writeString(this.stringField9);
        valueoutputstream.writeString(this.stringField10);
        valueoutputstream.writeString(this.stringField11);
        valueoutputstream.writeInt(this.count2);
    }
    
    public final byte getTypeCode()
    {
        return 76;
    }

    /**
     * Casts the whole list to ListItem[]; callers index the result directly.
     */
    private TargetItem[] getLastItem() {
        return (TargetItem[])this.toArray();
    }
    
    /**
     * True while an item remains that nextElement has not handed out.
     */
    public final boolean hasMoreElements()
    {
        if (nextIndex < getLastItem().length)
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

        int i = nextIndex;
        if (i < getLastItem().length)
        {
            item = getLastItem()[i];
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
            for(int i = 0; i < getLastItem().length; i++)
            {
                TargetItem myitem = getLastItem()[i];
                this.hashCache = 97 * this.hashCache + myitem.hashCode();
            }
            this.hashCache = (97 * this.hashCache) + this.count2;
        }
        return this.hashCache;
    }
    
    /**
     * Arrays made here are ListItem[], the type getLastItem casts to.
     */
    public final SyncRecord[] createArray(int size)
    {
        return new TargetItem[size];
    }
}
