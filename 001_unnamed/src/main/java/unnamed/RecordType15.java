package unnamed;

public final class RecordType15 extends AttachmentRecord {
}
