package unnamed;

public final class RecordType7 extends TagAttribute {
}
