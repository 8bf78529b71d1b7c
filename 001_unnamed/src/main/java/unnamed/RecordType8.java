package unnamed;

public final class RecordType8 extends ExtraRecord {
}
