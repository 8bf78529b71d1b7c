package unnamed;

/**
 * Pairs a kind byte with a time value, both fixed at construction.
 */
public final class TypedTimestamp
{
  private byte kind;
  private long time;

  public TypedTimestamp(byte kind, long time)
  {
    this.kind = kind;
    this.time = time;
  }

  public final byte getKind() {
    return this.kind;
  }

  public final long getTime() {
    return this.time;
  }
}
