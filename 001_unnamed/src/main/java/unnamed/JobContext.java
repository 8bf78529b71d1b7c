package unnamed;

import java.io.IOException;

/**
 * The helper's job set (record type 79), a list of Job stored in RMS "76": the inbox settings
 * (seconds; restart and force periods in days), the network, the customer GUID and the device
 * identity sent to the server (DeviceInfo supplies it).
 */
public class JobContext extends ItemList {
	private StringValue customerGuid;
	private long startWait;
	private long checkInterval;
	private long restartPeriod;
	private long forcePeriod;
	private String network;
	private boolean loaded;

	public final byte getTypeCode() {
		return 79;
	}

	public final SyncRecord[] createArray(final int size) {
		return new Job[size];
	}

	public final void readExtra(final MessageHeader header, final ObjectReader in) {
		this.customerGuid = in.readUuid();
		this.startWait = in.readLong();
		this.checkInterval = in.readLong();
		this.restartPeriod = in.readLong();
		this.forcePeriod = in.readLong();
		this.network = in.readString();
		for (int i = 0; i < 7; i++) {
			in.readString();
		}
	}

	public final void writeExtra(final MessageHeader header, final ValueOutputStream out) throws IOException {
		out.writeOptionalBlob(this.customerGuid);
		out.writeLong(this.startWait);
		out.writeLong(this.checkInterval);
		out.writeLong(this.restartPeriod);
		out.writeLong(this.forcePeriod);
		out.writeOptionalString(this.network);
		out.writeOptionalString(this.getSubscriberNumber());
		out.writeOptionalString(this.getImei());
		out.writeOptionalString(this.getBluetoothAddress());
		out.writeOptionalString(this.getMcc());
		out.writeOptionalString(this.getMnc());
		out.writeOptionalString(this.getCmcc());
		out.writeOptionalString(this.getCmnc());
	}

	public final SyncRecord[] getJobs() {
		return this.toArray();
	}

	public final void setJobs(final Job[] jobs) {
		this.setItems(jobs);
	}

	public final int getJobCount() {
		return this.getCount();
	}

	public final StringValue getCustomerGuid() {
		return this.customerGuid;
	}

	public final long getMinDelay() {
		return this.startWait;
	}

	public final void setStartWait(final long startWait) {
		this.startWait = startWait;
	}

	public final long getCheckInterval() {
		return this.checkInterval;
	}

	public final void setCheckInterval(final long checkInterval) {
		this.checkInterval = checkInterval;
	}

	public final long getRestartPeriod() {
		return this.restartPeriod;
	}

	public final void setRestartPeriod(final long restartPeriod) {
		this.restartPeriod = restartPeriod;
	}

	public final long getForcePeriod() {
		return this.forcePeriod;
	}

	public final void setForcePeriod(final long forcePeriod) {
		this.forcePeriod = forcePeriod;
	}

	public final String getNetwork() {
		return this.network;
	}

	public final void setNetwork(final String network) {
		this.network = network;
	}

	public final void setLoaded(final boolean loaded) {
		this.loaded = loaded;
	}

	public String getSubscriberNumber() {
		return null;
	}

	public String getImei() {
		return null;
	}

	public String getBluetoothAddress() {
		return null;
	}

	public String getMcc() {
		return null;
	}

	public String getMnc() {
		return null;
	}

	public String getCmcc() {
		return null;
	}

	public String getCmnc() {
		return null;
	}
}
