/*
 * Builds the current member's home screen as a node of views and entries, and keeps it current as
 * the member record changes. createNode assembles a state view, a view of the member's home item,
 * a grid of the home playlist, a history entry for non-guests, a link entry and a cached header.
 * attach and onEvent push the state view and a rebuilt header into an existing node.
 * onStateChanged swaps in the updated member and may fetch missing playlists. setNode(null) drops
 * the state view with the node, so refreshes wait for the next createNode.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class HomeScreen extends ManagedItem implements ScreenInfo, StatusSource {

    /**
     * Created in createNode and cleared by setNode(null); while it is null, attach and onEvent
     * skip their refresh.
     */
    private SessionStateView stateView;
        
    private MemberItem session;
    
    /**
     * Built lazily by getHeader; refreshHeader clears it so the next call rebuilds it from the
     * current member.
     */
    private HeaderElement header = null;
    
    public HomeScreen (MemberItem session) {
        super (null, BaseMidlet.getInstance().getResources().getString((short) 419), false, 0);

        this.session = session;        
    }

    public Node createNode () {
        Node node = super.createNode ();
        
        node.setWrapping(false);

        node.setStyle((byte)1);

        stateView = new SessionStateView(session);
        stateView.setActive (true);      
        stateView.setOwner (this);
        node.addView (stateView);
        
        final ViewFactory factory = new ViewFactory ();        
        ItemView logoView = null;
        
        Item homeItem = BaseMidlet.getInstance().getAccountManager().getCurrentMember().getHomeItem();
        
        if (homeItem != null) {
            logoView = new ItemView (homeItem, null);
            logoView.setTitle (null);
            logoView.setFactory (factory);
            logoView.setLayout (0);
            logoView.setStyle (1);
        }

        PlaylistView favoritesView = null;
        PlaylistEntry homePlaylist = null;
        
        CustomerRecord homeIPLS = BaseMidlet.getInstance().getAccountManager().getCurrentMember().getHomePlaylist();
        // The home playlist record is registered as the only child even when it is null.
        setChildren (new SyncRecord[] {
                            homeIPLS
        });

        setNode(new PlaylistSource (homeIPLS));

        // Without a home playlist neither the grid view nor the playlist entry is built, so the
        // screen has no favourites section.
        if (homeIPLS != null) {
            favoritesView = new PlaylistGridView (homeIPLS, null);
            favoritesView.setTitle (null);
            favoritesView.setFactory (factory);
            favoritesView.setLayout (0);
            favoritesView.setStyle (2);
            

            homePlaylist = new PlaylistEntry(
                                  homeIPLS, session);            
        }

        if (logoView != null) {
            node.addLabel(BaseMidlet.getInstance().getResources().getString((short) 325));
            // An empty home item shows a second label in place of its view.
            if (logoView.getItemCount() == 0) {
                node.addLabel (BaseMidlet.getInstance().getResources().getString((short) 343));
            }
            else {
                node.addView (logoView);
            }
        }

        // Guests get no history entry; the entry shares this screen's state view.
        if (!BaseMidlet.getInstance().getAccountManager().getCurrentMember().isGuest()) {
            HistoryEntry historyFolder = new HistoryEntry(this);
            historyFolder.stateView = stateView;
            node.addEntry (historyFolder);
        }

        if (homePlaylist != null) {
            node.addEntry (homePlaylist);

            if (favoritesView != null) {
                node.addView (favoritesView);
            }
        }    

        node.addEntry (new LinkEntry (this, BaseMidlet.getInstance().getResources().getString((short) 380), (byte) 0));
        
        node.setHeader (getHeader());

        return node;
    }

    /**
     * The old header is removed before the cache is cleared, because getHeader would otherwise
     * return the new instance and leave the old one attached.
     */
    private void refreshHeader (Node node) {
        node.removeHeader (getHeader());
        header = null;
        node.setHeader (getHeader());
    }
    
    /**
     * Falls back to the text of resource 381 when the member has no display name; a named member
     * gets a highlighted header truncated to fit.
     */
    private HeaderElement getHeader () {
        if (header == null) {
            String title = BaseMidlet.getInstance().getAccountManager().getCurrentMember().getDisplayName();
            
            if (title == null) {
                title = BaseMidlet.getInstance().getResources().getString((short) 381);
    
                header = new TextHeader(title);
            } 
            else {
                // The name is truncated to 212 less STAR_OFFSET, measured in the current font;
                // with a STAR_OFFSET of 12 that is 200.
                int width = 212 - RatingWidget.STAR_OFFSET;
                
                title = TextUtils.truncate (
                                           title,
                                           width, 
                                           ImageResources.getCurrentFont());

                TextHeader truncatedHeader = new TextHeader (title);
                truncatedHeader.setHighlighted (true);
                header = truncatedHeader;
            }
        }
        
        return header;
    }

    public final Short getMenuId () {
        return Codes.HOME_MENU;
    }

    public boolean isBackAllowed() {
        return false;
    }

    /**
     * A null node also drops the state view, which keeps attach and onEvent from updating views of
     * a discarded node.
     */
    public void setNode(Node node) {
        super.setNode(node);
        if (node == null) {
            stateView = null;
        }
    }

    public String getName() {
        return null;
    }

    /**
     * Refreshes only when createNode has set a state view and obtainNode(false) returns a node.
     */
    public void attach() {
        if (stateView != null) {
            if (obtainNode(false) != null) {
                obtainNode(true).updateView(stateView);
                refreshHeader(obtainNode(true));
            }
        }
        super.attach();
    }

    public void setBackground(Image image) {
    }

    public void onStateChanged(SyncRecord source, byte state, Object param) {
        super.onStateChanged(source, state, param);
        
        // Reacts only when the changed record is the very instance the account manager holds as
        // the current member; other sources only reach the superclass.
        if ((source != null) && (source == BaseMidlet.getInstance().getAccountManager().getCurrentMember())) {
            session = (MemberItem) source;
            loadPlaylists(session);
            if (stateView != null) {
                stateView.setSession(session);
                obtainNode(true).updateView(stateView);
                refreshHeader(obtainNode(true));
            }
        }
        
    }

    /**
     * The member record names its playlists without holding them: the node is dropped, the playlists
     * are asked for, and the node is dropped again once they are in, so each build shows the member.
     */
    private void loadPlaylists(final MemberItem member) {
        // Fetches only when the notes have an identity and no home playlist is present yet;
        // otherwise nothing changes.
        if (member.getNotes().getIdentity() != null && member.getHomePlaylist() == null) {
            setNode(null);
            BaseMidlet.getInstance().getScheduler().scheduleAfter(new Task() {
                public void execute() {
                    BaseMidlet app = BaseMidlet.getInstance();
                    try {
                        // Runs on the scheduler with no delay; any failure of the request or of
                        // storing the items is passed to reportError with this task.
                        SyncRecord r = app.getConnection().request(member.getNotes(), null, app.getAccount());
                        // Only a Handle result is used; any other result leaves the notes and the
                        // node as they were.
                        if (r instanceof Handle) {
                            member.getNotes().setItems(((Handle) r).toArray());
                            setNode(null);
                        }
                    } catch (Exception e) {
                        app.reportError(e, this);
                    }
                }
            }, 0);
        }
    }

    public void onEvent(Event event, byte state, Object param) {
        super.onEvent(event, state, param);
        if (stateView != null) {
            if (obtainNode(false) != null) {
                obtainNode(true).updateView(stateView);
                refreshHeader(obtainNode(true));
            }
        }
    }
    
    public int getScreenId() {
        return 23;
    }

    public int getPriority() {
        return 0;
    }

    public Image getLeftIcon() {
        return ImageResources.getImage ((short) -32706);
    }

    public Image getRightIcon() {
        return ImageResources.getImage ((short) -32720);
    }

    public String getStatusText() {
        // Guests have no status text; other members show resource 330 when signed in and 331
        // otherwise.
        if (BaseMidlet.getInstance().getAccountManager().getCurrentMember().isGuest()) {
            return null;
        } 
        else {
            if (BaseMidlet.getInstance().getAccountManager().getCurrentMember().isSignedIn()) {
                return BaseMidlet.getInstance().getResources().getString((short) 330);
            } 
            else {
               return BaseMidlet.getInstance().getResources().getString((short) 331);
            }
        }
    }

    public boolean isSelectable3() {
        return true;
    }
}
