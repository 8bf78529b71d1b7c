package unnamed;

public final class RecordType6 extends HeaderList {
}
