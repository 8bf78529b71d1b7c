/*
 * A blob attribute whose type code is fixed at 26.
 */
package unnamed;

public final class ConstantTypeSource extends BlobAttribute
{
  public final byte getTypeCode()
  {
    return 26;
  }
}
