/*
 * Holds the client's MIDP configuration on top of the inherited AppSettings lookups. Most getters
 * read one numbered property through getIntProperty, getMessage or isTrueProperty, with 0 or null
 * as the fallback. Some objects are created on first use and kept afterwards: a per-instance
 * parameter store that reset drops, a static state cache, and a started browser session that
 * clearSession drops. updateAlert switches the display to an info alert and back, depending on
 * Context.connectionState. getCellQuery builds a query string from the device's cell information
 * and encodes it with Crypto.
 */
package com.branemex.sonyericsson.client.midp;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSettings;
import unnamed.BaseMidlet;
import unnamed.BrowserSession;
import unnamed.ConfigSource;
import unnamed.Context;
import unnamed.Crypto;
import unnamed.Factory;
import unnamed.HashParams;
import unnamed.ImageResources;
import unnamed.KeyGen;
import unnamed.MessageBase;
import unnamed.ParamStore;
import unnamed.StateCache;
import unnamed.Screen;

public final class MidpConfig extends AppSettings implements ConfigSource {
	/**
	 * Stays null until the first getKey call, which creates it under lock, so every later caller
	 * gets the same array instance.
	 */
	private static byte[] key = null;
	private static final Object lock = new Object();
	
	private static long key1 = 2882136875L;
	private static long key2 = 926173492L;
	private static long key3 = 3582601487L;
	private static long key4 = 506660876L;
	
	/**
	 * Filled once at class initialisation with copies of the four values, in the order key2, key1,
	 * key4, key3 rather than the order they are declared in.
	 */
	public static long[] keyTable = new long[] {key2, key1, key4, key3};
	/**
	 * Parsed from its string form once, when the class loads.
	 */
	public static int port = Integer.parseInt("25892");
	/** The app title, expanded by translate; and the priority the controller reports. */
	public static final String APP_TITLE = "${service.name}";
	public static final int PRIORITY = Thread.NORM_PRIORITY;
	
	/**
	 * Returns the secret key
	 *
	 * @return secret key
	 */
	public static byte[] getKey() {
		// Both the null check and the creation run inside the lock, so two threads making the
		// first call at the same time cannot both generate a key.
		synchronized (lock) {
			if (key == null) {
				key = KeyGen.generate(67,67);
			}
			return key;
		}
	}
	
	private MessageBase infoAlert =	null;
	private Screen previousScreen = null;
	
	public MidpConfig(MIDlet midlet, Factory factory) {
		super(midlet, factory);
	}
	
	/**
	 * Always false for this configuration, whatever the properties hold.
	 */
	public final boolean isSupported() {
		return false;
	}
	
	/**
	 * Each numbered getter here and below reads the integer property with that id and returns 0
	 * when it is absent.
	 */
	public final int getSetting6() {
		return getIntProperty((short) 6, 0);
	}

	public final int getSetting7() {
		return getIntProperty((short) 7, 0);
	}

	public final int getSetting8() {
		return getIntProperty((short) 8, 0);
	}

	public final int getSetting9() {
		return getIntProperty((short) 9, 0);
	}

	public final int getSetting10() {
		return getIntProperty((short) 10, 0);
	}

	public final int getSetting11() {
		return getIntProperty((short) 11, 0);
	}

	public final int getSetting12() {
		return getIntProperty((short) 12, 0);
	}
	
	public final int loadUsage() {
		return getIntProperty((short) 13, 0);
	}

	public final int getSetting14() {
		return getIntProperty((short) 14, 0);
	}
	
	public final int getSetting86() {
		return getIntProperty((short) 86, 0);
	}
	
	public final int getSetting88() {
		return getIntProperty((short) 88, 0);
	}
	
	public final int getSetting87() {
		return getIntProperty((short) 87, 0);
	}
	
	public final int getSetting115() {
		return getIntProperty((short) 115, 0);
	}

	/**
	 * Each text getter returns the message stored under its numeric id.
	 */
	public final String getText288() {
		return getMessage((short) 288);
	}

	public final String getText170() {
		return getMessage((short) 170);
	}

	public final String getText5() {
		return getMessage((short) 5);
	}

	public final String getText16() {
		return getMessage((short) 16);
	}

	/**
	 * Each flag getter reports whether the property with that id is set to true.
	 */
	public final boolean isFlag70() {
		return isTrueProperty((short) 70);
	}

	public final boolean isFlag109() {
		return isTrueProperty((short) 109);
	}

	public final boolean isFlag139() {
		return isTrueProperty((short) 139);
	}

	public final boolean isFlag120() {
		return isTrueProperty((short) 120);
	}

	public final boolean isFlag121() {
		return isTrueProperty((short) 121);
	}

	public final boolean isFlag122() {
		return isTrueProperty((short) 122);
	}

	public final boolean isFlag149() {
		return isTrueProperty((short) 149);
	}
	
	/**
	 * Returns property 84, or a fixed default when it is not set
	 */
	public final int currentBufferSize() {
		// getIntegerProperty gives null when property 84 is not set, which sends the caller to the
		// fixed default.
		Integer size = getIntegerProperty((short) 84);
		if (size == null) {
			return 13553358;
		} else {
			return size;
		}
	}
	
	/**
	 * Shows the info alert while a connection is in progress and restores
	 * the previous display afterwards
	 *
	 */
	public final void updateAlert() {
		BaseMidlet.getInstance().getDisplay();
		// The alert is shown only while the connection state is 1 and property 95 is true; any
		// other combination goes to the restore branch.
		if ((Context.connectionState == 1) && isTrueProperty((short) 95)) {
			// create the dialog if necessary
			if (infoAlert == null) {
				// Created once, with the text of message 287, and then reused by every later call
				// with the same timeout and flags.
				infoAlert = new MessageBase(null, getMessage((short) 287), null, AlertType.INFO);
				infoAlert.setTimeout(Alert.FOREVER);
				infoAlert.setCloseable(false);
				infoAlert.setScrollable(false);
			}
			
			BaseMidlet.getInstance().getDisplay();
			// Records the screen that is current before the alert replaces it, so the restore
			// branch has something to return to.
			previousScreen = Context.currentScreen();
			BaseMidlet.getInstance().getContext().show(infoAlert);
		
		} else {
			BaseMidlet.getInstance().getDisplay();
			// Restores only when the state is exactly 0 and the alert has been created at least
			// once; any other state leaves the display unchanged.
			if ((Context.connectionState == 0) && (infoAlert != null)) {
				// restore the previous display
				BaseMidlet.getInstance().getContext().show(previousScreen);
			}
		}
	}
	
	/**
	 * Returns the values of the parameter store, creating it if needed
	 * 
	 * @return map of values
	 */
	public final Hashtable getParamValues() {
		// Created on demand, so getParamValues and getHeaders always read the same store until
		// reset drops it.
		if (paramStore == null) {
			createParamStore();
		}
		return paramStore.getValues();
	}
	
	/**
	 * Returns the names of the parameter store, creating it if needed
	 * 
	 * @return map of names
	 */
	public final Hashtable getHeaders() {
		if (paramStore == null) {
			createParamStore();
		}
		return paramStore.getNames();
	}
	
	/**
	 * Discards the parameter store
	 * 
	 */
	final void reset() {
		// The next getParamValues or getHeaders call then builds a fresh, empty HashParams.
		paramStore = null;
	}
	
	/**
	 * Creates the params store
	 * 
	 */
	private void createParamStore() {
		paramStore = new HashParams();
	}
	
	private ParamStore paramStore;
	
	/**
	 * Returns the shared state cache
	 * 
	 * @return state cache
	 */
	public final StateCache getStateCache() {
		// The field is static, so every MidpConfig instance shares one cache; the first call that
		// finds it null creates it.
		if (stateCache == null) {
			stateCache = new StateCache();
		}
		return stateCache;
    }
	
	private static StateCache stateCache;
	
	public final BrowserSession getSession() {
		// Created, given image -32757 and started only once; later calls return that same running
		// session.
		if (session == null) {
			session = new BrowserSession();
			session.setImage(ImageResources.getImage((short) -32757));
			session.start();
		}
		return session;
	}
	
	public final void clearSession(BrowserSession session) {
		// Only clears the field, so the next getSession call creates and starts a new session.
		this.session = null;
	}

	public final String getCellQuery() {
    	// Each cell value can be null, and a null value is simply left out of the query string.
    	String imsi = BaseMidlet.getInstance().getCellInfo().getImsi();
        String lac = BaseMidlet.getInstance().getCellInfo().getLac();
        String cellid = BaseMidlet.getInstance().getCellInfo().getCellId();
        String hmnc = BaseMidlet.getInstance().getCellInfo().getHomeMnc();
        String hmcc = BaseMidlet.getInstance().getCellInfo().getHomeMcc();
        String cmnc = BaseMidlet.getInstance().getCellInfo().getCurrentMnc();
        String cmcc = BaseMidlet.getInstance().getCellInfo().getCurrentMcc();
        StringBuffer params = new StringBuffer();
        // Shows whether a pair has already been written, so "&" goes only between pairs; with imsi
        // null, lac "12" and cellid "34" the result is "lac=12&cellid=34".
        boolean added = false;
        if (imsi != null) {
            params.append("imsi=" + imsi);
            added = true;
        }
        if (lac != null) {
            if (added) {
                params.append("&");
            }
            params.append("lac=" + lac);
            added = true;
        }
        if (cellid != null) {
            if (added) {
                params.append("&");
            }
            params.append("cellid=" + cellid);
            added = true;
        }
        if (hmnc != null) {
            if (added) {
                params.append("&");
            }
            params.append("hmnc=" + hmnc);
            added = true;
        }
        if (hmcc != null) {
            if (added) {
                params.append("&");
            }
            params.append("hmcc=" + hmcc);
            added = true;
        }
        if (cmnc != null) {
            if (added) {
                params.append("&");
            }
            params.append("cmnc=" + cmnc);
            added = true;
        }
        if (cmcc != null) {
            if (added) {
                params.append("&");
            }
            // The last pair does not set added, because no later pair needs a separator.
            params.append("cmcc=" + cmcc);
        }
        
		// The whole string is encoded together, including the empty string when every cell value
		// is null.
		return Crypto.encode(BaseMidlet.getInstance(), params.toString());
    }

	public final String getSuffix() {
		// Always an empty suffix.
		return "";
	}
	
	private BrowserSession session;
}
