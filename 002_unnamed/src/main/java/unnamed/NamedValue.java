package unnamed;

/**
 * Mutable name-value pair. The no-argument form leaves both fields null until set.
 */
public final class NamedValue
{
  private String name;
  private Object value;

  public NamedValue(String name, Object value)
  {
    this.name = name;
    this.value = value;
  }

  public NamedValue()
  {
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final Object getValue() {
    return this.value;
  }

  public final void setValue(Object value) {
    this.value = value;
  }
}
