package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list screen of a ManagedItem. Each entry (a BaseItem) gets a row; selecting the row runs the
 * entry. In an expandable node the rows expand as the cursor moves and select opens the expanded
 * one. Actions are the screen's soft-key actions.
 */
public class Node extends ListMenuScreen {
    private Vector children = new Vector();
    private Vector shown = new Vector();
    private Vector actions = new Vector();
    private HeaderElement header;
    private boolean focusable = true;
    private boolean expandable;
    private boolean selectable = true;
    private boolean centered;
    private boolean closable = true;
    private boolean expanded;
    private boolean active;
    private Object group;
    private Action action;
    private BaseItem item;

    public Node(String title, int type, Object content, int color) {
        super(title);
    }

    /** A component that is an entry or shows progress gets a row; others are kept by their own owners. */
    public void addComponent(Object component) {
        if (component instanceof BaseItem)
            addEntry((BaseItem)component);
        else if (component instanceof Renderable)
            addChild(new Meter((Renderable)component));
    }

    /** Adds an entry or a ready row; rows keep this order when the list is built again. */
    public void addChild(Object child) {
        if (child instanceof BaseItem) {
            addEntry((BaseItem)child);
            return;
        }
        children.addElement(child);
        shown.addElement(Boolean.TRUE);
        addItem((ListItem)child);
    }

    public void addEntry(BaseItem entry) {
        entry.setOwner(this);
        children.addElement(entry);
        shown.addElement(entry.isVisible() ? Boolean.TRUE : Boolean.FALSE);
        if (entry.isVisible())
            addRow(entry);
        if (active)
            entry.onShow();
    }

    private void addRow(Object child) {
        if (child instanceof BaseItem)
            addItem(expandable ? new Expandable(this, (BaseItem)child) : new Row(this, (BaseItem)child));
        else
            addItem((ListItem)child);
    }

    public void addView(BaseItem view) {
        addEntry(view);
    }

    /** An entry changed: the rows are built again when one was shown or hidden, else measured again. */
    public void updateView(Object view) {
        boolean changed = false;
        for (int i = 0; i < children.size(); i++) {
            Object c = children.elementAt(i);
            Boolean v = !(c instanceof BaseItem) || ((BaseItem)c).isVisible() ? Boolean.TRUE : Boolean.FALSE;
            changed |= v != shown.elementAt(i);
            shown.setElementAt(v, i);
        }
        if (changed) {
            removeAllItems();
            for (int i = 0; i < children.size(); i++)
                if (shown.elementAt(i) == Boolean.TRUE)
                    addRow(children.elementAt(i));
        }
        reset();
        Context.update();
    }

    public void addLabel(String text) {
        addChild(new StringListItem(text, null));
    }

    public void addAction(Action a) {
        if (a instanceof BaseItem)
            ((BaseItem)a).setOwner(this);
        actions.addElement(a);
        super.addAction(a);
    }

    public void clearActions() {
        for (int i = 0; i < actions.size(); i++)
            removeAction((Action)actions.elementAt(i));
        actions.removeAllElements();
    }

    public Action getAction() {
        return action;
    }

    /** What the node's entries complete into (ManagedItem.createWrapper). */
    public void setAction(Action a) {
        action = a;
    }

    public void setHeader(HeaderElement header) {
        this.header = header;
        setHeaderSource(header);
    }

    public void removeHeader(HeaderElement header) {
        if (this.header == header) {
            this.header = null;
            setHeaderSource(null);
        }
    }

    public void setShowHeader(boolean show) {
        setTitleVisible(show);
    }

    /** The label shows in the bottom bar. */
    public void setLabel(String label) {
        setCaption(label);
    }

    public void setStyle(int style) {
    }

    public void setLayout(byte layout) {
    }

    public void setLayoutType(byte layout) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLevel(int level) {
    }

    /** A node that is not focusable scrolls by lines instead of moving a focus. */
    public void setFocusable(boolean b) {
        focusable = b;
        scrollMode = b ? 1 : 0;
    }

    public void setExpandable(boolean b) {
        expandable = b;
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    public void setMultiSelect(boolean b) {
    }

    public void setScrollable(boolean b) {
    }

    public void setWrapping(boolean b) {
    }

    public void setCentered(boolean b) {
        centered = b;
    }

    public void setCheckable(boolean b) {
    }

    public void setClosable(boolean b) {
        closable = b;
    }

    /** A node that is not closable, or at the bottom whose item allows no back, ignores the back key. */
    protected void processKey(int key) {
        if (closable && !(item instanceof ScreenInfo && !((ScreenInfo)item).isBackAllowed() && Context.getRoot() == this) || key != -10007)
            super.processKey(key);
    }

    public void setModal(boolean b) {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean b) {
        expanded = b;
    }

    public void setMaxItems(int max) {
    }

    public void setParent(Screen parent) {
    }

    public Object getGroup() {
        return group;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public BaseItem getItem() {
        return item;
    }

    public void setItem(BaseItem item) {
        this.item = item;
    }

    public void setHandler(BaseMidlet handler) {
    }

    public void addListener(NodeListener l) {
    }

    public void removeListener(NodeListener l) {
    }

    /** Tells each entry that a record changed (Account.setMember: the new member). */
    public void notifyEntries(SyncRecord source) {
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof BaseItem)
                ((BaseItem)children.elementAt(i)).onStateChanged(source, (byte) 0, null);
    }

    /** From now on entries are told when they are shown. */
    public void activate() {
        active = true;
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof BaseItem)
                ((BaseItem)children.elementAt(i)).onShow();
    }

    /** A row showing one entry: icon and label, hidden while the entry is not visible. */
    static class Row extends ListItem implements ActionItem {
        final Node node;
        final BaseItem entry;

        Row(Node node, BaseItem entry) {
            this.node = node;
            this.entry = entry;
        }

        public int getHeight() {
            return ImageResources.getMetric(42);
        }

        public boolean isFocusable() {
            return node.focusable && entry.isFocusable();
        }

        public Action getAction() {
            return node.selectable && entry.isSelectable() && entry.isEnabled() ? entry : null;
        }

        public void paint(Graphics g, int x, int y, int flags, int width, RenderContext rc) {
            Image icon = focused ? entry.getSelectedIcon() : entry.getIcon();
            int h = getHeight();
            if (icon != null) {
                g.drawImage(icon, x, y + h / 2, Graphics.LEFT | Graphics.VCENTER);
                x += icon.getWidth() + ImageResources.getMetric(6);
            }
            String text = entry.getLabel();
            if (text == null)
                text = entry.getText();
            TextFont f = ImageResources.getCurrentFont();
            g.setColor(ImageResources.getMetric(68));
            f.draw(g, text, node.centered ? x + width / 2 : x, y + (h - f.getHeight()) / 2, node.centered ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT);
        }
    }

    /** A row showing a percentage, repainted while it runs. */
    static class Meter extends ListItem {
        final Renderable source;

        Meter(Renderable source) {
            this.source = source;
        }

        public int getFlags() {
            return source.getProgress() < 100 ? 1 : 0;
        }

        public void paint(Graphics g, int x, int y, int flags, int width, RenderContext rc) {
            label = source.getProgress() + "%";
            super.paint(g, x, y, flags, width, rc);
        }
    }

    /** A row of an expandable node: select opens the expanded entry. */
    static class Expandable extends Row implements ExpandableItem {
        Expandable(Node node, BaseItem entry) {
            super(node, entry);
        }

        public void setExpanded(boolean expanded) {
            setFocused(expanded);
        }

        /** Select opens the expanded entry even where rows fire no action of their own. */
        public Object getTarget() {
            return entry.isSelectable() && entry.isEnabled() ? entry : null;
        }
    }
}
