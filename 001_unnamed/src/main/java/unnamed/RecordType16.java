package unnamed;

public final class RecordType16 extends PrimarySection {
}
