/*
 * Supplies device and network identifiers from vendor system properties, the local Bluetooth
 * address, and a registration value decoded from an application property. The property getters
 * return whatever System.getProperty gives, which is null when a property is absent. The
 * registration value is cached in a static field shared by all instances; the address is cached
 * per instance.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import javax.bluetooth.LocalDevice;

public final class DeviceInfo extends JobContext {
	private String localAddress;
	private boolean addressLoaded;
	private static StringValue cachedRegistration;

	{
		this.localAddress = null;
		this.addressLoaded = false;
	}

	public final String getSubscriberNumber() {
		return System.getProperty("com.sonyericsson.sim.subscribernumber");
	}

	public final String getImei() {
		return System.getProperty("com.sonyericsson.imei");
	}

	public final String getBluetoothAddress() {
		return this.loadBluetoothAddress();
	}

	public final StringValue getRegistration() {
		return loadRegistration();
	}

	/**
	 * Only a successful decode is cached. While the property is missing or fails to decode, each
	 * call reads and decodes it again.
	 */
	public static StringValue loadRegistration() {
		if (DeviceInfo.cachedRegistration == null) {
			final String encoded = PNPHelperService.getInstance().getMidlet().getAppProperty("Registration-3");
			if (encoded != null) {
				final Decoder decoder = new Decoder(Configuration.derive(Configuration.registrationKey));
				final String plain;
				if ((plain = decoder.decode(encoded)) != null) {
					DeviceInfo.cachedRegistration = new StringValue(plain);
				}
			}
		}
		return DeviceInfo.cachedRegistration;
	}

	// Looked up once; any failure leaves the address null
	private String loadBluetoothAddress() {
		if (!this.addressLoaded) {
			try {
				// MIDP checkPermission returns 0 for denied, so both 1 (allowed) and -1 (unknown)
				// go on to the lookup.
				if (PNPHelperService.getInstance().getMidlet().checkPermission("javax.microedition.io.Connector.bluetooth.client") != 0) {
					final LocalDevice local;
					if ((local = LocalDevice.getLocalDevice()) != null) {
						this.localAddress = local.getBluetoothAddress();
					}
				}
			} catch (Throwable localError) {
				this.localAddress = null;
			} finally {
				// Set in finally, so a denied permission or an exception also ends further lookups
				// for this instance.
				this.addressLoaded = true;
			}
		}
		return this.localAddress;
	}

	public final String getMnc() {
		return System.getProperty("com.sonyericsson.net.mnc");
	}

	public final String getMcc() {
		return System.getProperty("com.sonyericsson.net.mcc");
	}

	public final String getCmnc() {
		return System.getProperty("com.sonyericsson.net.cmnc");
	}

	public final String getCmcc() {
		return System.getProperty("com.sonyericsson.net.cmcc");
	}

	static {
		DeviceInfo.cachedRegistration = null;
	}
}
