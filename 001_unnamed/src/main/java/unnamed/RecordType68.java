package unnamed;

public final class RecordType68 extends PropertyEntry {
}
