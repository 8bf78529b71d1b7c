/*
 * A handler that is always enabled, with type code 58 and priority 1.
 */
package unnamed;

public final class FlagProvider extends PrimitiveValue {

    public final boolean isEnabled() {
        return true;
    }

    public final byte getTypeCode() {
        return 58;
    }

    public final int getPriority() {
        return 1;
    }
}
