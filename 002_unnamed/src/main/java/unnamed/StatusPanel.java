/*
 * A section fixed to code "113" and level 1, otherwise built exactly like its base Section.
 */
package unnamed;

public final class StatusPanel extends Section {

    public StatusPanel(SectionHost host, int position) {
        super(host, position);
    }

    public final String getCode() {
        return "113";
    }

    public final int getLevel() {
        return 1;
    }
}
