/*
 * Defines fixed logging levels as singleton instances, each with a numeric rank and a label; the
 * private constructor prevents any other levels. Higher numbers mark more serious levels, from
 * DEBUG at 1 to ERROR at 8.
 */
package unnamed;

/**
 * <p>An enumerated type representing the logging levels</p>
 *
 */
public final class LogLevel {
    /**
     * Most serious error messages.
     */
    public static final LogLevel ERROR = new LogLevel(8, "ERROR");

    static {
        // the warning level is created but not kept
        new LogLevel(4, "WARN");
    }

    /**
     * Informational messages.
     */
    public static final LogLevel INFO = new LogLevel(2, "INFO");

    /**
     * Debug messages.
     */
    public static final LogLevel DEBUG = new LogLevel(1, "DEBUG");
	
	/** the log level. */
	private int level = 0;
	
	/** the label for this log level */
	private String label = "";

    private LogLevel(final int level, final String levelName) {
        this.level = level;
        label = levelName;
    }

	/**
	 * Return the log level's identifier
	 * @return the log level identifier
	 */
	public final int getLevel() {
		return level;
	}
	
	/**
	 * Print the log level
	 * @return the label of this log level
	 */
	public final String toString() {
		return label;
	}
}
