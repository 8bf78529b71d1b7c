/*
 * Runs one inbox check for a job set, then stores and reschedules it. doWork sets the roaming
 * rule, runs the inherited work, records the finish time, refreshes the configuration and logs the
 * job count. It then stores the job set, re-arms the forced check and schedules the jobs. All
 * shared state lives in the helper service singleton.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import java.util.Date;

public final class InboxSyncJob extends SyncJobSetTask {
	private JobContext context;

	public InboxSyncJob(final JobContext context) {
		super(context);
		this.context = context;
	}

	protected final void doWork() {
		boolean forced = false;
		// Only the forced check task allows roaming connections. Every other run disallows them
		// again.
		if (this == PNPHelperService.getInstance().getForcedCheckInboxTask()) {
			PNPHelperService.getInstance().log("ForceSyncJob: Allowing roaming");
			PNPHelperService.getInstance().getHandlerRegistry().setRoamingAllowed(Boolean.TRUE);
			forced = true;
		} else {
			PNPHelperService.getInstance().getHandlerRegistry().setRoamingAllowed(Boolean.FALSE);
		}
		PNPHelperService.getInstance().log("Checking Inbox for new Jobs...");
		super.doWork();
		// Recorded after super.doWork(), so the stored time marks the end of the check.
		PNPHelperService.getInstance().setLastCheckInboxTime(MessageHeader.currentAdjustedTime());
		PNPHelperService.getInstance().getConfig().refresh();
		// Read back from the service, so the log shows the value as stored.
		final Date lastChecked = new Date(PNPHelperService.getInstance().getLastCheckInboxTime());
		PNPHelperService.getInstance().log(new StringBuffer().append("[").append(lastChecked).append("]").toString());
		PNPHelperService.getInstance().log(new StringBuffer().append("customerGuid=").append(this.context.getCustomerGuid()).toString());
		PNPHelperService.getInstance().log(new StringBuffer().append("There are ").append(this.context.getJobCount()).append(" jobs in the Inbox").toString());
		PNPHelperService.getInstance().storeJobSet(this.context);
		// A forced run also re-arms the regular inbox check. The forced check itself is re-armed
		// after every run.
		if (forced) {
			PNPHelperService.getInstance().scheduleCheckInbox();
		}
		PNPHelperService.getInstance().scheduleForcedCheckInbox();
		PNPHelperService.getInstance().scheduleJobSet(this.context, false);
		PNPHelperService.getInstance().markDelayApplied(true);
	}
}
