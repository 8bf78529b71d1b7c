package unnamed;

/**
 * Runnable that runs a BaseItem's task and ignores any failure.
 *
 */
final class BackgroundRunner implements Runnable {

    private BaseItem target;
    
    BackgroundRunner (BaseItem controller, BaseItem target) {
        this.target = target;
    }
    
    public void run () {
        try {
            target.runTask();
        }
        catch (Throwable ex) {
            // failures of the task are ignored
        }
    }
}
