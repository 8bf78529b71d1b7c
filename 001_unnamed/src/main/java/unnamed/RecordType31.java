package unnamed;

public final class RecordType31 extends UpdateSection {
}
