/* Stand-in for the JSR-211 content handler API (javax.microedition.content): called members only.
 * Like a phone's registry it holds the invocation that launched the MIDlet and hands it to the
 * listener once one is set, on a thread of its own as a phone does, after the thread that set it
 * has finished starting the MIDlet (at most two seconds later); what finish receives is printed. */
package javax.microedition.content;

public class ContentHandlerServer {

    private final String className;
    private Invocation pending;

    ContentHandlerServer(String className, Invocation pending) {
        this.className = className;
        this.pending = pending;
    }

    public void setListener(final RequestListener listener) {
        if (listener != null && pending != null) {
            final Thread starter = Thread.currentThread();
            new Thread() {
                public void run() {
                    try {
                        starter.join(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    listener.invocationRequestNotify(ContentHandlerServer.this);
                }
            }.start();
        }
    }

    public Invocation getRequest(boolean wait) {
        Invocation request = pending;
        pending = null;
        return request;
    }

    public boolean finish(Invocation invocation, int status) {
        System.out.println("content: finish " + className + " " + invocation.getURL() + " status " + status);
        return false;
    }
}
