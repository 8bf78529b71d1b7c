package unnamed;

public final class RecordType46 extends QueueSection {
}
