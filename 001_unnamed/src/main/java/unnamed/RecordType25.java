package unnamed;

public final class RecordType25 extends StatusSection {
}
