package unnamed;

/** State of the metered usage (the player's clock) and its limit in ms. */
public final class UsageClock {
    public static final byte IDLE = 0, RUNNING = 1, PAUSED = 2, STOPPED = 3;
    private byte state;
    private long limit;

    public long getLimit() {
        return limit;
    }

    public boolean isIdle() {
        return state == IDLE;
    }

    public boolean isRunning() {
        return state == RUNNING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }
}
