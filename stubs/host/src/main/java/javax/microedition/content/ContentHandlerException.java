/* Stand-in for the JSR-211 content handler API (javax.microedition.content), which no registry
 * serves: called members only. */
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {

    public ContentHandlerException(String reason) {
        super(reason);
    }
}
