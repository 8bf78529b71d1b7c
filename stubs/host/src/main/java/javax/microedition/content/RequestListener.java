/* Stand-in for the JSR-211 content handler API (javax.microedition.content): called members only. */
package javax.microedition.content;

public interface RequestListener {

    void invocationRequestNotify(ContentHandlerServer server);
}
