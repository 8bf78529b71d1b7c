/*
 * A form row that draws only its label, offset down by half of metric 6. It consumes no keys. Its
 * height is metric 49 plus metric 6, whatever isDwn is.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A form row that shows a label; subclasses draw their value after it. */
public abstract class ListRow extends RatingWidget {
    private String label;

    public ListRow(String label) {
        this.label = label;
    }

    protected int getContentY() {
        return ImageResources.getMetric(6) / 2;
    }

    public void paint(Graphics g, int x, int y, boolean isFocused, int width, boolean isDwn, RenderContext ctx) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        font.draw(g, label, x, y + getContentY(), 20);
    }

    public boolean keyPressed(int keyCode) {
        return false;
    }

    public boolean keyReleased(int keyCode) {
        return false;
    }

    public int measureHeight(boolean isDwn) {
        return ImageResources.getMetric(49) + ImageResources.getMetric(6);
    }
}
