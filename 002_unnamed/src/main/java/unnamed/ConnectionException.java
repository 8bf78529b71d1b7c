package unnamed;

import javax.microedition.io.HttpConnection;

/** The server answered with an error status. */
public class ConnectionException extends RuntimeException {
    private final int status;

    public ConnectionException(int status, String url) {
        super(status + " " + url);
        this.status = status;
    }

    /** The status the app gives it: a refused sign-in (401, 403) is CODE_AUTH, any other CODE_NETWORK. */
    public Short getCode() {
        return status == HttpConnection.HTTP_UNAUTHORIZED || status == HttpConnection.HTTP_FORBIDDEN ? Codes.CODE_AUTH : Codes.CODE_NETWORK;
    }
}
