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
	private String target;
	private String title;
	private String detail;
	private boolean parameter;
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
		this.target = in.readString();
		this.title = in.readString();
		this.detail = in.readString();
		this.parameter = in.readBoolean();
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
		out.writeOptionalString(this.target);
		out.writeOptionalString(this.title);
		out.writeOptionalString(this.detail);
		out.writeBoolean(this.parameter);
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

	public final String getTarget() {
		return this.target;
	}

	public final void setSuiteName(final String target) {
		this.target = target;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setVendor(final String title) {
		this.title = title;
	}

	public final String getDetail() {
		return this.detail;
	}

	public final void setClassName(final String detail) {
		this.detail = detail;
	}

	public final boolean getParameter() {
		return this.parameter;
	}

	public final void setSilentMode(final boolean parameter) {
		this.parameter = parameter;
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
