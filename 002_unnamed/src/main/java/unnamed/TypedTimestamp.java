package unnamed;

/**
 * Pairs a kind byte with a time value, both fixed at construction.
 */
public final class TypedTimestamp
{
  private byte kind;
  private long time;

  public TypedTimestamp(byte key, long value)
  {
    this.kind = key;
    this.time = value;
  }

  public final byte getKind() {
    return this.kind;
  }

  public final long getTime() {
    return this.time;
  }
}
