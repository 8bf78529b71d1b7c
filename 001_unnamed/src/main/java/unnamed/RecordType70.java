/*
 * An ExtendedAttribute subtype that adds nothing but type code 70.
 */
package unnamed;

public final class RecordType70 extends ExtendedAttribute {
    public final byte getTypeCode() {
        return 70;
    }
}
