/*
 * Combines filters with logical AND: an element matches only if every non-null filter accepts it,
 * and a null array or null entries match anything.
 */
package unnamed;

public final class AndFilter
  implements Filter
{
  private Filter[] filters;

  public AndFilter(Filter[] filters) {
    this.filters = filters;
  }

  public final boolean matches(Object element) {
    if (this.filters != null) {
      for (int i = 0; i < this.filters.length; i++) {
        Filter filter = this.filters[i];
        if ((filter != null) && (!filter.matches(element))) {
          return false;
        }
      }
    }
    return true;
  }
}
