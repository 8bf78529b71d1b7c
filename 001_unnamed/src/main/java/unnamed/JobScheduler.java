/*
 * Runs tasks at given times in two stages. A java.util.Timer fires a ScheduledJobTask at the due
 * time, and that task calls dispatch to insert the task into a JobHeap. A JobWorker thread,
 * started in the constructor with the same heap, consumes it. The heap's monitor guards the queue
 * and the worker's running flag. getInstance keeps one shared scheduler and replaces it, carrying
 * over the helper, once it stops running.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import java.util.Date;
import java.util.Timer;

public final class JobScheduler {
	private final JobHeap queue;
	private JobWorker worker;
	private PNPHelperService helper;
	private static int defaultPriority = 1;
	private Timer timer;
	private static JobScheduler instance;

	public JobScheduler(final int priority) {
		this.timer = new Timer();
		this.queue = new JobHeap();
		(this.worker = new JobWorker(this, this.queue, priority)).start();
	}

	public final void scheduleAfter(final Task job, final long delay) {
		if (delay < 0L) {
			throw new IllegalArgumentException(new StringBuffer().append("Delay[").append(delay).append("]").toString());
		}
		this.schedule(job, System.currentTimeMillis() + delay, 0L);
	}

	public final void scheduleAt(final Task job, final Date target) {
		this.schedule(job, target.getTime(), 0L);
	}

	public final void scheduleRepeating(final Task job, final long delay, final long interval) {
		if (delay < 0L) {
			throw new IllegalArgumentException();
		}
		if (interval <= 0L) {
			throw new IllegalArgumentException();
		}
		// Public repeating calls pass a negated interval, so they repeat with fixed delay. E.g.
		// delay 500 and interval 2000 become timer.schedule(task, 500, 2000). No public method
		// passes a positive interval.
		this.schedule(job, System.currentTimeMillis() + delay, -interval);
	}

	public final void scheduleRepeatingAt(final Task job, final Date target, final long interval) {
		if (interval <= 0L) {
			throw new IllegalArgumentException("Non-positive period.");
		}
		this.schedule(job, target.getTime(), -interval);
	}

	public final boolean isRunning() {
		return this.worker != null && this.worker.running;
	}

	// interval 0 runs once, negative repeats with fixed delay, positive at fixed rate
	private void schedule(final Task job, final long target, final long interval) {
		if (this.timer == null) {
			this.timer = new Timer();
		}
		long delay;
		// A target in the past is clamped to a delay of 0, so the task fires at once.
		if ((delay = target - System.currentTimeMillis()) < 0L) {
			delay = 0L;
		}
		final ScheduledJobTask scheduledTask = new ScheduledJobTask(this, job);
		try {
			if (interval == 0L) {
				this.timer.schedule(scheduledTask, delay);
			} else if (interval < 0L) {
				this.timer.schedule(scheduledTask, delay, -interval);
			} else {
				this.timer.scheduleAtFixedRate(scheduledTask, delay, interval);
			}
		} catch (IllegalStateException e) {
			// A cancelled Timer rejects new tasks with IllegalStateException. It is replaced and
			// the job is scheduled on the new one.
			this.timer = new Timer();
			// The retry recomputes the delay from the same absolute target.
			this.schedule(job, target, interval);
		}
	}

	public final void cancel() {
		// Holding the queue monitor makes clearing the queue and the running flag atomic with
		// respect to dispatch. Afterwards dispatch throws IllegalStateException and isRunning is
		// false, so getInstance builds a new scheduler. A later schedule call on this one creates
		// a fresh Timer.
		synchronized (this.queue) {
			this.worker.running = false;
			this.queue.clear();
			this.queue.notify();
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
		}
	}

	public final void interruptWorker() {
		if (!this.worker.running) {
			throw new IllegalStateException("Timer already cancelled.");
		}
		if (this.worker != null && this.worker.current != null) {
			this.worker.interrupt();
		}
	}

	public final PNPHelperService getHelper() {
		return this.helper;
	}

	public final void setHelper(final PNPHelperService helper) {
		this.helper = helper;
	}

	public static synchronized JobScheduler getInstance() {
		if (JobScheduler.instance == null || !JobScheduler.instance.isRunning()) {
			final JobScheduler newInstance = new JobScheduler(JobScheduler.defaultPriority);
			if (JobScheduler.instance != null) {
				newInstance.helper = JobScheduler.instance.helper;
			}
			JobScheduler.instance = newInstance;
		}
		return JobScheduler.instance;
	}

	static void dispatch(final JobScheduler scheduler, final Task job) {
		final long scheduledTime = System.currentTimeMillis();
		synchronized (scheduler.queue) {
			if (!scheduler.worker.running) {
				throw new IllegalStateException("Timer already cancelled.");
			}
			// A task already in the queue is not inserted twice.
			if (!scheduler.queue.contains(job)) {
				synchronized (job.lock) {
					// Tasks in state 1 or 3 are left out. Any other task is made due now, runs
					// once (period 0) and is put in state 1.
					if (job.getState() == 1) {
						return;
					}
					if (job.getState() == 3) {
						return;
					}
					job.setState(0);
					job.deadline = scheduledTime;
					job.setPeriod(0L);
					job.setState(1);
				}
				scheduler.queue.insert(job);
				// wake the worker when the new job is due first
				if (scheduler.queue.peek() == job) {
					scheduler.queue.notify();
				}
			}
		}
	}
}
