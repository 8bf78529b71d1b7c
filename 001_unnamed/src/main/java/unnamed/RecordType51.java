package unnamed;

public final class RecordType51 extends FlagRecord {
}
