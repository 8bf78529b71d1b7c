package unnamed;

public final class RecordType47 extends ErrorMessage {
}
