package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A job of the helper's inbox (record type 78). Its kind is the record's type field. Status: 0 new,
 * 1 scheduled, 2 done, 3 failed, 4 cancelled. Times in seconds except time (server ms).
 */
public final class Job extends SyncRecord {
	private long id;
	private byte status;
	private Date lastRun;
	private String url;
	private String suiteName;
	private String vendor;
	private String className;
	private boolean silentMode;
	private int priority;
	private long time;
	private int delay;
	private long period;
	private String content;
	private long startWait;
	private long checkInterval;
	private long restartPeriod;
	private long forcePeriod;
	private String network;

	public final byte getTypeCode() {
		return 78;
	}

	public final void readFrom(final MessageHeader header, final InputStream input) {
		super.readFrom(header, input);
		final ObjectReader in = new ObjectReader(input);
		this.id = in.readLong();
		this.status = in.readByte();
		this.setType(in.readByte());
		this.lastRun = in.readDate();
		this.url = in.readString();
		this.suiteName = in.readString();
		this.vendor = in.readString();
		this.className = in.readString();
		this.silentMode = in.readBoolean();
		this.priority = in.readInt();
		this.time = in.readLong();
		this.delay = in.readInt();
		this.period = in.readLong();
		this.content = in.readString();
		this.startWait = in.readLong();
		this.checkInterval = in.readLong();
		this.restartPeriod = in.readLong();
		this.forcePeriod = in.readLong();
		this.network = in.readString();
	}

	public final void writeTo(final MessageHeader header, final ValueOutputStream out) throws IOException {
		super.writeTo(header, out);
		out.writeLong(this.id);
		out.writeByte(this.status);
		out.writeByte(this.getType());
		out.writeDate(this.lastRun);
		out.writeOptionalString(this.url);
		out.writeOptionalString(this.suiteName);
		out.writeOptionalString(this.vendor);
		out.writeOptionalString(this.className);
		out.writeBoolean(this.silentMode);
		out.writeInt(this.priority);
		out.writeLong(this.time);
		out.writeInt(this.delay);
		out.writeLong(this.period);
		out.writeOptionalString(this.content);
		out.writeLong(this.startWait);
		out.writeLong(this.checkInterval);
		out.writeLong(this.restartPeriod);
		out.writeLong(this.forcePeriod);
		out.writeOptionalString(this.network);
	}

	public final long getId() {
		return this.id;
	}

	public final byte getStatus() {
		return this.status;
	}

	public final void setStatus(final byte status) {
		this.status = status;
	}

	public final void setState(final byte status) {
		this.status = status;
	}

	public final byte getKind() {
		return this.getType();
	}

	public final Date getLastExecuted() {
		return this.lastRun;
	}

	public final void setLastRun(final Date lastRun) {
		this.lastRun = lastRun;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setJadUrl(final String url) {
		this.url = url;
	}

	public final String getSuiteName() {
		return this.suiteName;
	}

	public final void setSuiteName(final String suiteName) {
		this.suiteName = suiteName;
	}

	public final String getVendor() {
		return this.vendor;
	}

	public final void setVendor(final String vendor) {
		this.vendor = vendor;
	}

	public final String getClassName() {
		return this.className;
	}

	public final void setClassName(final String className) {
		this.className = className;
	}

	public final boolean isSilentMode() {
		return this.silentMode;
	}

	public final void setSilentMode(final boolean silentMode) {
		this.silentMode = silentMode;
	}

	public final int getPriority() {
		return this.priority;
	}

	public final long getTime() {
		return this.time;
	}

	public final int getDelay() {
		return this.delay;
	}

	public final void setDelay(final int delay) {
		this.delay = delay;
	}

	public final long getPeriod() {
		return this.period;
	}

	public final String getContent() {
		return this.content;
	}

	public final long getStartWait() {
		return this.startWait;
	}

	public final long getCheckInterval() {
		return this.checkInterval;
	}

	public final long getRestartPeriod() {
		return this.restartPeriod;
	}

	public final long getForcePeriod() {
		return this.forcePeriod;
	}

	public final String getNetwork() {
		return this.network;
	}
}
