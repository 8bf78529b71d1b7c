package unnamed;

public final class RecordType28 extends DetailSection {
}
