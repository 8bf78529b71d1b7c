package unnamed;

/** A scheduler task: JobWorker runs it once its deadline is due. */
public abstract class Task {
	public final Object lock = new Object();
	long deadline;
	private int state;
	private long period;
	private int priority;

	public int getState() {
		return this.state;
	}

	public void setState(final int state) {
		this.state = state;
	}

	public long getPeriod() {
		return this.period;
	}

	public void setPeriod(final long period) {
		this.period = period;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	/** Earlier deadline first; on a tie the higher priority. */
	public int compareTo(final Task other) {
		if (this.deadline != other.deadline) {
			return this.deadline < other.deadline ? -1 : 1;
		}
		return other.priority - this.priority;
	}

	public abstract void execute();

	public void finish(final Task task, final byte code) {
		synchronized (task.lock) {
			task.setState(code);
		}
	}

	public void cancel() {
		synchronized (this.lock) {
			this.state = 3;
		}
	}
}
