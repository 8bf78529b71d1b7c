/*
 * A menu option that builds a non-closable node when opened. The node holds one entry per name,
 * each carrying its index, its hint, its optional value and the group itself, and the maxItems
 * limit is passed on to the node.
 */
package unnamed;

public final class OptionGroup extends MenuOption {

	private String[] names;
	private String[] values;
	private String[] hints;
	Action handler;
	private String title;
	int maxItems;
	OptionListener callback;

	public OptionGroup(final String name, final String text, final String[] values, final String[] names, final String[] hints, final Action handler, final String title, int maxItems, OptionListener callback) {
		super(name, text, false);
		this.names = names;
		this.values = values;
		this.hints = hints;
		this.handler = handler;
		this.title = title;
		this.maxItems = maxItems;
		this.callback = callback;
	}

	/**
	 * Builds the menu node listing the options.
	 */
	public final Node createNode() {
		Node screen = super.createNode();
		screen.setClosable(false);
		
        screen.setLayoutType((byte)1);
        screen.setHeader(new NodeHeader(title, ImageResources.getImage((short) -32754)));
        
		if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                // hints must be at least as long as names. values may be null, in which case every
                // entry gets a null value.
                screen.addChild(new OptionEntry(this, names[i], i, screen, hints[i], values == null ? null : values[i], screen));
            }
        }

		screen.setMaxItems(maxItems);

		return screen;
	}
	
	/**
	 * Checks if this option is available
	 */
	public final boolean isAvailable() {
		return true;
	}
}
