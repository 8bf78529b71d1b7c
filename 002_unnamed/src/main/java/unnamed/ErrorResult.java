/*
 * A plain mutable holder whose fields are public. ExceptionTable and ErrorInfoBuilder assign the
 * fields directly, while the setters give another way in. The title has no setter.
 */
package unnamed;

/** How an error is shown and handled. */
public class ErrorResult {
    public String title;
    public boolean retryable, fatal, reset, visible;
    public byte level, code;
    public String authToken, authSecret;
    public ErrorMessage message;

    public void setRetryable(boolean b) {
        retryable = b;
    }

    public void setLevel(byte b) {
        level = b;
    }

    public void setCode(byte b) {
        code = b;
    }

    public void setFatal(boolean b) {
        fatal = b;
    }

    public void setAuthToken(String s) {
        authToken = s;
    }

    public void setAuthSecret(String s) {
        authSecret = s;
    }

    public void setReset(boolean b) {
        reset = b;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public void setMessage(ErrorMessage m) {
        message = m;
    }
}
