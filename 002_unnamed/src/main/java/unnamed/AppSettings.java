/*
 * Builds and holds the client's configuration. Property and message tables are loaded from bundled
 * resources, then overridden by entries in record stores. A map of ${token} values is used to
 * expand URLs and message text. Settings and usage counters are kept in encrypted records that
 * start with the client identity GUID; a record whose GUID does not match is deleted and defaults
 * are kept. The constructor loads in a fixed order: properties first, which also sizes the buffer
 * and cache, then usage, the /events tables, settings record "117", and finally the exception
 * table. loadMessages must run before any getMessage call, since messageValues stays null until
 * then.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotFoundException;

public class AppSettings
{
	/**
	 * URL templates whose ${...} tokens are expanded by translate; client.build.guid is added by
	 * the constructor and current.language by setLanguage.
	 */
	public static String PROCESSOR_URL = "musicstation/Processor";
	public static String TERMS_URL = "musicstation-help/Terms?b=${client.build.guid}&c=${customer.guid}&language=${current.language}";
	public static String HELP_URL = "musicstation-help/Help?b=${client.build.guid}&c=${customer.guid}&language=${current.language}${HQS}";
	public static String DOWNLOAD_URL = "musicstation/client/download/cs/${customer.guid}/ce/bs/${client.build.guid}/be/ls/${current.language}/le/musicstation.jad";

	/**
	 * Used only as an entry of keySeeds.
	 */
	private static long KEY_TIME_A = 1549905416L;
	private static long KEY_TIME_B = 2789428194L;
	
	/**
	 * Static flag read from setting "p", copied into the current session and written back by
	 * saveSettings; unrelated to getPlatformPrefix, which uses platformPrefixCache.
	 */
	private static boolean platformPrefix;
	
	/**
	 * Factors are parts per ten thousand: each getCacheLimit method returns getSizeBase() * factor
	 * / 10000, so with the default base of 10485760 bytes, factor 333 gives 349175 and factor 9000
	 * gives 9437184. factorI and factorJ also split the storage share in loadProperties.
	 */
	private static short factorC = 333;
	private static short factorD = 1334;
	private static short factorA = 333;
	private static short factorB = 667;
	private static short factorE = 333;
	private static short factorF = 667;
	private static short factorG = 333;
	private static short factorH = 667;
	private static short factorI = 1000;
	private static short factorJ = 9000;

	/**
	 * Persisted under keyMode ("m") in the settings record.
	 */
	private byte mode = 0;

	public static int STATE_UNSET = -2;

	/**
	 * Replaced by setting "q" when it is present and written back by saveSettings.
	 */
	public static int MAX_SESSIONS = 2;
	
	/**
	 * Set by loadProperties from the chosen share of free storage; stays 0 when free space is
	 * unknown or not positive.
	 */
	public long bufferSize;
	
	public long cacheSize;
	
	public static long sampleInterval = 1000L;
	
	/**
	 * Indexed by property number and sized from the count of bundled default properties; stored
	 * overrides outside that range are dropped.
	 */
	private String[] propertyValues;
	
	/**
	 * Null until loadMessages runs and again after clearMessages.
	 */
	private String[] messageValues;
	
	private ExceptionTable errorMap = new ExceptionTable();
	
	/**
	 * Token-to-value map used by translate; Hashtable rejects null values, so callers must supply
	 * non-null strings.
	 */
	private Hashtable substitutions = new Hashtable();
	
	private LanguageManager languageManager = new LanguageManager();
	
	/**
	 * Static buffers shared by all instances; substitute and encodeKeys touch tokenBuffer only
	 * while holding the lock on sharedBuffer.
	 */
	private static StringBuffer sharedBuffer = new StringBuffer();
	
	private static StringBuffer tokenBuffer = new StringBuffer();
		
	/**
	 * Reused by encodeSettings under its own lock.
	 */
	private RecordWriter recordWriter = new RecordWriter();
	
	private MIDlet midlet;
	
	private Factory factory;
	
	/**
	 * Lazily filled by getTermsUrl and getHelpUrl and cleared by applyProperties so that changed
	 * properties take effect.
	 */
	private String cachedTerms, cachedHelp;
	
	private int retryCount;
	
	public int timeoutMs;
	
	public int maxRecords;
	
	/**
	 * Persisted as setting "b".
	 */
	private int recordLimit = 1000;
	
	/**
	 * Persisted as setting "d"; forced to 100 at startup unless property 26 is true.
	 */
	private int sessionLimit = 60;
	
	/**
	 * Persisted as setting "c" and increased by one on every construction; returned by
	 * getSequenceLimit. Separate from counter.
	 */
	private short sequence = 0; 
	
	/**
	 * Negative means loadMessages detects the language; a stored non-negative value selects it
	 * directly.
	 */
	private byte languageIndex = -1;
	
	private boolean syncFlag = false;

	private boolean resolved;

	public static boolean stateChecked = false;
	
	private Boolean cachedFlag;

	private String platformPrefixCache;

	/**
	 * Used only as an entry of keySeeds.
	 */
	private static long keySeedC = 439587161L;

	private static long keySeedD = 1694745855L;

	/**
	 * Keys of the usage record: clock offset ("i"), save timestamp ("j"); keyMode and keyStep are
	 * keys of the settings record.
	 */
	private static String keyElapsed = "i";

	private static String keyTimestamp = "j";

	private static String keyMode = "m";

	private static String keyStep = "n";
	
	/**
	 * Accumulated running time in milliseconds; usageStart is the wall-clock time of the last
	 * accumulation, and 0 means none has been taken yet.
	 */
	private long usageMillis = 0;

	private long usageStart = 0;

	private Boolean overrideFlag;

	/**
	 * filterMode is persisted as "w" and accepts null, "F" or "C"; viewMode is persisted as "v"
	 * and accepts "L" or "C".
	 */
	private String filterMode;

	private String viewMode;
	
	/**
	 * Cached result of getBluetoothAddress; bluetoothChecked stops further lookups even after a
	 * failure.
	 */
	private String bluetoothAddress = null;
	
	private boolean bluetoothChecked = false;
	
	private boolean enabledFlag = false;

	private String privateDir = null;

	private String musicDir = null;
	
	/**
	 * Percentages of free storage; stepIndex selects one, so the default 3 means 70%.
	 */
	private int[] sizeSteps = new int[] { 10, 30, 50, 70, 90 };

	/**
	 * -1 means free space has not been read yet; loadProperties queries it until a read succeeds.
	 */
	private long totalMemory = -1;

	private byte stepIndex = 3;

	public static long[] keySeeds = new long[] { KEY_TIME_A, keySeedD, KEY_TIME_B, keySeedC };

	/**
	 * Source of nextSequence; starts at 0, so the first value returned is 1, and after 32767 it
	 * wraps to -32768.
	 */
	private short counter = 0;
	
	
	/**
	 * Loaded from /events by loadTables; both arrays have the same length.
	 */
	private byte[] flagTable;
	
	private byte[] levelTable;

	/**
	 * Order matters: properties must be loaded before settings are applied, because isTrueProperty
	 * and setEnabled read propertyValues.
	 */
	public AppSettings(MIDlet midlet, Factory factory)
	{
		this.midlet = midlet;
		this.factory = factory;
		// A gap in the bundled properties throws out of loadProperties and out of this
		// constructor, since that call is not wrapped.
		loadProperties();
		try
		{
			// Any failure leaves usage at zero and the clock offset untouched.
			loadUsage();
		}
		catch (Exception ignore)
		{
		}
		try
		{
			// Failures are swallowed, leaving the level and flag tables unset.
			loadTables(this.getClass().getResourceAsStream("/events"));
		}
		catch (Exception ignore)
		{
		}
		try
		{
			// A missing store raises RecordStoreNotFoundException, which is caught below so that
			// every default stays in place.
			byte[] content = RecordStoreHelper.read("117");
			Hashtable settings;
			if ((settings = readSettings(content)) != null)
			{
				if (settings.get("b") != null)
				{
					recordLimit = Integer.parseInt((String)settings.get("b"));
				}
				// When property 26 is true the stored "d" value is kept; otherwise sessionLimit is
				// reset to 100 whatever was stored.
				if (isTrueProperty((short) 26))
				{
					if (settings.get("d") != null)
					{
						sessionLimit = Integer.parseInt((String)settings.get("d"));
					}
				}
				else
				{
					sessionLimit = 100;
				}
				if (settings.get("c") != null)
				{
					sequence = Short.parseShort((String)settings.get("c"));
				}
				if (settings.get("e") != null)
				{
					languageIndex = Byte.parseByte((String)settings.get("e"));
				}
				if (settings.get("q") != null)
				{
					MAX_SESSIONS = Integer.parseInt((String)settings.get("q"));
				}
				if (settings.get("p") != null)
				{
					// Any value other than exactly "true" gives false.
					platformPrefix = settings.get("p").equals("true");
					if (BaseMidlet.getInstance().getSession() != null)
					{
						BaseMidlet.getInstance().getSession().platformPrefix = platformPrefix;
					}
				}
				if (settings.get("v") != null)
				{
					String prop = (String)settings.get("v");
					// Only "L" and "C" are accepted; anything else leaves viewMode unchanged.
					if (prop == null || prop.equals("L") || prop.equals("C"))
					{
						viewMode = prop;
					}
				}
				if (settings.get("w") != null)
				{
					// setViewMode stores into filterMode and ignores values other than "F" and
					// "C".
					setViewMode((String)settings.get("w"));
				}
				if (settings.get("s") != null)
				{
					syncFlag = settings.get("s").equals("true");
				}
				if (settings.get("u") != null)
				{
					// setEnabled refuses true unless property 72 is true.
					setEnabled(settings.get("u").equals("true"));
				}
				if (settings.get(keyMode) != null)
				{
					mode = Byte.parseByte((String)settings.get(keyMode));
				}
				if (settings.get(keyStep) != null)
				{
					// An out-of-range stored step is clamped by loadProperties to the last step.
					stepIndex = Byte.parseByte((String)settings.get(keyStep));
					// loadProperties sized the buffer and cache from the default step; size them again.
					loadProperties();
				}
			}
			else
			{
				// Reached when readSettings returns null, that is when the GUID does not match or
				// is too short.
				RecordStoreHelper.delete("117");
			}
		}
		catch (RecordStoreNotFoundException noRecord)
		{
		}
		catch (Exception ignore)
		{
		}
		// For example, a stored "c" of 4 becomes 5 and is saved straight away; without a readable
		// record it goes from 0 to 1.
		sequence++;
		// Also writes a usage snapshot to record "191".
		saveSettings();
		
		try
		{
			// The policy checker is removed while resources are read and restored in finally, the
			// same pattern used in loadProperties and loadMessages.
			SyncRecord.setPolicyChecker(null);
			try
			{
				ExceptionTable table = new ExceptionTable();
				InputStream is = this.getClass().getResourceAsStream("/exceptions");
				
				ExceptionReader reader = new ExceptionReader();
				reader.read(is);
				
				table.load(is);
				// errorMap is replaced only when both reads succeed; otherwise it keeps the empty
				// table from its initializer.
				errorMap = table;
			}
			catch (Exception ignore)
			{
			}
		}
		finally
		{
			SyncRecord.setPolicyChecker(BaseMidlet.getInstance().getPolicyChecker());
		}
		// Added last, so ${client.build.guid} expands only once construction finishes.
		putSubstitution("client.build.guid", ClientInfo.getIdentity().toHexString());
	}
	
	/**
	 * Returns null only when there is no language manager; otherwise returns the current
	 * language's name or, failing that, the default language.
	 */
	public final String getCurrentLanguage()
	{
		String result = null;
		if (languageManager != null)
		{
			if (languageManager.getCurrent() == null || languageManager.getCurrent().getName() == null)
			{
				result = LanguageManager.getDefaultLanguage();
			}
			else
			{
				result = languageManager.getCurrent().getName();
			}
		}
		return result;
	}

	/**
	 * Finds the first class name that cannot be loaded. One-letter names "a" to "y" are tried
	 * first: if "a" and "b" load but "c" does not, the result is "c". If all 25 load, two-letter
	 * names "aa" to "yy" are tried. "z" is never tried, because both loops stop before it. If
	 * every name loads, nothing is cached and the next call probes again.
	 */
	public final String getPlatformPrefix()
	{
		if (platformPrefixCache == null)
		{
			char a = 'a'; 
			char b = 'a';
			try
			{
				// probe one-letter class names
				for (a = 'a'; a < 'z'; a++)
				{
					// The exception leaves a at the first letter that failed, which the catch then
					// caches.
					Class.forName(String.valueOf(a));
				}
			}
			catch (Throwable cnf)
			{
				platformPrefixCache = String.valueOf(a);
			}
			if (platformPrefixCache == null)
			{
				try
				{
					// probe one-letter class names
					for (a = 'a'; a < 'z'; a++)
					{
						Class.forName(String.valueOf(a));
					}
					// if all prefixes of length 1 are valid, check all 
					// prefixes of length 2
					for (a = 'a'; a < 'z'; a++)
					{
						for (b = 'a'; b < 'z'; b++)
						{
							Class.forName(String.valueOf(a) + String.valueOf(b));
						}
					}
				}
				catch (Throwable cnf)
				{
					// Because the catch ends both loops, a and b still hold the pair that failed.
					platformPrefixCache = String.valueOf(a) + String.valueOf(b);
				}
			}
		}
		return platformPrefixCache;
	}

	/**
	 * A null error gives null, since translate passes null through.
	 */
	public final String translate(ErrorMessage error)
	{
		String result = null;
		if (error != null)
		{
			result = error.getText();
		}
		return translate(result);
	}

	/**
	 * Fills propertyValues from the bundled /properties defaults, then applies the overrides from
	 * record "139". After that it refreshes the derived fields and sizes the buffer and cache from
	 * the share of free storage picked by stepIndex.
	 */
	private void loadProperties()
	{
		try
		{
			SyncRecord.setPolicyChecker(null);
			
			PropertyStore properties = new PropertyStore();
			
			// first load the factory defaults
			InputStream is;
			try
			{
				is = this.getClass().getResourceAsStream("/properties");
				properties.load(is);
				properties.setReadOnly(true);
			}
			catch (Exception ignore)
			{
			}
			
			// set property values from defaults store
			propertyValues = new String[properties.getSyncedCount()];
			// A missing entry throws NullPointerException; the finally block still restores the
			// policy checker before it propagates.
			for (int i = 0; i < propertyValues.length; i++)
			{
				PropertyEntry e;
				if ((e = (PropertyEntry)properties.getItemAt(i)) == null)
				{
					throw new NullPointerException("Couldn't find property at index "+i);
				}
				propertyValues[i] = e.getValue();
			}
			// then load the property store and override the factory defaults
			if ((properties = loadPropertyStore()) != null)
			{
				// Each entry's key is used as an index into propertyValues; setProperty ignores
				// keys outside the default range.
				for (int i = 0; i < properties.getSyncedCount(); i++)
				{
					PropertyEntry entry;
					if ((entry = (PropertyEntry)properties.getItemAt(i)) != null)
					{
						setProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			
		}
		finally
		{
			SyncRecord.setPolicyChecker(BaseMidlet.getInstance().getPolicyChecker());
		}
		// Runs after the policy checker is restored.
		applyProperties();
		// For example, a stepIndex of 7 becomes 4, which selects 90%.
		if (stepIndex < 0 || stepIndex >= sizeSteps.length)
		{
			stepIndex = (byte)(sizeSteps.length - 1);
		}
		int percent = sizeSteps[stepIndex];
		if (totalMemory == -1)
		{
			try
			{
				totalMemory = FileUtil.getAvailableSize(getMusicDir());
			}
			catch (Exception ignore)
			{
			}
		}
		if (totalMemory > 0)
		{
			// For example, 200,000,000 free bytes at 70% gives value 140,000,000, bufferSize
			// 14,000,000 (factorI / 10000) and cacheSize 126,000,000 (factorJ / 10000).
			long value = (totalMemory * percent) / 100;
			bufferSize = (factorI * value) / 10000;
			cacheSize = (factorJ * value) / 10000;
			// The monitor gets the new limits only when storage is enabled and a monitor exists.
			if (BaseMidlet.getInstance().isStorageEnabled() && BaseMidlet.getInstance().getMonitor() != null)
			{
				BaseMidlet.getInstance().getMonitor().setMaxBytes(bufferSize);
				BaseMidlet.getInstance().getMonitor().setCacheLimit(cacheSize);
			}
		}
	}

	/**
	 * Reads record "139"; any read or parse failure returns a newly created store instead of a
	 * half-loaded one.
	 */
	public final PropertyStore loadPropertyStore()
	{
		PropertyStore rootStore = (PropertyStore)factory.create((byte) 69);
		try
		{
			rootStore.load(RecordStoreHelper.read("139"));
		}
		catch (Exception e)
		{
			rootStore  = (PropertyStore)factory.create((byte) 69);
		}
		return rootStore;
	}

	/**
	 * Recomputes the fields and static settings that derive from propertyValues and clears the
	 * cached URLs; it is called after each load or save of properties.
	 */
	private void applyProperties()
	{
		cachedTerms = cachedHelp = null;
		retryCount = getIntProperty((short) 20, -1);
		timeoutMs = getIntProperty((short) 167, 1000 * 1000);
		maxRecords = getIntProperty((short) 23, -1);
		getIntProperty((short) 21, 20 * 1000 * 1000);
		maxRecords = getIntProperty((short) 168, 1000 * 1000);
		resolved = getBooleanProperty((short) 30, true);
		Integer priority = getIntegerProperty((short) 33);
		if (priority == null)
		{
			// Priority defaults to 50 when property 33 is absent.
			priority = new Integer(50);
		}
		SchedulerHolder.setPriority(priority.intValue(), true);
		Integer retries = getIntegerProperty((short) 68);
		// Only a positive retry count is passed to UrlParser.
		if (retries != null && retries.intValue() > 0)
		{
			UrlParser.setRetryCount(retries.intValue());
		}
		UrlParser.urlMode = 2;
		
		pollInterval = getIntProperty((short) 132, -1);
		pollLimit = getIntProperty((short) 133, -1);
		pollFlags = getIntProperty((short) 134, 0);
	}

	/**
	 * Writes record "139" and then reapplies derived settings; failures are swallowed, so the
	 * caller cannot tell whether the write succeeded.
	 */
	public final void savePropertyStore(PropertyStore store)
	{
		try
		{
			RecordStoreHelper.write("139", store.toBytes((byte) 1));
			applyProperties();
		}
		catch (Exception e)
		{
		}
	}

	public static int pollInterval = -1;
	public static int pollLimit = -1;
	public static int pollFlags = 0;
	
	/**
	 * Ignored when properties are not loaded yet or the offset is out of range.
	 */
	public final void setProperty(int offset,  String value)
	{
		if (propertyValues != null && offset >= 0 && offset < propertyValues.length)
		{
			propertyValues[offset] = value;
		}
	}

	/**
	 * Sets the default language, loads the bundled /messages, applies stored overrides from record
	 * "162", then refreshes the language and message tokens.
	 */
	public final void loadMessages()
	{
		try
		{
			SyncRecord.setPolicyChecker(null);
			
			// A stored non-negative language index replaces locale detection entirely.
			if (languageIndex >= 0)
			{
				LanguageManager.setDefaultIndex(languageIndex);
			}
			else
			{
				String language = null;
				// Locale detection is on unless property 66 is set to something other than "true".
				if (getBooleanProperty((short) 66, true))
				{
					String locale = System.getProperty("microedition.locale");
					if (locale != null)
					{
						Integer codeLoc = getIntegerProperty((short) 25);
						if (codeLoc != null)
						{
							int languageLoc = codeLoc.intValue();
							// Property 25 gives the offset of the two-letter code: with offset 0,
							// "en-GB" gives "en"; with offset 3 it gives "GB"; a locale shorter
							// than offset + 2 is skipped.
							if (languageLoc != -1 && locale.length() >= languageLoc + 2)
							{
								language = locale.substring(languageLoc, languageLoc + 2);
							}
						}
					}
				}
				if (language == null)
				{
					// Falls back to the application property Default-lang.
					language = BaseMidlet.getInstance().getMidlet().getAppProperty("Default-lang");
				}
				if (language != null)
				{
					LanguageManager.setDefaultLanguage(language);
				}
			}
			// Sets ${current.language} before the message store replaces languageManager.
			setLanguage(LanguageManager.getDefaultLanguage());
			
			MessageStore store = new MessageStore();
			InputStream is;
			try
			{				
				is = this.getClass().getResourceAsStream("/messages");
				store.load(is);
				// languageManager is replaced only when the load succeeds.
				languageManager = store.build();
				languageManager.attach(store);
			}
			catch (Exception ignore)
			{
			}
			
			messageValues = new String[store.getSyncedCount()];
			for (int i = 0; i < messageValues.length; i++)
			{
				ErrorMessage message;
				if ((message = (ErrorMessage)store.getItemAt(i)) == null)
				{
					// Thrown after the policy checker is restored by finally, and refreshMessages
					// is skipped.
					throw new NullPointerException("Couldn't find message at index "+i);
				}
				messageValues[i] = message.getText();
			}
			ItemContainer userStore = loadMessageStore();
			if (userStore != null)
			{
				for (int i = 0; i < userStore.getSyncedCount(); i++)
				{
					ErrorMessage error = (ErrorMessage)userStore.getItemAt(i);
					if (error != null)
					{
						// Each stored message's key is used as an index into messageValues.
						setMessage(error.getKey(), error.getText());
					}
				}
			}
			setLanguage(getCurrentLanguage());
		}
		finally
		{
			SyncRecord.setPolicyChecker(BaseMidlet.getInstance().getPolicyChecker());
		}
		// Indexes 182 and 197 must exist in the loaded message table.
		refreshMessages();
	}

	public final void clearMessages()
	{
		messageValues = null;
	}
	
	public final String translate(String value)
	{
		return substitute(value, substitutions);
	}

	/**
	 * Scans the text, removing each ${name} and inserting the mapped value in its place. For
	 * example, "a${x}b" with x mapped to "Q" becomes "aQb". An unknown name is removed entirely,
	 * so "${y}" becomes an empty string. The scan resumes at the same position, so inserted text
	 * is scanned again. Text with a "${" but no closing brace fails inside the loop and is
	 * returned unchanged. A "$" with fewer than three characters after it is left as is.
	 */
	private String substitute(String value, Hashtable substitutions)
	{
		String result = null;
		if (value == null || value.indexOf("${") == -1)
		{
			result = value;
		}
		else
		{
			try
			{
				// The static buffers are shared across instances and with encodeKeys, so all use
				// of them is serialised here.
				synchronized (sharedBuffer)
				{
					sharedBuffer.setLength(0);
					sharedBuffer.append(value);
					int i = 0;
					while (i < sharedBuffer.length())
					{
						char current = sharedBuffer.charAt(i);
						if (current == '$' && i + 3 < sharedBuffer.length() && sharedBuffer.charAt(i + 1) == '{')
						{
							sharedBuffer.deleteCharAt(i); // $
							sharedBuffer.deleteCharAt(i); // {
							
							tokenBuffer.setLength(0);				
							// getting token
							current = sharedBuffer.charAt(i);
							while (current != '}')
							{
								tokenBuffer.append(current);
								sharedBuffer.deleteCharAt(i);
								current = sharedBuffer.charAt(i);
							}
							sharedBuffer.deleteCharAt(i); // }
							// substitute
							String token = tokenBuffer.toString();
							String replacement;
							if ((replacement = (String)substitutions.get(token)) != null)
							{
								sharedBuffer.insert(i, replacement);
							}
							// rescan from the same position
							continue;
						}
						i++;
					}
					result = sharedBuffer.toString();
				}
			}
			catch (Exception ignore)
			{
				result = value;
			}
		}
		return result;
	}

	/**
	 * Returns null when the property is absent; a non-numeric value throws NumberFormatException.
	 */
	public final Integer getIntegerProperty(short key)
	{
		Integer result = null;
		String stringResult;
		if ((stringResult = getProperty(key)) != null)
		{
			result = new Integer(Integer.parseInt(stringResult));
		}
		return result;
	}
	
	/**
	 * The default applies only when the property is absent; a malformed value still throws.
	 */
	public final int getIntProperty(short key, int defaultValue)
	{
		int result = defaultValue;
		String stringResult;
		if ((stringResult = getProperty(key)) != null)
		{
			result = Integer.parseInt(stringResult);
		}
		return result;
	}
	
	public final long getLongProperty(short key, long defaultValue)
	{
		long result = defaultValue;
		String stringResult;
		if ((stringResult = getProperty(key)) != null)
		{
			result = Long.parseLong(stringResult);
		}
		return result;
	}

	/**
	 * Compares ignoring case; an absent property gives false.
	 */
	public final boolean isTrueProperty(short key)
	{
		return "true".equalsIgnoreCase(getProperty(key));
	}

	public final boolean getBooleanProperty(short key, boolean defaultValue)
	{
		boolean result = defaultValue;
		String stringResult;
		if ((stringResult = getProperty(key)) != null)
		{
			result = stringResult.equalsIgnoreCase("true");
		}
		return result;
	}

	/**
	 * Negative or out-of-range keys give null.
	 */
	public final String getProperty(short key)
	{
		String result = null;
		if (key >= 0 && key < propertyValues.length)
		{
			result = propertyValues[key];
		}
		return result;
	}

	/**
	 * There is no bounds check: messages must be loaded and the key must be in range.
	 */
	public final String getMessage(short key)
	{
		return translate(messageValues[key]);
	}

	/**
	 * Each row of tokens is a {name, value} pair, and a later duplicate name replaces an earlier
	 * one. Only these pairs are substituted, so global tokens such as ${current.language} are
	 * removed rather than expanded. A null name or value makes Hashtable throw.
	 */
	public final String getMessage(short code, String[][] tokens)
	{
		Hashtable substitutions = new Hashtable();
		for (int i = 0; i < tokens.length; i++)
		{
			substitutions.put(tokens[i][0], tokens[i][1]);
		}
		return substitute(messageValues[code], substitutions);
	}

	/**
	 * Under MIDP checkPermission returns 1 for allowed, 0 for denied and -1 for unknown, so
	 * anything but 0 tries the lookup. The result, including null after any Throwable, is cached
	 * for every later call.
	 */
	public final String getBluetoothAddress()
	{
		if (!bluetoothChecked)
		{
			boolean hasBT = false;
			int result;
			try
			{
				result = midlet
						.checkPermission("javax.microedition.io.Connector.bluetooth.client");
				if (result != 0)
				{
					// allowed, or the user may still be asked
					hasBT = true;
				}
				if (hasBT)
				{
					LocalDevice localDevice;
					if ((localDevice = LocalDevice.getLocalDevice()) != null)
					{
						bluetoothAddress = localDevice.getBluetoothAddress();
					}
				}
			}
			catch (Throwable t)
			{
				bluetoothAddress = null;
			}
			finally
			{
				bluetoothChecked = true;
			}
		}
		return bluetoothAddress;
	}

	public final void setMode(byte mode)
	{
		this.mode = mode;
	}

	public final byte getMode()
	{
		return mode;
	}
	
	/**
	 * Turning the flag off is always accepted.
	 */
	public final void setEnabled(boolean enabledFlag)
	{
		if (enabledFlag && !isTrueProperty((short) 72))
		{
			return;
		}
		this.enabledFlag = enabledFlag;
	}
	
	public final void setViewMode(String mode)
	{
		if (mode == null || mode.equals("F") || mode.equals("C"))
		{
			filterMode = mode;
		}
	}
	
	public final String getViewMode()
	{
		return filterMode;
	}
	
	/**
	 * True for null and "C".
	 */
	public final boolean isNotFiltered()
	{
		return !"F".equals(filterMode);
	}
	
	/**
	 * True when enabled and the override flag is unset or false.
	 */
	public final boolean isOverridden()
	{
		return enabledFlag && (overrideFlag == null || !overrideFlag.booleanValue());
	}
	
	/**
	 * Reads record "162"; on any failure it returns a newly created empty store.
	 */
	public final MessageStore loadMessageStore()
	{
		MessageStore store = (MessageStore)factory.create((byte) 48);
		try
		{
			store.load(RecordStoreHelper.read("162"));
		}
		catch (Exception e)
		{
			store = (MessageStore)factory.create((byte) 48);
		}
		return store;
	}
	
	/**
	 * Applies the store to the language manager before writing, then refreshes the message tokens;
	 * errors are swallowed.
	 */
	public final void saveMessageStore(MessageStore store)
	{
		try
		{
			store.apply(languageManager);
			RecordStoreHelper.write("162", store.toBytes((byte) 1));
			refreshMessages();
		}
		catch (Exception e)
		{
		}
	}
	
	public final LanguageManager getLanguageManager()
	{
		return languageManager;
	}

	/**
	 * Ignored before loadMessages or when the index is out of range.
	 */
	public final void setMessage(int index, String value)
	{
		if (messageValues != null && index >= 0 && index < messageValues.length)
		{
			messageValues[index] = value;
		}
	}

	public final void putSubstitution(String key, String value)
	{
		substitutions.put(key, value);
	}

	/**
	 * Republishes three messages as substitution tokens; the index guard checks only that the
	 * table is non-empty.
	 */
	private void refreshMessages()
	{
		if (messageValues != null && messageValues.length > 0)
		{
			putSubstitution("service.name", messageValues[0]);
			putSubstitution("operator.name", messageValues[182]);
			putSubstitution("service.support.customer.message", messageValues[197]);
		}
	}
	
	private void setLanguage(String language)
	{
		// A null language becomes an empty string because Hashtable cannot hold null.
		if (null == language)
		{
			putSubstitution("current.language", "");
			return;
		}
		putSubstitution("current.language", language);
	}

	/**
	 * Reads property 36, the same index getPrivateDir falls back to.
	 */
	public final String getTermsUrl()
	{
		if (cachedTerms == null)
		{
			cachedTerms = FileUtil.normalizeUrl(getProperty((short) 36));
		}
		return cachedTerms;
	}

	/**
	 * Reads property 35, the same index getMusicDir starts from.
	 */
	public final String getHelpUrl()
	{
		if (cachedHelp == null)
		{
			cachedHelp = FileUtil.normalizeUrl(getProperty((short) 35));
		}
		return cachedHelp;
	}
	
	public final boolean isAlwaysOn()
	{
		return "always".equalsIgnoreCase(getProperty((short) 74));
	}

	public final ExceptionTable getErrorMap()
	{
		return errorMap;
	}
	
	/**
	 * Maps phase 2 to message 16, 3 to 11, 4 to 5 and 7 to 1; any other phase gives null.
	 */
	public final String getServiceText(int phase)
	{
		String text = null;
		int messageIndex = -1;
		
		if (phase == 2)
		{
			messageIndex = 16;
		}
		else if (phase == 3)
		{
			messageIndex = 11;
		}
		else if (phase == 4)
		{
			messageIndex = 5;
		}
		else if (phase == 7)
		{
			messageIndex = 1;
		}
		if (messageIndex > 0)
		{
			text = getMessage((short)messageIndex);
		}
		return text;
	}
	
	/**
	 * Tries the JSR-75 system property fileconn.dir.private first, then property 36, then the
	 * system property named by property 108. It is cached only once the result is non-null, so a
	 * null result is looked up again on the next call.
	 */
	public final String getPrivateDir()
	{
		if (privateDir == null)
		{
			privateDir = System.getProperty("fileconn.dir.private");
			if (privateDir == null)
			{
				privateDir = getProperty((short) 36);
				if (privateDir == null || "".equals(privateDir))
				{
					if (getProperty((short) 108) != null && !"".equals(getProperty((short) 108)))
					{
						privateDir = System.getProperty(getProperty((short) 108));
					}
				}
			}
		}
		return privateDir;
	}

	public final String getMusicDir()
	{
		if (musicDir == null)
		{
			musicDir = getProperty((short) 35);
			try
			{
				boolean defaultAccessible;
				try
				{
					defaultAccessible = FileUtil.isAccessible(musicDir); 
				}
				catch (IOException e)
				{
					defaultAccessible = false;
				}
				if (!defaultAccessible)
				{
					Enumeration e = FileSystemRegistry.listRoots();
					while (e.hasMoreElements())
					{
						String rootName = (String)e.nextElement();
						String rootPath = "file://localhost/"+rootName+"MusicStation/";
						if (rootPath.equals(musicDir) 
								|| !musicDir.startsWith("file://localhost/"+rootName) 
								&& !musicDir.startsWith("file:///"+rootName)
								)
						{
							continue;
						}
						if (FileUtil.isAccessible(rootPath))
						{
							musicDir = rootPath;
						}
					}
				}
			}
			catch (Exception ignore)
			{	
				// security silent failure
				musicDir = getProperty((short) 35);
			}
		}
		return musicDir;
	}
	
	private long getSizeBase()
	{
		// Property 73, default 10 MiB.
		return getIntProperty((short) 73, 10 * 1024 * 1024);
	}
	
	public final long getCacheLimitA()
	{
		return ((getSizeBase() * factorA)) / 10000;
	}

	public final long getCacheLimitB()
	{
		return ((getSizeBase() * factorB)) / 10000;
	}

	public final long getCacheLimitC()
	{
		return ((getSizeBase() * factorC)) / 10000;
	}

	public final long getCacheLimitD()
	{
		return ((getSizeBase() * factorD)) / 10000;
	}

	public final long getCacheLimitE()
	{
		return ((getSizeBase() * factorE)) / 10000;
	}

	public final long getCacheLimitF()
	{
		return ((getSizeBase() * factorF)) / 10000;
	}

	public final long getCacheLimitG()
	{
		return ((getSizeBase() * factorG)) / 10000;
	}

	public final long getCacheLimitH()
	{
		return ((getSizeBase() * factorH)) / 10000;
	}

	public final long getCacheLimitI()
	{
		return ((getSizeBase() * factorI)) / 10000;
	}

	public final long getCacheLimitJ()
	{
		return ((getSizeBase() * factorJ)) / 10000;
	}

	/**
	 * Writes each value as lowercase hex, left-padded to at least 8 digits, and joins them without
	 * separators. For example, {255, 16} gives "000000ff00000010". Values above 0xffffffff give
	 * more than 8 digits, so field widths are not fixed.
	 */
	public static String encodeKeys(long[] values)
	{
		synchronized (sharedBuffer)
		{
			sharedBuffer.setLength(0);
			for (int i = 0; i < values.length; i++)
			{
				// each value as at least 8 hex digits
				tokenBuffer.setLength(0);
				tokenBuffer.append(Long.toString(values[i], 16));
				while (tokenBuffer.length() < 8)
				{
					tokenBuffer.insert(0, '0');
				}
				sharedBuffer.append(tokenBuffer);
			}
			return sharedBuffer.toString();
		}
	}
	
	/**
	 * Returns true only while the clock is running and accumulated usage is still below the
	 * clock's limit.
	 */
	public final boolean isQuotaExceeded()
	{
		long usage = accumulateUsage();
		if (BaseMidlet.getInstance().getClock().isRunning())
		{
			if (usage >= BaseMidlet.getInstance().getClock().getLimit())
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Pausing, stopping or idling resets the total to zero. While running, each call adds the time
	 * since the previous call: a start of 1000 and a call at 4000 add 3000. The first call after a
	 * reset only records the start time. With no clock the stored total is returned unchanged.
	 */
	private long accumulateUsage()
	{
		if (BaseMidlet.getInstance().getClock() != null)
		{
			if (BaseMidlet.getInstance().getClock().isPaused() || BaseMidlet.getInstance().getClock().isStopped())
			{
				usageMillis = 0;
				usageStart = 0;
			}
			else if (BaseMidlet.getInstance().getClock().isIdle())
			{
				usageMillis = 0;
				usageStart = 0;
			}
			else if (BaseMidlet.getInstance().getClock().isRunning())
			{
				long elapsed = 0;
				if (usageStart > 0)
				{
					elapsed = System.currentTimeMillis() - usageStart;
				}
				usageStart = System.currentTimeMillis();
				this.usageMillis += elapsed;
			}
		}
		return usageMillis;
	}

	/**
	 * Restores the clock offset from "i". If the saved "j" timestamp is later than now, the offset
	 * grows by the gap: saved 10,000 and now 7,000 raises it by 3000. It also restores usage from
	 * "t" and restarts timing from now.
	 */
	private void restoreUsage(Hashtable parts)
	{
		if (parts != null)
		{
			if (parts.get(keyElapsed) != null)
			{
				long elapsed = Long.parseLong((String)parts.get(keyElapsed));
				MessageHeader.setClockOffset(elapsed);
			}
			if (parts.get(keyTimestamp) != null)
			{
				long diff = System.currentTimeMillis() - Long.parseLong((String)parts.get(keyTimestamp));
				if (diff < 0)
				{
					MessageHeader.setClockOffset(MessageHeader.getClockOffset() - diff);
				}
			}
			if (parts.get("t") != null)
			{
				usageMillis = Long.parseLong((String)parts.get("t"));
				usageStart = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Reads record "191"; a record whose GUID does not match is deleted and other failures are
	 * ignored.
	 */
	private void loadUsage()
	{
		try
		{
			byte[] content = RecordStoreHelper.read("191");
			Hashtable parts;
			if ((parts = readSettings(content)) != null)
			{
				restoreUsage(parts);
			}
			else
			{
				RecordStoreHelper.delete("191");
			}
		}
		catch (RecordStoreNotFoundException e)
		{
		}
		catch (Exception ignore)
		{
		}
	}
	
	private void saveUsage(Hashtable parts)
	{
		try
		{
			RecordStoreHelper.write("191", encodeSettings(parts));
		}
		catch (Exception ignore)
		{
		}
	}
	
	/**
	 * accumulateUsage runs here, so "t" includes time up to this call.
	 */
	private Hashtable snapshotUsage()
	{
		Hashtable parts = new Hashtable();
		parts.put(keyElapsed, String.valueOf(MessageHeader.getClockOffset()));
		parts.put(keyTimestamp, String.valueOf(System.currentTimeMillis()));
		long usage = accumulateUsage();
		parts.put("t", String.valueOf(usage));
		return parts;
	}

	public final void persistUsage()
	{
		Hashtable parts = snapshotUsage();
		saveUsage(parts);
		// Reapplying the snapshot restarts usage timing from the moment of saving.
		restoreUsage(parts);
	}
	
	private Hashtable readSettings(byte[] payload) throws IOException
	{
		// Expects the layout written by encodeSettings: a 16-byte identity GUID, then the table. A
		// short read or a different GUID returns null, and callers delete the record.
		payload = Crypto.decrypt(ClientInfo.getCipherKey(), payload);
		ByteArrayInputStream bais = new ByteArrayInputStream(payload);
		
		Hashtable data = null;
		
		byte[] guidBytes = new byte[16];
		int result;
		if ((result = bais.read(guidBytes)) == guidBytes.length)
		{
			StringValue guid = new StringValue(guidBytes);
			if (guid.equalsGuid(ClientInfo.getIdentity()))
			{
				ObjectReader reader = new ObjectReader(bais);
				data = readTable(reader);
				reader.close();
			}
		}
		bais.close();
		return data;
	}
	
	private static Hashtable readTable(ObjectReader reader)
	{
		// The layout is a count followed by that many key and value strings.
		int size = reader.readInt();
		Hashtable table = new Hashtable(size);
		for (int i = 0; i < size; i++)
		{
			String key = reader.readString();
			String value = reader.readString();
			table.put(key, value);
		}
		return table;
	}
	
	/**
	 * Layout: identity GUID bytes, a 4-byte big-endian count (13 becomes 00 00 00 0D), then key
	 * and value string pairs, all encrypted. It must stay in step with readSettings and readTable;
	 * key order does not matter because entries are read back into a Hashtable.
	 */
	private byte[] encodeSettings(Hashtable data) throws IOException
	{
		byte[] guid = ClientInfo.getIdentity().getBytes(); 
		byte[] content; 
		synchronized (recordWriter)
		{
			recordWriter.reset();
			recordWriter.write(guid);
			int size = data.size();
			recordWriter.write(size >>> 24);
			recordWriter.write((size >>> 16) & 0xff);
			recordWriter.write((size >>> 8) & 0xff);
			recordWriter.write((size >>> 0) & 0xff);
			Enumeration keys = data.keys();
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				String value = (String)data.get(key);
				recordWriter.writeString(key);
				recordWriter.writeString(value);
			}
			content = recordWriter.getBytes();
			content = Crypto.encrypt(ClientInfo.getCipherKey(), content);
		}
		return content;
	}

	/**
	 * Saves usage to record "191" and settings to record "117" as two separate steps, so a failure
	 * in one does not stop the other. The keys written must match the ones the constructor reads.
	 */
	public final void saveSettings()
	{
		try
		{
			Hashtable parts = snapshotUsage();
			saveUsage(parts);
		}
		catch (Exception ignore)
		{
		}
		try
		{
			Hashtable data = new Hashtable();
			data.put("a", String.valueOf(retryCount));
			data.put("b", String.valueOf(recordLimit));
			data.put("d", String.valueOf(sessionLimit));
			data.put("c", String.valueOf(sequence));
			data.put("e", String.valueOf(languageIndex));
			data.put("q", String.valueOf(MAX_SESSIONS));
			data.put("p", AppSettings.platformPrefix ? "true" : "false");
			data.put("u", enabledFlag ? "true" : "false");
			if (viewMode != null)
			{
				data.put("v", viewMode);
			}
			if (filterMode != null)
			{
				data.put("w", filterMode);
			}
			data.put(keyMode, String.valueOf(mode));
			data.put(keyStep, String.valueOf(stepIndex));
			data.put("s", syncFlag ? "true" : "false");
			RecordStoreHelper.write("117", encodeSettings(data));
		}
		catch (Exception ignore)
		{
		}
	}

	/**
	 * Synchronized so that concurrent callers never get the same value before wraparound.
	 */
	public final synchronized short nextSequence()
	{
		counter++;
		return counter;
	}

	public final short getSequenceLimit()
	{
		return sequence;
	}

	public final void setLanguageIndex(byte value)
	{
		languageIndex = value;
	}

	/**
	 * The event argument is not used; a null or out-of-range state gives level 1.
	 */
	public final byte levelOf(Short state, int event)
	{
		if (state == null)
		{
			return 1;
		}
		int index = state.shortValue();
		if (index >= 0 && index < levelTable.length)
		{
			return levelTable[index];
		}
		return 1;
	}

	/**
	 * The event argument is not used; a null or out-of-range state gives flag 0.
	 */
	public final byte flagOf(Short state, int event)
	{
		if (state == null)
		{
			return 0;
		}
		int index = state.shortValue();
		if (index >= 0 && index < flagTable.length)
		{
			return flagTable[index];
		}
		return 0;
	}

	/**
	 * Format: an int count n, then n level bytes, then n flag bytes. The stream is closed on both
	 * success and failure, and the failure is rethrown.
	 */
	private void loadTables(InputStream is) throws IOException
	{
		DataReader reader = null;
		try
		{
			reader = new DataReader(is);
			int size = reader.readInt();
			levelTable = new byte[size];
			flagTable = new byte[size];
			
			for (int i = 0; i < levelTable.length; i++)
			{
				levelTable[i] = reader.readByte();
			}
			for (int i = 0; i < flagTable.length; i++)
			{
				flagTable[i] = reader.readByte();
			}
		}
		catch (Throwable e)
		{
			if (is != null)
			{
				is.close();
			}
			throw e;
		}
		if (is != null)
		{
			is.close();
		}
	}

	public final boolean isResolved()
	{
		return resolved;
	}

	public final Boolean getCachedFlag()
	{
		return cachedFlag;
	}

	public final void setCachedFlag(Boolean value)
	{
		cachedFlag = value;
		if (this.cachedFlag != null)
		{
			if (this.cachedFlag.booleanValue())
			{
			}
		}
	}

	/**
	 * For a property "app" this sets ${app.version} from MIDlet-Version and ${app.revision} from
	 * the build number padded to six digits, so 1234 becomes "001234".
	 */
	public final void addVersionInfo(String property, MIDlet midlet)
	{
		String prefix = property+".";
		if (midlet != null)
		{
			substitutions.put(prefix+"version", midlet.getAppProperty("MIDlet-Version"));
			String revision = String.valueOf(BaseMidlet.getInstance().getBuildNumber());
			while (revision.length() < 6)
			{
				revision = "0"+revision;
			}
			substitutions.put(prefix+"revision", revision);
		}
	}

	public final void setOverrideFlag(Boolean overrideFlag)
	{
		this.overrideFlag = overrideFlag;
	}

	public String getCellQuery()
	{
		return null;
	}

	public final long getTimeoutA()
	{
		// Defaults: 30 seconds here, 120 seconds for property 170 and 30 minutes for property 172,
		// all in milliseconds.
		return getLongProperty((short) 155, 30 * 1000);
	}

	public final long getTimeoutB()
	{
		return getLongProperty((short) 170, 120 * 1000);
	}

	public final long getTimeoutC()
	{
		return getLongProperty((short) 172, 30 * 60 * 1000);
	}

	// Names the UI and Serializer call these lookups by.
	public final String getString(short key)
	{
		return getMessage(key);
	}

	public final String get(int key)
	{
		// The cast keeps only the low 16 bits, so 70000 becomes 4464.
		return getMessage((short) key);
	}

	public final String getPropertyKey(short key)
	{
		return getProperty(key);
	}

	private boolean offlineMode;

	public final void setOfflineMode(boolean offline)
	{
		offlineMode = offline;
	}

	public final boolean isOfflineMode()
	{
		return offlineMode;
	}

}
