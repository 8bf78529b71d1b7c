/*
 * A fixed item model naming a list of option strings. getAliases returns the caller's array
 * itself, selected stays 0 because nothing here changes it, and every preview, icon and label
 * lookup returns null.
 */
package unnamed;

public final class NamedOptionList implements ItemModel {

	private String name;
	private String options[];
	private int selected;

	public NamedOptionList(String name, String options[]) {
		selected = 0;
		this.name = name;
		this.options = options;
	}

	public final String getName() {
		return name;
	}

	public final String[] getAliases() {
		return options;
	}

	public final Item getPreview() {
		return null;
	}

	public final boolean isHidden() {
		return false;
	}

	public final Item[] getPreviews() {
		return null;
	}

	public final boolean isVisible() {
		return true;
	}

	public final Item[] getIcons() {
		return null;
	}

	public final boolean isEditable() {
		return true;
	}

	public final int getSelected() {
		return selected;
	}

	public final short getWeight() {
		return 8;
	}

	public final String getLabel() {
		return null;
	}

	public final int getRowHeight() {
		return 8;
	}
}
