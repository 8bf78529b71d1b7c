package unnamed;

public final class RecordType49 extends Genre {
}
