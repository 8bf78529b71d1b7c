/*
 * Builds a two-step confirmation chain. The outer message, at depth 1, uses text 269 as its first
 * line and text 270 as its second option, which leads to an inner ChainedOption at depth 2. The
 * inner message uses text 283 as its second option and leads to the target screen. Any other depth
 * yields a null label and a null screen.
 */
package unnamed;

/**
 * <p>A message whose first option leads to a second message, which in turn leads to the given screen.
 */
public final class ChainedOption extends Message {

	/**
	 * Creates a chained option at the given depth.
	 * 
	 * @param depth the level of recursion.
	 * @param rootScreen the screen reached at the end of the chain.
	 */
	private ChainedOption(final int depth, final Screen rootScreen) {
		// The helpers are static because they run as arguments to the super call, before this
		// instance exists.
		super(BaseMidlet.getInstance().getStrings().getString((short) 269), getSecondLabel(depth), getChainedScreen(depth, rootScreen));
	}

	/**
	 * Returns the second label of this chained option.
	 * 
	 * @param depth the level of recursion.
	 * @return the label.
	 */
	private static String getSecondLabel(final int depth) {
		// Currently, this chained option is limited to two options.
		String secondLabel = null;
		if (depth == 1) {
			secondLabel = BaseMidlet.getInstance().getStrings().getString((short) 270);
		} else if (depth == 2) {
			secondLabel = BaseMidlet.getInstance().getStrings().getString((short) 283);
		}

		return secondLabel;
	}

	/**
	 * Returns the screen handler for this chained option's second option.
	 * 
	 * @param depth the level of recursion.
	 * @param target the screen reached at the end of the chain.
	 * @return the second screen.
	 */
	private static Screen getChainedScreen(final int depth, final Screen target) {
		Screen screen = null;
		// Depth 1 recursively builds exactly one further level, so the chain always ends after two
		// messages.
		if (depth == 1) {
			// Set up the logic for the second chained option.
			screen = new ChainedOption(2, target);
		} else if (depth == 2) {			
			// Limit reached.
			screen = target;
		}

        return screen;
	}

	/**
	 * Constructs a ChainedOption instance.
	 * 
	 * @param nextScreen the next screen.
	 */
	public ChainedOption(final Screen nextScreen) {
		this(1, nextScreen);
	}
}
