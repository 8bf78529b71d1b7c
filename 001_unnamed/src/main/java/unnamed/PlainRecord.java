/*
 * A BlobAttribute subtype that adds nothing but type code 26.
 */
package unnamed;

public final class PlainRecord extends BlobAttribute {
    public final byte getTypeCode() {
        return 26;
    }
}
