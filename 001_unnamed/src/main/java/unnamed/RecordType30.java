package unnamed;

public final class RecordType30 extends OptionSection {
}
