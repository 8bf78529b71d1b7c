/*
 * Builds a header view from RichHeaderData and can refresh it later from new data.
 */
package unnamed;

/** A header view built from RichHeaderData. */
public class RichHeaderView extends HeaderView {
    public RichHeaderView(RichHeaderData d) {
        super(d.getText(), d.getIcon(), d.getHeading(), d.getSubheading(), d.getColor(), d.getFont(), d.getStyle(),
                false, false, d.getLayout(), -1, d.getAnchor());
    }

    /**
     * Refreshes only text, icon, heading and subheading; color, font, style, layout and anchor
     * keep their constructor values.
     */
    public void setData(RichHeaderData d) {
        setText(d.getText());
        setIcon(d.getIcon());
        setHeading(d.getHeading());
        setSubheading(d.getSubheading());
    }
}
