/*
 * Timer task that hands its job to JobScheduler.dispatch when it fires, unless the job is in state
 * 3.
 */
package unnamed;

import java.util.TimerTask;

final class ScheduledJobTask extends TimerTask {
	private final JobScheduler scheduler;
	private Task job;

	ScheduledJobTask(final JobScheduler scheduler, final Task job) {
		this.scheduler = scheduler;
		this.job = job;
	}

	public final void run() {
		if (this.job.getState() != 3) {
			this.job.setState(0);
			JobScheduler.dispatch(this.scheduler, this.job);
			Thread.yield();
		}
	}
}
