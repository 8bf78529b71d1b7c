package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;

/**
 * The network policy of the helper's connections. Online means the handset reports a current
 * network; roaming means that network (MCC+MNC) is not the home one, which is the PNP-Net setting
 * when given, else the SIM's. roamingAllowed allows roaming connections.
 */
public final class HandlerRegistry {
	private Boolean roamingAllowed = Boolean.FALSE;
	private String network;

	public final boolean isOnline() {
		return PNPHelperService.getInstance().getJobSet().getCmcc() != null;
	}

	public final boolean isRoaming() {
		final JobContext jobs = PNPHelperService.getInstance().getJobSet();
		if (this.network == null) {
			this.update();
		}
		final String home = this.network != null ? this.network : jobs.getMcc() + jobs.getMnc();
		return !home.equals(jobs.getCmcc() + jobs.getCmnc());
	}

	public final Boolean getRoamingAllowed() {
		return this.roamingAllowed;
	}

	public final void setRoamingAllowed(final Boolean roamingAllowed) {
		this.roamingAllowed = roamingAllowed;
	}

	/** Re-reads the PNP-Net setting from the job set. */
	public final void update() {
		this.network = PNPHelperService.getInstance().getJobSet().getNetwork();
	}
}
