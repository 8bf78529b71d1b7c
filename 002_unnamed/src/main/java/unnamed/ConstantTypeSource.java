package unnamed;

public final class ConstantTypeSource extends BaseKind
{
  /**
   * Always reports type code 26.
   */
  public final byte getTypeCode()
  {
    return 26;
  }
}
