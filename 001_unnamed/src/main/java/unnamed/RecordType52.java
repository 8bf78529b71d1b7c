package unnamed;

public final class RecordType52 extends TargetItem {
}
