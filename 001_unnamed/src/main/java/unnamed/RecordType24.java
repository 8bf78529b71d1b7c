package unnamed;

public final class RecordType24 extends SecondarySection {
}
