/*
 * Shows a vertically scrolling list of ListItem rows. When built with a title, row 0 is a title
 * row. contentHeight is the sum of row heights plus GAP_HEIGHT after each spaced row, and addItem
 * and reset keep it and the scroll bar in step. Two selections run side by side: selectedIndex is
 * the focused row moved by the up and down keys, and expandedIndex is the expanded ExpandableItem,
 * whose action is added to the screen while it stays expanded. handleKey offers each key in turn
 * to the focused editor, the soft keys, the shortcuts, navigation and the selected row before its
 * own handling. paint draws slot markers, the rows clipped below an optional header, side
 * indicators and an overlay, while updateTick advances any horizontal slide against slideTarget.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ListMenuScreen
extends BaseMenuScreen implements SelectionHandler {
    /**
     * Top of the row area in every case of contentTop except mode 1 with an indicator image, which
     * uses 14.
     */
    private static final int ITEM_HEIGHT;
    /**
     * Left x of row text when the alignment is neither 1 nor 2, and the initial textX.
     */
    private static final int DEFAULT_GAP;
    /**
     * Scroll range and scroll bar content height both derive from this; any change to the rows
     * must recompute it, as addItem and reset do.
     */
    private int contentHeight;
    private Vector items;
    private HeaderView header;
    /**
     * Row indices of the ExpandableItems, in the order they were added; scroll steps the expansion
     * through them.
     */
    private Vector selectableIndices;
    /**
     * True while a row is expanded; paint then shows the caption and cursor even if the selected
     * row is active.
     */
    private boolean expandedFlag;
    /**
     * Fired on the select key when the selected row is not active and has no action of its own.
     */
    private Action selectListener;
    private boolean visible = true;
    /**
     * May stay 0 on an unfocusable row 0 until addItem sees the first focusable row.
     */
    private int selectedIndex;
    private int lineHeight;
    private int expandedIndex;
    /**
     * Pixels the rows are scrolled up; scroll keeps it between 0 and contentHeight minus
     * scrollableHeight.
     */
    private int scrollOffset;
    private int textWidth;
    private String caption;
    /**
     * 1-based position among slotCount screens; paint draws one marker per slot and hides the side
     * indicator at either end.
     */
    private int currentSlot;
    private int slotCount;
    /**
     * 0 means no slide; 1 and 2 are the two slide directions in paintItems, with transitionStep
     * counting from 0 up to transitionSteps.
     */
    private byte transitionMode;
    private int transitionStep;
    private int transitionSteps;
    private Screen slideTarget;
    private int textX;
    /**
     * -1 means none; any other value is set as the offset of each row added afterwards.
     */
    private int pendingScroll;
    /**
     * Two thirds of the line height with integer division, e.g. a metric of 30 gives 20.
     */
    private static final int GAP_HEIGHT = ImageResources.getMetric(42) * 2 / 3;
    private Rect cursorRect;
    private boolean dirty;

    protected ListMenuScreen() {
        this.contentHeight = 0;
        this.selectedIndex = 0;
        this.expandedIndex = -1;
        this.lineHeight = ImageResources.getMetric(42);
        this.scrollOffset = 0;
        this.textWidth = ImageResources.getMetric(0);
        this.currentSlot = 0;
        this.slotCount = 0;
        this.transitionMode = 0;
        this.transitionStep = 0;
        this.transitionSteps = 5;
        this.textX = DEFAULT_GAP;
        this.pendingScroll = -1;
        this.selectableIndices = new Vector();
        this.expandedFlag = false;
        this.selectListener = null;
        // The rectangle is centred horizontally on metric 22, with image 8's width and height.
        this.cursorRect = new Rect(ImageResources.getMetric(22) - ImageResources.getImageWidth((short)8) / 2, ImageResources.getMetric(23), ImageResources.getImageWidth((short)8), ImageResources.getImageHeight((short)8));
        this.dirty = false;
        this.setListener(this);
        // Row storage is created last; the protected form has no title row, so removeAllItems then
        // keeps whichever row was added first.
        this.setLines(-1);
        this.items = new Vector();
    }

    public ListMenuScreen(String title) {
        this();
        super.setTitle(title);
        ListItem listItem = new TextListItem(title, null);
        // The title row counts toward contentHeight like any other row.
        this.items.insertElementAt(listItem, 0);
        this.contentHeight += listItem.getHeight();
        if (listItem.hasSpacing()) {
            this.contentHeight += GAP_HEIGHT;
        }
        this.scrollBar.setContentHeight(this.contentHeight);
        this.updateTextWidth();
    }

    /** A title known only later (from a server's answer) shows in the title row (item 0) too. */
    public final void setTitleRow(String title) {
        this.setTitle(title);
        ((ListItem)this.items.elementAt(0)).setLabel(title, null);
    }

    public final void resetPending(int value) {
        this.pendingScroll = 0;
    }

    /**
     * Returns the new row's index, or -1 for null without changing anything.
     */
    public final int addItem(ListItem listItem) {
        int itemIndex;
        if (listItem == null) {
            return -1;
        }
        if (this.pendingScroll != -1) {
            listItem.setOffset(this.pendingScroll);
        }
        // In modes 1 and 2 with an indicator, the row is narrowed to width minus 8 minus twice
        // (bar width + 1), e.g. width 240 with a 6-pixel bar gives 240-8-14=218.
        if ((this.mode == 2 || this.mode == 1) && this.indicatorImage != null) {
            listItem.setWidth(this.width - 8 - (this.scrollBar.getWidth() + 1 << 1));
        }
        this.items.addElement(listItem);
        this.contentHeight += listItem.getHeight();
        if (listItem.hasSpacing()) {
            this.contentHeight += GAP_HEIGHT;
        }
        this.scrollBar.setContentHeight(this.contentHeight);
        this.updateTextWidth();
        itemIndex = this.items.size() - 1;
        // Selection moves off row 0 only while it still sits on an unfocusable row 0; the first
        // focusable row added then takes focus.
        if (this.selectedIndex == 0 && !((ListItem)this.items.elementAt(0)).isFocusable() && ((ListItem)this.items.elementAt(itemIndex)).isFocusable()) {
            this.selectedIndex = itemIndex;
            this.selectedItem().setFocused(true);
        }
        // The first ExpandableItem becomes expanded if nothing is; every ExpandableItem is
        // recorded for scroll to step through.
        if (listItem instanceof ExpandableItem) {
            if (this.expandedIndex == -1) {
                this.selectItem(itemIndex);
            }
            this.selectableIndices.addElement(new Integer(itemIndex));
        }
        return itemIndex;
    }

    /**
     * Metric 50 scaled by 10/9 with integer division, e.g. 45 gives 50.
     */
    private static int scaledRowHeight() {
        return ImageResources.getMetric(50) * 10 / 9;
    }

    /**
     * Space the header takes above the rows: its height plus one scaled row when a title is set,
     * or 0 without a visible header.
     */
    private int headerHeight() {
        int height = 0;
        if (this.header != null && this.header.isVisible()) {
            height += this.header.getHeight(false);
            if (this.getTitle() != null) {
                height += ListMenuScreen.scaledRowHeight();
            }
        }
        return height;
    }

    /**
     * Returns the entry after expandedIndex in selectableIndices, or the same one at the end, e.g.
     * [2,5,7] with 5 expanded gives 7 and with 7 gives 7. A single entry is returned whatever is
     * expanded, and -1 comes back when the list is empty or, with several entries, when
     * expandedIndex is not among them.
     */
    private int nextSelectableIndex() {
        if (this.selectableIndices.size() == 0) {
            return -1;
        }
        if (this.selectableIndices.size() == 1) {
            return (Integer)this.selectableIndices.elementAt(0);
        }
        int position = 0;
        while (position < this.selectableIndices.size()) {
            if (this.expandedIndex == (Integer)this.selectableIndices.elementAt(position)) {
                if (position + 1 < this.selectableIndices.size()) {
                    return (Integer)this.selectableIndices.elementAt(position + 1);
                }
                return (Integer)this.selectableIndices.elementAt(position);
            }
            ++position;
        }
        return -1;
    }

    /**
     * Mirror of nextSelectableIndex, e.g. [2,5,7] with 5 expanded gives 2 and with 2 gives 2.
     */
    private int previousSelectableIndex() {
        if (this.selectableIndices.size() == 0) {
            return -1;
        }
        if (this.selectableIndices.size() == 1) {
            return (Integer)this.selectableIndices.elementAt(0);
        }
        int position = 0;
        while (position < this.selectableIndices.size()) {
            if (this.expandedIndex == (Integer)this.selectableIndices.elementAt(position)) {
                if (position - 1 >= 0) {
                    return (Integer)this.selectableIndices.elementAt(position - 1);
                }
                return (Integer)this.selectableIndices.elementAt(position);
            }
            ++position;
        }
        return -1;
    }

    /**
     * Does not collapse an earlier expansion; callers either call deselectItem first or call this
     * only when expandedIndex is -1, so one action at a time is on the screen.
     */
    private void selectItem(int index) {
        ListItem listItem = (ListItem)this.items.elementAt(index);
        if (listItem instanceof ExpandableItem) {
            ((ExpandableItem)listItem).setExpanded(true);
            this.expandedIndex = index;
            this.expandedFlag = true;
            Action action = ((ExpandableItem)listItem).getAction();
            if (action != null) {
                this.addAction(action);
            }
        }
    }

    /**
     * Does nothing when nothing is expanded or the index is out of range; otherwise it undoes
     * selectItem, including removing the row's action.
     */
    private void deselectItem() {
        if (this.expandedIndex >= 0 && this.expandedIndex < this.items.size()) {
            ListItem listItem = (ListItem)this.items.elementAt(this.expandedIndex);
            if (listItem instanceof ExpandableItem) {
                ((ExpandableItem)listItem).setExpanded(false);
                this.expandedIndex = -1;
                this.expandedFlag = false;
                Action action = ((ExpandableItem)listItem).getAction();
                if (action != null) {
                    this.removeAction(action);
                }
            }
        }
    }

    private void updateTextWidth() {
        if (this.scrollBar.isVisible()) {
            // Screen width less the scroll bar's width when the bar is shown; called after each
            // content height update.
            this.textWidth = ImageResources.getMetric(0) - this.scrollBar.getWidth();
        } else {
            this.textWidth = ImageResources.getMetric(0);
        }
    }

    /** Drops every row but the title row (item 0) and starts selection, expansion and scrolling afresh. */
    public void removeAllItems() {
        this.deselectItem();
        // The min keeps an empty list empty; reset below recomputes contentHeight from the rows
        // that remain.
        this.items.setSize(Math.min(1, this.items.size()));
        // Cleared because the stored indices would point past the shortened list.
        this.selectableIndices.removeAllElements();
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.scrollBar.setPosition(0);
        this.reset();
    }

    public int addItem(String text) {
        return this.addItem(new StringListItem(text, null));
    }

    private int contentTop() {
        if (this.compact) {
            return ITEM_HEIGHT;
        }
        if (this.mode == 2 && this.indicatorImage != null) {
            return ITEM_HEIGHT;
        }
        if (this.mode == 1 && this.indicatorImage != null) {
            // The only case that differs from ITEM_HEIGHT.
            return 14;
        }
        return ITEM_HEIGHT;
    }

    private int visibleHeight() {
        if (this.mode == 2 && this.indicatorImage != null) {
            // With mode 2 and an indicator, the row area ends 8 pixels above the indicator's
            // bottom, e.g. contentTop 20, offset 10 and indicatorHeight 200 give 200-8-10=182.
            int top = this.contentTop() - this.indicatorOffset;
            return this.indicatorHeight - 8 - top;
        }
        return ImageResources.getMetric(34);
    }

    @Override
    public final void paint(Graphics g) {
        // Drawing order sets layering: base screen, slot markers, rows, side indicators, one
        // overlay, then menu and popup on top.
        super.paint(g);
        if (this.visible) {
            int markerWidth = ImageResources.getImageWidth((short)-32762);
            // Markers are centred as a group, e.g. screen 240 with 5 slots of 10 pixels starts at
            // x 95.
            int markerX = (ImageResources.getMetric(0) - markerWidth * this.slotCount) / 2;
            // Unselected markers use a smaller image, centred vertically against the selected
            // one's height.
            int smallMarkerY = (ImageResources.getImageHeight((short)-32762) - ImageResources.getImageHeight((short)-32761)) / 2;
            int slot = 1;
            while (slot <= this.slotCount) {
                if (this.currentSlot == slot) {
                    g.drawImage(ImageResources.getImage((short)-32762), markerX, 0, 20);
                } else {
                    g.drawImage(ImageResources.getImage((short)-32761), markerX, smallMarkerY, 20);
                }
                markerX += markerWidth;
                ++slot;
            }
        }
        this.paintItems(g);
        // Side indicators appear only in mode 2 when no slide is under way or it is at its first
        // or last step; the left one is omitted on slot 1 and the right one on the last slot.
        if (this.visible && this.mode == 2 && (this.transitionMode == 0 || this.transitionStep == 0 || this.transitionStep == this.transitionSteps) && this.indicatorImage != null) {
            if (this.currentSlot != 1) {
                g.drawImage(this.indicatorImage, 8 - this.width, this.indicatorOffset, 20);
            }
            if (this.currentSlot != this.slotCount) {
                g.drawImage(this.indicatorImage, ImageResources.getMetric(0) - 8, this.indicatorOffset, 20);
            }
        }
        // Only one overlay is drawn: loading first, then a dialog's header text, then the caption
        // and cursor.
        if (Screen.isLoading()) {
            if (this.cursorVisible) {
                g.drawImage(ImageResources.getImage((short)284), ImageResources.getMetric(22), ImageResources.getMetric(23), 17);
            }
        } else if (this.dialog != null) {
            if (this.headerVisible && this.headerText != null) {
                ImageResources.getCursorFont().drawText(g, this.headerText, Screen.getTextLeft(), Screen.getTextTop(), Screen.getTextWidth());
            }
        } else if (this.selectedItem() != null && !this.selectedItem().isActive() || this.expandedFlag) {
            if (this.caption != null) {
                ImageResources.getMetric(12);
                ImageResources.getMetric(17);
                ImageResources.getMetric(6);
                ImageResources.getMetric(1);
                ImageResources.getMetric(11);
                // Drawing the caption turns the cursor off, so the cursor image below is then
                // skipped.
                this.cursorVisible = false;
                g.setColor(ImageResources.getMetric(68));
                ImageResources.getCursorFont().drawText(g, this.caption, Screen.getTextLeft(), Screen.getTextTop(), Screen.getTextWidth());
            }
            if (this.cursorVisible) {
                g.drawImage(ImageResources.getImage((short)8), ImageResources.getMetric(22), ImageResources.getMetric(23), 17);
            }
        }
        if (this.hasMenu()) {
            this.paintMenu(g);
        }
        if (this.hasPopup()) {
            this.paintPopup(g);
        }
    }

    private void paintItems(Graphics graphics) {
        int offset = 0;
        int targetOffset = 0;
        // Mode 2 slides this screen in from the left and mode 1 from the right, with the neighbour
        // moving the other way. For example, with width 240, 5 steps and step 2, mode 2 gives
        // offset -144 and neighbour 96, and mode 1 gives 144 and -96.
        if (this.transitionMode == 2) {
            offset = -1 * (ImageResources.getMetric(0) - ImageResources.getMetric(0) * this.transitionStep / this.transitionSteps);
            targetOffset = ImageResources.getMetric(0) + offset;
        } else if (this.transitionMode == 1) {
            offset = ImageResources.getMetric(0) - ImageResources.getMetric(0) * this.transitionStep / this.transitionSteps;
            targetOffset = offset - ImageResources.getMetric(0);
        }
        // the screen being slid in or out is drawn beside this one
        if (this.transitionMode != 0 && this.slideTarget != null) {
            graphics.translate(targetOffset, 0);
            ((ListMenuScreen)this.slideTarget).paintItems(graphics);
            graphics.translate(-targetOffset, 0);
            // Restores the full-screen clip before this screen draws its own rows.
            graphics.setClip(0, 0, ImageResources.getMetric(0), ImageResources.getMetric(1));
        }
        if (this.indicatorImage != null) {
            graphics.drawImage(this.indicatorImage, this.indicatorX + offset, this.indicatorOffset, 20);
        }
        if ((this.flags & 0x2000000) != 0) {
            this.scrollBar.paint(graphics, offset, 0);
        }
        graphics.setColor(ImageResources.getMetric(68));
        // Rows are clipped to the list area from contentTop for visibleHeight pixels; a visible
        // header narrows this further below it.
        graphics.setClip(0, this.contentTop(), ImageResources.getMetric(0), this.visibleHeight());
        int headerSpace = 0;
        if (this.header != null && this.header.isVisible()) {
            if (this.getTitle() != null) {
                // The title text is drawn only when flags is -1, the value getFlags returns while
                // a slide runs.
                if (this.flags == -1) {
                    graphics.setColor(ImageResources.getBackgroundRgb());
                    ImageResources.getAltFont().drawText(graphics, this.getTitle(), this.textX + offset, this.contentTop(), 20);
                }
                headerSpace += ListMenuScreen.scaledRowHeight();
            }
            // Bit 0x200000 is set by getFlags when the header needs repainting, and is also set
            // within -1.
            if ((this.flags & 0x200000) != 0) {
                this.header.paint(graphics, this.textX + offset, this.contentTop() + headerSpace, false, this.textWidth, false, this.lineFont);
            }
            headerSpace += this.header.getHeight(false);
            graphics.clipRect(0, this.contentTop() + headerSpace, ImageResources.getMetric(0), this.visibleHeight() - headerSpace);
        }
        // When flags is exactly the header bit, only the header is repainted and the rows are
        // skipped.
        if (this.flags != 2097152) {
            int x = this.textX + offset;
            int y = this.contentTop() + headerSpace;
            int clipBottom = graphics.getClipY() + graphics.getClipHeight();
            int firstIndex = 0;
            // With a header and a title, row 0 is not painted, but its height still advances y.
            if (this.header != null && this.header.isVisible() && this.getTitle() != null) {
                ++firstIndex;
                y += ((ListItem)this.items.elementAt(0)).getHeight();
            }
            int index = firstIndex;
            while (index < this.items.size()) {
                // Stops at the first row that starts below the clip's bottom edge.
                if (clipBottom <= y - this.scrollOffset) break;
                ListItem listItem = (ListItem)this.items.elementAt(index);
                // Rows ending above the top, allowing half of metric 6 as margin, are not painted
                // but still advance y; flags 0x40000000 suppresses painting of every row.
                if (this.flags != 1073741824 && y - this.scrollOffset - ImageResources.getMetric(6) / 2 + listItem.getHeight() >= 0) {
                    listItem.paint(graphics, x, y - this.scrollOffset, this.flags, this.textWidth, this.lineFont);
                    // A spaced row that does not draw its own focus gets a rectangle, extended by
                    // half of metric 6 on each side, when it is the selected row.
                    if (listItem.hasSpacing() && !listItem.drawsOwnFocus() && listItem.equals(this.selectedItem())) {
                        graphics.setColor(ImageResources.getBackgroundRgb());
                        // With the scroll bar shown, the rectangle ends a further half of metric 8
                        // short so it clears the bar.
                        if (this.scrollBar.isVisible()) {
                            graphics.drawRect(x - ImageResources.getMetric(6) / 2, y - this.scrollOffset - ImageResources.getMetric(6) / 2, ImageResources.getMetric(0) - ImageResources.getMetric(7) / 2 - ImageResources.getMetric(8), listItem.getHeight() + ImageResources.getMetric(6));
                        } else {
                            graphics.drawRect(x - ImageResources.getMetric(6) / 2, y - this.scrollOffset - ImageResources.getMetric(6) / 2, ImageResources.getMetric(0) - ImageResources.getMetric(7) / 2 - ImageResources.getMetric(8) / 2, listItem.getHeight() + ImageResources.getMetric(6));
                        }
                    }
                }
                y += listItem.getHeight();
                if (listItem.hasSpacing()) {
                    y += GAP_HEIGHT;
                }
                ++index;
            }
        }
        graphics.setClip(0, 0, ImageResources.getMetric(0), ImageResources.getMetric(1));
    }

    /**
     * Returns null when selectedIndex is outside the list, e.g. on an empty list.
     */
    private ListItem selectedItem() {
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            return (ListItem)this.items.elementAt(this.selectedIndex);
        }
        return null;
    }

    public final void setSelectListener(Action listener) {
        this.selectListener = listener;
    }

    /**
     * Needs a selected row, and only scrolls down so the selected row's bottom, gap included,
     * meets the view's bottom. For example, 40-pixel rows with index 5 give top 200 and bottom
     * 240, so a 180-pixel view at offset 0 moves to 60.
     */
    private void scrollToSelected() {
        int top = 0;
        int height = this.selectedItem().getHeight();
        if (this.selectedItem().hasSpacing()) {
            height += GAP_HEIGHT;
        }
        int index = 0;
        while (index < this.selectedIndex) {
            top += ((ListItem)this.items.elementAt(index)).getHeight();
            if (((ListItem)this.items.elementAt(index)).hasSpacing()) {
                top += GAP_HEIGHT;
            }
            ++index;
        }
        if (top + height - this.scrollOffset > this.scrollableHeight()) {
            this.scrollOffset = top + height - this.scrollableHeight();
        }
        this.scrollBar.setPosition(this.scrollOffset);
    }

    /**
     * Adds metric 49 to the row's top and counts the row visible if its top or bottom lies within
     * the view, so a row taller than the view with both ends outside is not counted.
     */
    private boolean isItemVisible(int itemIndex) {
        int viewTop = this.scrollOffset;
        int viewBottom = this.scrollOffset + this.visibleHeight() - this.headerHeight();
        int offset = 0;
        int index = 0;
        while (index < this.items.size() && index < itemIndex) {
            ListItem listItem = (ListItem)this.items.elementAt(index);
            offset += listItem.getHeight();
            if (listItem.hasSpacing()) {
                offset += GAP_HEIGHT;
            }
            ++index;
        }
        int itemTop = offset + ImageResources.getMetric(49);
        ListItem listItem = (ListItem)this.items.elementAt(itemIndex);
        int itemBottom = itemTop + listItem.getHeight();
        if (listItem.hasSpacing()) {
            itemBottom += GAP_HEIGHT;
        }
        return viewTop <= itemTop && itemTop <= viewBottom || viewTop <= itemBottom && itemBottom <= viewBottom;
    }

    /**
     * Opens the target of the expanded row, not of selectedIndex; it does nothing when no
     * ExpandableItem is expanded.
     */
    private void openSelectedItem() {
        if (this.expandedIndex >= 0 && this.expandedIndex < this.items.size()) {
            ListItem listItem = (ListItem)this.items.elementAt(this.expandedIndex);
            if (listItem instanceof ExpandableItem) {
                this.openScreen(((ExpandableItem)listItem).getTarget(), this);
            }
        }
    }

    @Override
    protected final void handleKey(int key) {
        // The base handler runs first; a focused TextEditor then gets the key before the soft
        // keys, shortcuts and navigation.
        super.handleKey(key);
        boolean handled = false;
        if (this.selectedItem() != null && this.selectedItem() instanceof TextEditor) {
            handled = this.selectedItem().handleKey(key);
        }
        if (!handled && !(handled = this.handleSoftKey(key) || this.handleShortcut(key)) && !(handled = this.handleNavigation(key)) && this.selectedItem() != null) {
            // A scrollable ScrollingItem gets the key only once the list is scrolled to its end,
            // i.e. scrollOffset equals contentHeight minus scrollableHeight.
            if (!(this.selectedItem() instanceof ScrollingItem) || !((ScrollingItem)this.selectedItem()).isScrollable() || this.scrollOffset == this.contentHeight - this.scrollableHeight()) {
                handled = this.selectedItem().handleKey(key);
            }
            // After a ListBoxItem handles a key, the view scrolls down if needed to keep it shown.
            if (this.selectedItem() instanceof ListBoxItem) {
                this.scrollToSelected();
            }
        }
        if (!handled) {
            this.processKey(key);
            switch (key) {
                // The select key fires the selected ActionItem's action if it has one. Otherwise
                // it fires selectListener for a row that is not active, or else opens the expanded
                // row if there is one. It needs both a selected row and an actionListener.
                case -10005: {
                    Action action;
                    if (this.selectedItem() == null || this.actionListener == null) break;
                    boolean fired = false;
                    if (this.selectedItem() instanceof ActionItem && (action = ((ActionItem)this.selectedItem()).getAction()) != null) {
                        this.actionListener.handleAction(action, this);
                        fired = true;
                    }
                    if (fired) break;
                    if (this.selectedItem().isActive() || this.selectListener == null) {
                        if (this.expandedIndex == -1) break;
                        this.openSelectedItem();
                        break;
                    }
                    this.actionListener.handleAction(this.selectListener, this);
                    break;
                }
                case -10002: {
                    int current = this.selectedIndex;
                    // Does nothing on the last row, so the loop below starts with at least one row
                    // after it.
                    if (current < this.items.size() - 1) {
                        this.selectedItem().setFocused(false);
                        int start = current;
                        // move down to the next focusable item, staying put if there is none
                        while (true) {
                            ++this.selectedIndex;
                            current = this.selectedIndex;
                            // Running off the end puts selection back at the start, which ends the
                            // loop. For example, with rows [focusable, not, not] at 0 it tries 1,
                            // then 2, then 3, and returns to 0.
                            if (current >= this.items.size()) {
                                this.selectedIndex = start;
                            }
                            if (this.selectedItem().isFocusable() || start == this.selectedIndex) break;
                        }
                        this.selectedItem().setFocused(true);
                        // In scroll mode 1 the view follows the selection; in mode 0 the content
                        // scrolls or the expansion moves instead.
                        if (this.scrollMode == 1) {
                            this.scrollToSelected();
                        }
                    }
                    if (this.scrollMode == 0) {
                        this.scrollByDirection(1);
                        // The held flag makes only the first press record the time.
                        if (this.scrollDownHeld) break;
                        this.scrollDownHeld = true;
                        this.scrollDownTime = System.currentTimeMillis();
                        break;
                    }
                    break;
                }
                case -10001: {
                    int current = this.selectedIndex;
                    if (this.selectedIndex > 0) {
                        this.selectedItem().setFocused(false);
                        // move up to the previous focusable item, staying put if there is none
                        while (true) {
                            --this.selectedIndex;
                            if (this.selectedIndex < 0) {
                                // Stepping above row 0 puts selection back where it started, which
                                // ends the loop.
                                this.selectedIndex = current;
                            }
                            if (this.selectedItem().isFocusable() || current == this.selectedIndex) break;
                        }
                        this.selectedItem().setFocused(true);
                        // Scrolls up only as far as needed to show the selection and any
                        // unfocusable rows directly above it. For example, with 40-pixel rows,
                        // selection 3 and row 2 unfocusable, top is 80, so an offset of 120
                        // becomes 80.
                        if (this.scrollMode == 1) {
                            int firstIndex = this.selectedIndex;
                            int index = firstIndex - 1;
                            // include the unfocusable items directly above the selection
                            while (index >= 0 && !((ListItem)this.items.elementAt(index)).isFocusable()) {
                                firstIndex = index--;
                            }
                            int top = 0;
                            int i = 0;
                            while (i < firstIndex) {
                                top += ((ListItem)this.items.elementAt(i)).getHeight();
                                if (((ListItem)this.items.elementAt(i)).hasSpacing()) {
                                    top += GAP_HEIGHT;
                                }
                                ++i;
                            }
                            if (top - this.scrollOffset < 0) {
                                this.scrollOffset = top;
                            }
                            this.scrollBar.setPosition(this.scrollOffset);
                        }
                    }
                    if (this.scrollMode == 0) {
                        this.scrollByDirection(-1);
                        if (this.scrollUpHeld) break;
                        this.scrollUpHeld = true;
                        this.selectedItemTime = System.currentTimeMillis();
                        break;
                    }
                    break;
                }
            }
        }
        // A repaint is requested after every key, handled or not.
        this.requestRepaint();
    }

    @Override
    protected final void handleKeyRelease(int key) {
        super.handleKeyRelease(key);
        if (this.selectedItem() != null && this.selectedItem() instanceof TextEditor) {
            this.selectedItem().handleKeyRelease(key);
        }
    }

    /**
     * Height left for rows below the header; both scroll limits and the scroll bar viewport use
     * it.
     */
    protected final int scrollableHeight() {
        return this.visibleHeight() - this.headerHeight();
    }

    public final void scrollByDirection(int direction) {
        this.scroll(direction, this.lineHeight);
    }

    // moves to the neighbouring selectable item if it is in view, otherwise scrolls the content
    protected final void scroll(int direction, int step) {
        int target;
        if (direction > 0) {
            target = this.nextSelectableIndex();
            // If the next ExpandableItem is in view and differs, expansion moves to it. Otherwise,
            // and only when the content overflows, the offset grows by step up to contentHeight
            // minus scrollableHeight, e.g. 500, 180, offset 300 and step 30 give 320.
            if (target != this.expandedIndex && this.isItemVisible(target)) {
                target = this.nextSelectableIndex();
                if (target != this.expandedIndex) {
                    this.deselectItem();
                    this.selectItem(target);
                    this.requestRepaint();
                }
            } else {
                if (this.contentHeight > this.scrollableHeight()) {
                    this.scrollOffset += step;
                    if (this.scrollOffset > this.contentHeight - this.scrollableHeight()) {
                        this.scrollOffset = this.contentHeight - this.scrollableHeight();
                    }
                    this.scrollBar.setPosition(this.scrollOffset);
                }
            }
        } else if (direction < 0) {
            target = this.previousSelectableIndex();
            if (target != this.expandedIndex && this.isItemVisible(target)) {
                target = this.previousSelectableIndex();
                if (target != this.expandedIndex) {
                    this.deselectItem();
                    this.selectItem(target);
                    this.requestRepaint();
                }
            } else {
                // Scrolling up only clamps at 0, without checking whether the content overflows.
                this.scrollOffset -= step;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
                this.scrollBar.setPosition(this.scrollOffset);
            }
        }
        this.requestRepaint();
    }

    @Override
    protected final void updateTick() {
        super.updateTick();
        // With the default 5 steps, the step reaches 5 after five ticks, and the next tick ends
        // the slide through setTransition(0), which also drops slideTarget.
        if (this.transitionMode != 0) {
            if (this.transitionStep < this.transitionSteps) {
                ++this.transitionStep;
            } else {
                this.setTransition((byte)0);
            }
        }
        if (this.selectedItem() != null) {
            this.selectedItem().tick();
        }
        // The selected row ticks every time, and the header only while this screen is neither
        // paused nor hidden.
        if (this.header != null && this.header.isVisible() && !this.paused && !this.hidden) {
            this.header.tick();
        }
    }

    @Override
    protected final int getFlags() {
        int result = 0;
        if (this.transitionMode != 0) {
            // -1 during a slide makes paintItems redraw everything, including the title text.
            return -1;
        }
        if (this.header != null && this.header.isVisible() && this.header.needsRepaint()) {
            result |= 0x200000;
        }
        if (this.selectedItem() != null) {
            result |= this.selectedItem().getFlags();
        }
        return result;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void reset() {
        // Every row is reset first, then contentHeight is rebuilt from scratch so it matches the
        // rows as they are now.
        super.reset();
        int index = 0;
        while (index < this.items.size()) {
            ListItem listItem = (ListItem)this.items.elementAt(index);
            listItem.reset();
            ++index;
        }
        this.contentHeight = 0;
        int i = 0;
        if (this.items != null) {
            while (i < this.items.size()) {
                this.contentHeight += ((ListItem)this.items.elementAt(i)).getHeight();
                if (((ListItem)this.items.elementAt(i)).hasSpacing()) {
                    this.contentHeight += GAP_HEIGHT;
                }
                ++i;
            }
        }
        this.scrollBar.setContentHeight(this.contentHeight);
        this.updateTextWidth();
        this.scrollBar.setViewportHeight(this.scrollableHeight());
        // If the new content fits and the bar is hidden, scrolling returns to the top.
        if (!this.scrollBar.isVisible()) {
            this.scrollOffset = 0;
            this.scrollBar.setPosition(0);
        }
    }

    public void setHeaderSource(HeaderData headerData) {
        if (headerData != null) {
            // The view is created once, as a RichHeaderView for RichHeaderData; later calls update
            // it in place, and colour, layout and anchor are taken only at creation.
            if (this.header == null) {
                this.header = headerData instanceof RichHeaderData ? new RichHeaderView((RichHeaderData)headerData) : new HeaderView(headerData.getText(), headerData.getIcon(), headerData.getHeading(), headerData.getSubheading(), headerData.getColor(), headerData.getFont(), headerData.getStyle(), false, false, headerData.getLayout(), -1, headerData.getAnchor());
            } else {
                this.header.setText(headerData.getText());
                this.header.setIcon(headerData.getIcon());
                this.header.setHeading(headerData.getHeading());
                this.header.setSubheading(headerData.getSubheading());
                this.header.setFont(headerData.getFont());
                this.header.style = headerData.getStyle();
                this.header.setAnimating(false);
                if (headerData instanceof RichHeaderData) {
                    ((RichHeaderView)this.header).setData((RichHeaderData)headerData);
                }
            }
            if (headerData.hasTitle()) {
                this.setTitle(headerData.getTitle());
            }
            if (this.header.isVisible()) {
                // A visible header shortens the scroll bar and moves it down by headerHeight, e.g.
                // area top 20, height 300 and header 60 give a bar at 80 with height 240.
                int height = this.headerHeight();
                this.scrollBar.setHeight(this.getAreaHeight() - height);
                this.scrollBar.setViewportHeight(this.scrollableHeight());
                this.scrollBar.setTop(this.getAreaTop() + height);
                this.updateTextWidth();
            }
        } else {
            this.header = null;
        }
        // Layout is updated on every call, including when the header is removed.
        this.updateLayout(-1);
    }

    public final void setTransition(byte mode) {
        this.transitionMode = mode;
        // Starting either slide restarts at step 0; ending one drops slideTarget so paintItems no
        // longer draws it.
        if (mode != 0) {
            this.transitionStep = 0;
        } else {
            this.slideTarget = null;
        }
    }

    /**
     * paintItems casts this to ListMenuScreen while a slide runs, so only such screens may be
     * passed.
     */
    public final void setSlideTarget(Screen screen) {
        this.slideTarget = screen;
    }

    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        // Gaining or losing focus cancels any slide in progress.
        this.setTransition((byte)0);
    }

    public final void setGridPosition(int slot, int count) {
        this.currentSlot = slot;
        this.slotCount = count;
    }

    @Override
    public final void setAlignment(byte alignment) {
        super.setAlignment(alignment);
        // For alignments 1 and 2, text is centred for an area of width minus 8 and moved right
        // past the bar, and the bar is placed at the same distance from the right edge. For
        // example, screen 240, width 200 and a 6-pixel bar give textX (240-192)/2+7=31 and a bar
        // left of 209.
        if (alignment != 2 && alignment != 1) {
            this.textX = DEFAULT_GAP;
            return;
        }
        int barSpace = this.scrollBar.getWidth() + 1;
        this.textX = (ImageResources.getMetric(0) - (this.width - 8)) / 2 + barSpace;
        this.scrollBar.setLeft(ImageResources.getMetric(0) - this.textX);
    }

    static {
        // Both are read once, when the class loads.
        ITEM_HEIGHT = ImageResources.getMetric(13);
        DEFAULT_GAP = ImageResources.getMetric(7);
    }
}
