/*
 * A list row that paints its label, then a value in a TextScroller clipped to the space right of
 * the label. The scroller restarts and stops only when the row is editable and the value needs
 * scrolling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabeledTextRow extends ListRow {

	private int labelWidth;
	private int editorWidth;
	private TextScroller editor;
	private boolean editable;

	public LabeledTextRow(String labelText, String value, boolean isEditable) {
		super(labelText);
		labelWidth = font.stringWidth(labelText) + ImageResources.getMetric(6);
		// Metric 0 minus the label width, metric 8 and metric 6; for example, 240 - 66 - 10 - 6 =
		// 158. A result of zero or less falls back to metric 6.
		editorWidth = ImageResources.getMetric(0) - labelWidth - ImageResources.getMetric(8) - ImageResources.getMetric(6);
		if(editorWidth <= 0)
			editorWidth = ImageResources.getMetric(6);
		editor = new TextScroller(value, editorWidth);
		editable = isEditable && editor.needsScrolling();
	}

	public final void paint(Graphics g, int x, int y, boolean isFocused, int width, boolean isDwn, RenderContext ctx) {
		super.paint(g, x, y, isFocused, width, isDwn, ctx);
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// The clip is narrowed to start right of the label. The saved clip is restored after
		// drawing so later painting is not cut off.
		g.clipRect(x + labelWidth, 0, width - (x + labelWidth), ImageResources.getMetric(1));
		editor.draw(g, x + labelWidth, y + getContentY(), 20);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public final void refresh() {
		super.refresh();
		if(editable)
			editor.restart();
	}

	public final boolean isEditing() {
		return editable ? editor.isAnimating() : false;
	}

	public final void stopEditing() {
		if(editable)
			editor.stop();
	}
}
