package unnamed;

public final class RecordType3 extends ExtraInfo {
}
