/*
 * A screen that sets the current thread to a saved priority when painted, if one is stored, and
 * dismisses itself and updates the controller when finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that restores a saved thread priority when it is painted.
 */
public class PriorityTask extends Screen {

    private int state = 0;
	private int savedPriority = Integer.MIN_VALUE;
	
	public PriorityTask() {
	}

    public void paint(final Graphics graphics) {
        // Integer.MIN_VALUE means no saved priority, and painting then leaves the thread
        // unchanged.
        if (savedPriority != Integer.MIN_VALUE) {
            Thread.currentThread().setPriority(savedPriority);
        }
    }
	
	public final int getZero() {
		return 0;
	}
	
	public final void noop() {
	}

	public final void onFinish(final boolean b) {
		dismiss();
		Screen.getController().update();
	}
}
