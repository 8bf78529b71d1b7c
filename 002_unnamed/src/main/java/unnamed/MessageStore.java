package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Type 48: the texts, a list of ErrorMessage, with the names of the languages they are in. The
 * bundled store holds every language, in key order per language; setLanguage keeps one of them.
 * A user store holds overrides for the language apply names.
 */
public class MessageStore extends ItemContainer {
	private String[] languages = new String[0];

	public byte getTypeCode() {
		return 48;
	}

	public SyncRecord[] newItemArray(int size) {
		return new ErrorMessage[size];
	}

	public void readFields(MessageHeader header, ObjectReader in) {
		languages = new String[in.readInt()];
		for (int i = 0; i < languages.length; i++) {
			languages[i] = in.readString();
		}
	}

	public void writeFields(MessageHeader header, ValueOutputStream out) throws IOException {
		out.writeInt(languages.length);
		for (int i = 0; i < languages.length; i++) {
			out.writeString(languages[i]);
		}
	}

	public final void setLanguages(String[] names) {
		languages = names;
	}

	public final LanguageManager build() {
		LanguageManager manager = new LanguageManager();
		for (int i = 0; i < languages.length; i++) {
			manager.addLanguage(languages[i]);
		}
		return manager;
	}

	/** Keeps only the messages of the language at index. */
	public final void setLanguage(int index) {
		SyncRecord[] all = toItemArray();
		if (all != null) {
			Vector kept = new Vector();
			for (int i = 0; i < all.length; i++) {
				if (((ErrorMessage) all[i]).getLanguage() == index) {
					kept.addElement(all[i]);
				}
			}
			clearItems();
			for (int i = 0; i < kept.size(); i++) {
				addItem((SyncRecord) kept.elementAt(i), false);
			}
		}
	}

	/** Names the manager's current language as the one this store's texts are in. */
	public final void apply(LanguageManager manager) {
		if (manager != null && manager.getCurrent() != null) {
			languages = new String[] { manager.getCurrent().getName() };
		}
	}
}
