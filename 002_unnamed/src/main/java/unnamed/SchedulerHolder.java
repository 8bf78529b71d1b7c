package unnamed;

/** Holds the app's job scheduler (worker priority from property 33, a percentage). */
public final class SchedulerHolder {
    private static final SchedulerHolder instance = new SchedulerHolder();
    private static int priority = 50;
    private JobScheduler scheduler;

    public static SchedulerHolder getInstance() {
        return instance;
    }

    /** Applies to the next scheduler; the running one keeps its jobs. */
    public static void setPriority(int percent, boolean restart) {
        priority = percent;
    }

    public synchronized JobScheduler getScheduler() {
        if (scheduler == null || !scheduler.isRunning()) {
            int p = Thread.MIN_PRIORITY + (Thread.MAX_PRIORITY - Thread.MIN_PRIORITY) * priority / 100;
            scheduler = new JobScheduler(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, p)));
        }
        return scheduler;
    }

    /** Runs the job now; the key names it. */
    public void enqueue(Task job, String key) {
        getScheduler().scheduleAfter(job, 0L);
    }

    public synchronized void release() {
        if (scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
    }
}
