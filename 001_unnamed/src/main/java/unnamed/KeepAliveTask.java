package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;

/** Runs every period seconds so the helper stays alive. */
public final class KeepAliveTask extends Task {
	private final long period;

	public KeepAliveTask(final long period) {
		this.period = period;
	}

	public final void execute() {
		PNPHelperService.getInstance().log("KeepAlive, every " + this.period + " secs");
	}
}
