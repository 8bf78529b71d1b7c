package unnamed;

public final class RecordType13 extends ExtraReference {
}
