/*
 * Unchecked exception whose toString appends a colon and the stored integer code.
 */
package unnamed;

public final class CodeException extends RuntimeException {

  private int code;

  public CodeException(int code) {
    this.code = code;
  }

  public String toString() {
    return super.toString() + ":" + code;
  }

}
