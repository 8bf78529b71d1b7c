package unnamed;

public final class RecordType48 extends MessageStore {
}
