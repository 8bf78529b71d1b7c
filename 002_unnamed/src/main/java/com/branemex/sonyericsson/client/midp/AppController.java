/*
 * Runs the application on top of BaseMidlet. initialize sets up image resources from settings,
 * loads the store, builds the root service tree through initServices, and schedules subscription,
 * login, heartbeat, list-counter, retry and sync tasks. Content handler requests arrive in
 * invocationRequestNotify, which passes the type and URL to handleUrl. An online fetch URL becomes
 * a Route run by an InvocationTask, while pnp URLs resolve items and open them through
 * onActionResult. The config, created lazily by createSettings, owns the browser session used for
 * image loading and resets. Whether a root item exists is the shared state: onShutdown clears it,
 * and initServices and onResume rebuild services only when it is null.
 */
package com.branemex.sonyericsson.client.midp;

import java.io.IOException;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

import unnamed.AnimatedIconItem;
import unnamed.ContextMenuItem;
import unnamed.HomeScreen;
import unnamed.AuthPolicy;
import unnamed.BrowserSession;
import unnamed.AutoLoginTask;
import unnamed.Screen;
import unnamed.ErrorInfoBuilder;
import unnamed.Serializer;
import unnamed.StringValue;
import unnamed.SyncTask;
import unnamed.RequestBase;
import unnamed.ItemWrapper;
import unnamed.Codec;
import unnamed.MainMenuItem;
import unnamed.LanguageSettingsScreen;
import unnamed.MemberWrapper;
import unnamed.ModeSetter;
import unnamed.InvocationTask;
import unnamed.Context;
import unnamed.BaseItem;
import unnamed.ServiceBuilder;
import unnamed.Event;
import unnamed.ErrorResult;
import unnamed.MemberItem;
import unnamed.Resolver;
import unnamed.Action;
import unnamed.ManagedItem;
import unnamed.WrapperItem;
import unnamed.SchedulerHolder;
import unnamed.ArtistItem;
import unnamed.ItemAdapter;
import unnamed.ErrorScreen;
import unnamed.EventListener;
import unnamed.PolicyChecker;
import unnamed.ReleaseItem;
import unnamed.Loader;
import unnamed.SyncRecord;
import unnamed.PeriodicTask;
import unnamed.ErrorMessage;
import unnamed.Route;
import unnamed.WrappedTask;
import unnamed.ContentChain;
import unnamed.MessageBase;
import unnamed.RetryTask;
import unnamed.Completable;
import unnamed.PollTask;
import unnamed.PlaylistItem;
import unnamed.AppStore;
import unnamed.Message;
import unnamed.UrlParser;
import unnamed.TrackItem;
import unnamed.ViewFactory;
import unnamed.Factory;
import unnamed.Codes;
import unnamed.AppSettings;
import unnamed.UrlConnection;
import unnamed.Item;
import unnamed.RequestTask;
import unnamed.ImageProvider;
import unnamed.SubscriptionTask;
import unnamed.TextUtil;
import unnamed.ModelHolder;
import unnamed.OmaLicenseTask;
import unnamed.BaseMidlet;
import unnamed.DialogData;
import unnamed.FieldValue;
import unnamed.PollTimer;
import unnamed.ImageResources;
import unnamed.ListCounter;
import unnamed.CustomerRecord;
import unnamed.NicknameRow;
import unnamed.Credentials;
import unnamed.ConnectionException;
import unnamed.FallbackException;
import unnamed.ServerFailureException;
import unnamed.PfsfException;
import unnamed.UsageException;

public final class AppController extends BaseMidlet implements RequestListener {

	/**
	 * Store singleton assigned in initialize; it stays null before that, so getStore returns null
	 * until initialization.
	 */
	private AppStore store;
    /**
     * Created once by createSettings; getSession returns null while it is null, and initServices
     * and onShutdown call it directly, so createSettings must have run first.
     */
    private MidpConfig config;
    private EventListener eventListener;
    /**
     * Pending refresh timer set by scheduleRefresh and cancelled by onResume; while it is set,
     * onStart skips resetting the poll timeout.
     */
    private PollTimer refreshTimer;
    /**
     * Set only by a pnp starthelper URL in handleUrl and consumed by invocationRequestNotify,
     * which finishes the invocation and clears it.
     */
    private boolean finishPending = false;

	public AppController(MIDlet midlet) {
        super(midlet);
    }

    /**
     * Order matters here: image resources are set up before anything fetches images, and
     * initServices must create the root item before the subscription task takes the root node.
     */
    public void initialize() {
        boolean largeImages = this.getSettings().isTrueProperty((short) 75);
        ImageResources.initialize(largeImages);
        ImageResources.setMode(ImageResources.DEFAULT_MODE);
        Screen.bind(this.getContext());
        this.getContext().setLevel(10);
        this.store = AppStore.getInstance();

        String midletUid = this.getMidlet().getClass().getName();
        // An IllegalArgumentException from the registry lookup is ignored, so startup continues.
        try {
            Registry.getRegistry(midletUid);
        }  catch (IllegalArgumentException e) {
        }
        // A failed load is ignored; startup continues with whatever state the store has.
        try { 
            this.store.load();
        } catch (IOException ioe) {
        }

        this.initServices();

        // The subscription works on the root node and starts half a second after now.
        SubscriptionTask subscription = new SubscriptionTask(this.getConnection(), this.getProfile());
        subscription.setPriority(10);
        SubscriptionTask.setStartTime(System.currentTimeMillis() + 500L);
        SubscriptionTask.setRootNode(this.getRootItem().obtainNode(true));
        // Arms the 60-second timeout task (60000 ms) before the subscription is queued.
        this.startTimeout(60L);
        this.getScheduler().scheduleAfter(subscription, 0L);
        
        PolicyChecker checker = this.getPolicyChecker();
        // When the policy allows it, an auto-login task is queued; otherwise the store is marked
        // ready here directly.
        if (checker.allows(store)) {
            this.getScheduler().scheduleAfter(new AutoLoginTask(store), 0L);
        } else {
            this.store.setReady(true);
        }

        // The heartbeat and PeriodicTask(4) both take 60000 ms and property 1 (default 60000 ms)
        // as their timing values; the home list counter pairs 10000 ms with the same property.
        this.getScheduler().scheduleRepeating(this.getHeartbeat(), 60000L, this.getSettings().getIntProperty((short) 1, 60000));
        this.getScheduler().scheduleRepeating(new PeriodicTask(4), 60000L, this.getSettings().getIntProperty((short) 1, 60000));
        this.getScheduler().scheduleRepeating(new ListCounter(this.getHomeList(), 0), 10000L,
                                              this.getSettings().getIntProperty((short) 1, 60000));
        // The favorites counter takes both timing values from properties 163 and 164, with
        // defaults of 60000 ms and 900000 ms.
        BaseMidlet.getInstance().getScheduler().scheduleRepeating(new ListCounter(BaseMidlet.getInstance().getFavoriteList(), 0),
                                                                  this.getSettings().getLongProperty((short) 163, 60000L),
                                                                  this.getSettings().getLongProperty((short) 164, 900000L));
        // The retry task gets the account, the value 4, property 1 and the default retry code, and
        // is queued once after 10 seconds.
        RetryTask retry = new RetryTask(this.getAccount(), 4, this.getSettings().getIntProperty((short) 1, 60000), Codes.DEFAULT_RETRY);
        this.getScheduler().scheduleAfter(retry, 10000L);
        // SyncTask timing comes from properties 165 and 166, with defaults of 30000 ms and 60000
        // ms.
        BaseMidlet.getInstance().getScheduler().scheduleRepeating(new SyncTask(), this.getSettings().getLongProperty((short) 165, 30000L),
                                                                   this.getSettings().getLongProperty((short) 166, 60000L));
    }

    /**
     * Maps a content handler request to an action. It returns a Route only for an online fetch
     * URL; every other case returns null and acts through the display, onActionResult or the
     * timeout. A null type does nothing.
     */
    private Route handleUrl(String type, String url) {
        Route route = null;
        
        if (type != null) {
            if (type.equals("fetch:")) {
                // An offline fetch shows the store's offline message and returns no route.
                if (AppStore.getInstance().isOffline()) {
                    Alert dialog = new Alert(null, AppStore.getInstance().getOfflineMessage(), null, AlertType.INFO);
                    BaseMidlet.getInstance().getDisplay().setCurrent(dialog);                    
                } else {
                    String routeUrl = "http:" + url.substring("fetch:".length());
                    System.out.println("url=" + routeUrl);
                    route = new UrlConnection(routeUrl);

                    // Clears the current displayable, then shows an info alert built from the
                    // URL's subtype parameter.
                    this.getDisplay().setCurrent(null);
                    String subtype = UrlParser.getParam(routeUrl, "subtype");
                    Alert dialog = new Alert(null, AppStore.getInstance().describe(subtype), null, AlertType.INFO);
                    this.getDisplay().setCurrent(dialog);
                }
            } else if (type.equals("pnp:")) {
                // Puts the main context back on screen before any pnp item opens on top of it.
                this.getDisplay().setCurrent(null);
                this.getDisplay().setCurrent(this.getContext());
                
                System.out.println("url=" + url);
                int prefix = "pnp:".length() + 2;

                String guid = UrlParser.getParam(url, "guid");
                String title = UrlParser.getParam(url, "title");
                String image = UrlParser.getParam(url, "image");

                System.out.println("guid=" + guid);

                // A register URL is only logged; it opens nothing.
                if (url.indexOf("register") == prefix) {
                    System.out.println("Register");
                } else if (url.indexOf("artist") == prefix) {
                    System.out.println("Artist");
                    if (guid != null) {
                        // Artists are resolved under type 4 by guid, and the optional title and
                        // image are applied to them. The linked Item is resolved under type 14
                        // with the same guid.
                        ArtistItem artist = (ArtistItem)this.getResolver().resolve((byte) 4, new StringValue(guid));
                        ItemAdapter item = new ItemAdapter(artist);
                        if (title != null) {
                            artist.setTitle(TextUtil.normalize(title));
                        }
                        if (image != null) {
                            artist.setImage(new StringValue(image));
                        }
                        artist.setItem((Item)this.getResolver().resolve((byte) 14, new StringValue(guid)));
                        this.onActionResult(item, this.getContext().getCurrent());
                    }
                } else if (url.indexOf("release") == prefix) {
                    System.out.println("Release");
                    if (guid != null) {
                        // The release takes its own title and image. Its artist is resolved from
                        // artistGuid, and artistTitle and artistImage are applied to it, so both
                        // objects come from the resolver and the URL only adds details.
                        ReleaseItem release = (ReleaseItem)this.getResolver().resolve((byte) 1, new StringValue(guid));
                        if (title != null) {
                            release.setTitle(TextUtil.normalize(title));
                        }
                        if (image != null) {
                            release.setImage(new StringValue(image));
                        }
                        String artistGuid = UrlParser.getParam(url, "artistGuid");
                        String artistTitle = UrlParser.getParam(url, "artistTitle");
                        String artistImage = UrlParser.getParam(url, "artistImage");

                        ArtistItem artist = (ArtistItem)this.getResolver().resolve((byte) 4, new StringValue(artistGuid));
                        if (artistTitle != null) {
                            artist.setTitle(TextUtil.normalize(artistTitle));
                        }
                        if (artistImage != null) {
                            artist.setImage(new StringValue(artistImage));
                        }
                        release.setArtist(artist);
                        BaseItem item = ItemAdapter.adapt(release);
                        this.onActionResult(item, this.getContext().getCurrent());
                   }
                } else if (url.indexOf("track") == prefix) {
                    System.out.println("Track");
                    if (guid != null) {
                        TrackItem track = (TrackItem)this.getResolver().resolve((byte) 12, new StringValue(guid));
                        if (title != null) {
                            track.setTitle(TextUtil.normalize(title));
                        }
                        if (image != null) {
                            track.setImage(new StringValue(image));
                        }
                        // For tracks, artistGuid becomes the track's artist value and artistTitle
                        // is stored as the album text.
                        String artistGuid = UrlParser.getParam(url, "artistGuid");
                        String artistTitle = UrlParser.getParam(url, "artistTitle");
                        track.setArtist(new StringValue(artistGuid));
                        if (artistTitle != null) {
                            track.setAlbum(TextUtil.normalize(artistTitle));
                        }
                        ItemAdapter item = new ItemAdapter(track);
                        this.onActionResult(item, this.getContext().getCurrent());
                   }
                } else if (url.indexOf("member") == prefix) {
                    System.out.println("Member");
                    if (guid != null) {
                       // Members are resolved under type 17 and opened through a MemberWrapper
                       // built with byte argument 0.
                       MemberItem member = (MemberItem)this.getResolver().resolve((byte) 17, new StringValue(guid));
                       if (title != null) {
                            member.setTitle(TextUtil.normalize(title));
                       }
                       if (image != null) {
                            member.setImage(new StringValue(image));
                       }
                       MemberWrapper memberWrapper = new MemberWrapper(member, (byte) 0);
                       this.onActionResult(memberWrapper, this.getContext().getCurrent());
                   }
                } else if (url.indexOf("playlist") == prefix) {
                    System.out.println("Playlist");
                    if (guid != null) {   
                        // Playlists are resolved under type 10 as a CustomerRecord and opened as a
                        // PlaylistItem with false as the flag.
                        CustomerRecord playlist = (CustomerRecord)this.getResolver().resolve((byte) 10, new StringValue(guid));
                        if (title != null) {
                            playlist.setTitle(TextUtil.normalize(title));
                        }
                        if (image != null) {
                            playlist.setImage(new StringValue(image));
                        }
                        PlaylistItem item = new PlaylistItem(new ItemWrapper(playlist), false);
                        this.onActionResult(item, this.getContext().getCurrent());
                   }
                } else if (url.indexOf("getomalicense") == prefix) {
                    System.out.println("OMA License");
                    String deviceId = UrlParser.getParam(url, "did");
                    String contentId = UrlParser.getParam(url, "cid");

                    String parameters = null;
                    int index = url.indexOf("?");
                    if (index!=-1) {
                        parameters = url.substring(index+1);
                    }
                    System.out.println("parameters="+parameters);
                    OmaLicenseTask license = new OmaLicenseTask(this.getContext().getRoot(), parameters);
                    // The license task opens from the current screen, like the item branches.
                    Screen task = this.getContext().getCurrent();
                    this.onActionResult(license, task);
                }else if (url.indexOf("starthelper") == prefix) {
                    String waitStr = UrlParser.getParam(url, "wait");
                    System.out.println("Start Helper in " + waitStr + " secs");
                    // The wait value is in seconds; a missing or non-numeric value keeps the
                    // 60-second default. For example, wait=30 rearms the timeout for 30000 ms.
                    long timeout = 60L;
                    try {
                        timeout = Long.parseLong(waitStr);
                    } catch (Exception ex) {

                    }
                    this.startTimeout(timeout);
                    // Tells invocationRequestNotify to finish this invocation with OK.
                    finishPending = true;
                }
            }
        }
        return route;
    }
    
  
    /**
     * Takes the pending request without blocking and lets handleUrl act on it. It queues an
     * InvocationTask when a route comes back and finishes the invocation when handleUrl asked for
     * that. Exceptions are printed and do not leave the listener.
     */
    public void invocationRequestNotify(ContentHandlerServer server) {
        try {
            Invocation invocation = server.getRequest(false);
            Route route = this.handleUrl(invocation.getType(), invocation.getURL());
            
            if (route != null) {
                this.getScheduler().scheduleAfter(new InvocationTask(server, invocation, route), 0L);
            }
            // The flag is cleared after finishing, so a later request is not finished as well.
            if (finishPending) {
                server.finish(invocation, Invocation.OK);
                finishPending = false;
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Creates the MidpConfig on the first call and returns the same instance afterwards; the
     * midlet argument matters only on that first call.
     */
    public AppSettings createSettings(MIDlet midlet) {
        if (this.config == null) {
            this.config = new MidpConfig(midlet, this.getResolver());
        }
        return this.config;
    }

    public Factory createViewFactory() {
        return new ViewFactory();
    }

    public AppStore getStore() {
        return this.store;
    }

    public MidpConfig getConfig() {
        return this.config;
    }

    /**
     * Returns true, with no side effects, when the profile's member is valid. Otherwise it
     * reassigns root's payload and status text, posts message 300 with that status text, and
     * returns false.
     */
    public boolean checkConnected(BaseItem root) {
        boolean connected = true;
        
        MemberItem localMember = this.getProfile().getMember();
        if (!localMember.isValid()) {
           connected = false;
           BaseItem model = root.getPayload();
           root.setPayload(model);
           root.setStatusText(root.getStatusText());

           Message ui = new Message(BaseMidlet.getInstance().getSettings().getMessage((short) 300), root.getStatusText());
           BaseMidlet.getInstance().getContext().post(ui);
        }

        return connected;
    }

    public BrowserSession getSession() {
        return this.config == null ? null : this.config.getSession();
    }
    
    /**
     *  Chains a capture screen for each editable field, each one leading to the next
     *  and the last one to the current screen.
     */
    public Screen buildContent(SyncRecord[] links) {
        // Only FieldValue links of types 1 to 5 get a screen; for example, links of type 2, a
        // non-field, type 7 and type 1 give the chain field 2, field 1, task.
        ContentChain capture = null;
        FieldValue field = null;
        ContentChain fields = null;
        ContentChain current = null;
        String msg = null;
        Screen currentScreen = BaseMidlet.getInstance().getContext().getCurrent();
        // The final step wraps the screen that was current when the chain was built, with argument
        // 2.
        Action task = WrapperItem.wrap(Resolver.fromScreen(currentScreen), 2);
        
        if (links != null) {
            for (int i=0; i<links.length; i++) {
                byte fieldType;
                if ((links[i] instanceof FieldValue) &&
                    ((fieldType = (field = (FieldValue)links[i]).getType()) == 2 ||
                      fieldType == 3 ||
                      fieldType == 4 ||
                      fieldType == 5 ||
                      fieldType == 1)) {
                      
                    field = (FieldValue)links[i];
                    String currentText = field.getText();
                    // A field with null or empty text is prompted with message 115, and one with
                    // existing text with message 114.
                    if (currentText == null || currentText.length() <= 0) {
                        msg = BaseMidlet.getInstance().getSettings().getMessage((short) 115);
                    } else {
                        msg = BaseMidlet.getInstance().getSettings().getMessage((short) 114);
                    }
                    capture = new ContentChain(msg, field, task);
                    // The first capture is the head whose screen is returned; each later capture
                    // is linked from the previous one through a Resolver over its screen.
                    if (fields == null) {
                        fields = capture;
                        current = fields;
                   } else {
                        current.append(new Resolver(capture.getScreen()));
                        current = capture;
                    }
                }
            }
            // Only the last capture gets the task, so completing the chain returns to the original
            // screen.
            if (current != null) {
                current.append(task);
            }
        }
        // Null when links is null or no link qualifies.
        return fields != null ? fields.getScreen() : null;
    }

    /**
     * The base handler runs first. A finished Completable resets and flushes the session and puts
     * a ModeSetter current screen into mode 2; an unfinished one does nothing more. The image
     * branch is tried only for actions that are not Completable.
     */
    public void onActionResult(Action action, Screen origin) {
        
        super.onActionResult(action, origin);
        if (action instanceof Completable) {
            Completable payment = (Completable)action;
            if (payment.isDone()) {
                this.getSession().reset();
                this.getSession().flush();
                Screen current = this.getContext().getCurrent();
                if (current instanceof ModeSetter) {
                    ((ModeSetter)current).setMode((byte) 2);
                }
            }
        } else if (action instanceof ImageProvider) {
            boolean ready = true;
            // A provider that is also a BaseItem must be both ready and cached before its image is
            // loaded. Other providers load as soon as they have an image.
            if (action instanceof BaseItem) {
                BaseItem task = (BaseItem)action;
                ready = task.isReady() && task.isCached();
            }
            ImageProvider provider;
            // An image loads only when its reference is non-null, and each load is followed by a
            // flush.
            if (ready && (provider = (ImageProvider) action).getImage() != null) {
                this.getSession().load(provider.getImage());
                this.getSession().flush();
            }
        }
    }

    public String getRuntimeName() {
        return this.getSettings().translate(MidpConfig.APP_TITLE);
    }

    public int getPriority() {
        return MidpConfig.PRIORITY;
    }

     public Serializer createSerializer() {
        return new Serializer();
    }

     /**
      * Wraps the item behind the context's root screen, with null and byte 0 as the other
      * arguments.
      */
     public BaseItem createWrappedTask() {
        this.getContext();
        BaseItem root = Resolver.fromScreen(Context.getRoot());
        return new WrappedTask(root, null, (byte) 0);
    }

    /**
     * Starts from the error map's info for the throwable, status and title key and then adjusts
     * it. titleKey must be non-null because equals is called on it; status may be null.
     */
    public ErrorResult buildErrorResult(Throwable t, Short status, String titleKey) {
        ErrorInfoBuilder result = new ErrorInfoBuilder(this.getSettings().getErrorMap().createErrorInfo(t, status, titleKey));
        if (titleKey.equals("MAX")) {
            // Under the "MAX" key, the error becomes retryable in debug builds or for CODE_AUTH. A
            // ConnectionException under that key is forced to level 0, code 0 and fatal.
            if (BaseMidlet.isDebugBuild() || status != null && status.equals(Codes.CODE_AUTH)) {
                result.setRetryable(true);
            }
            if (t instanceof ConnectionException) {
                result.setLevel((byte) 0);
                result.setCode((byte) 0);
                result.setFatal(true);
            }
        }
        // For the listed network, session, auth, timeout, reset, quota and offline statuses, a
        // ConnectionException carries the account's token and secret, each only when non-null.
        if ((status != null) && (status.equals(Codes.CODE_NETWORK) || status.equals(Codes.CODE_SESSION) ||
             status.equals(Codes.CODE_AUTH) || status.equals(Codes.CODE_TIMEOUT) || 
             status.equals(Codes.CODE_RESET) || status.equals(Codes.CODE_QUOTA) ||
             status.equals(Codes.CODE_OFFLINE))) {
            if (t instanceof ConnectionException) {
                if (this.getAccount().getAuthToken() != null) {
                    result.setAuthToken(this.getAccount().getAuthToken());
                }
                if (this.getAccount().getAuthSecret() != null) {
                    result.setAuthSecret(this.getAccount().getAuthSecret());
                }
            }
        }

        // Only the first matching branch applies. Usage errors reset and show message 344, PFSF
        // errors show 345, server failures show 346, and fallback errors are hidden while an
        // ErrorScreen is queued.
        if (t instanceof UsageException) {
            result.setReset(true);
            result.setVisible(true);
            result.setMessage(new ErrorMessage(this.getSettings().getMessage((short) 344)));
        } else if (t instanceof PfsfException) {
            result.setVisible(true);
            result.setMessage(new ErrorMessage(this.getSettings().getMessage((short) 345)));
        }  else if (t instanceof ServerFailureException) {
            result.setVisible(true);
            result.setMessage(new ErrorMessage(this.getSettings().getMessage((short) 346)));
        } else if (t instanceof FallbackException) {
            result.setVisible(false);
            ErrorScreen fallback = new ErrorScreen();
            this.getScheduler().scheduleAfter(fallback, 0L);
        }
        return result;
    }

    public DialogData buildDialog(Screen dialog) {
        // The dialog wraps the given screen with messages 301 and 302.
        return new DialogData(BaseMidlet.getInstance().getSettings().getMessage((short) 301), BaseMidlet.getInstance().getSettings().getMessage((short) 302), dialog);
    }

    /**
     * Posts a request for the current account using messages 408, 16 and 304, with LOGIN_PROMPT as
     * the length limit.
     */
    public void sendRequest(BaseItem payload) {
        // The request is built on the root item's node and carries the current account id before
        // being posted to the context.
        ManagedItem item = BaseMidlet.getInstance().getRootItem();
        RequestTask prompt = new RequestTask(item.obtainNode(true), BaseMidlet.getInstance().getAccount().getAccountId(), payload, BaseMidlet.getInstance().getSettings().getMessage((short) 408),
                                            BaseMidlet.getInstance().getSettings().getMessage((short) 16),
                                            BaseMidlet.getInstance().getSettings().getMessage((short) 304),
                                            Codes.LOGIN_PROMPT);
        this.getContext().post(prompt);
    }

    /**
     * Attaches a new priority-10 subscription task to the root item, then posts a request through
     * sendRequest with the root item as payload.
     */
    public void handleEvent(Event event) {
        BaseItem target = this.getRootItem();
        SubscriptionTask subscribe = new SubscriptionTask(this.getConnection(), this.getProfile());
        subscribe.setPriority(10);
        target.attachSubscription(subscribe);
        this.sendRequest(target);
    }

    public void startSession(Event event) {
        // Consumed events are ignored. Source and target default to the item behind the context's
        // root screen and are replaced by the event's own source or target when those are
        // non-null. The target receives the event before the main menu is posted.
        if (!event.isConsumed()) {
            BaseItem source = Resolver.fromScreen(this.getContext().getRoot());
            BaseItem target = Resolver.fromScreen(this.getContext().getRoot());
            if (event instanceof Event && event.getSource() != null) {
                source = (BaseItem) event.getSource();
            }
            if (event instanceof Event && event.getTarget() != null) {
                target = event.getTarget();
            }
            target.attachEvent(event);
            // Networks are shown only when the application property Roaming-Show-Networks is
            // exactly "true"; an absent property or any other value hides them.
            boolean showNetworks = this.getMidlet().getAppProperty("Roaming-Show-Networks") != null && this.getMidlet().getAppProperty("Roaming-Show-Networks").equals("true");
            this.getContext().post(new MainMenuItem(source, target, this.getContext().getRoot(), showNetworks));
        }
    }

    public String getTitle() {
        return BaseMidlet.getInstance().getSettings().getMessage((short) 347);
    }

    public void initServices() {
        // Runs only while there is no root item, so calls from initialize and onResume build the
        // tree once per lifecycle. The config must exist, because its messages load right after
        // the base services.
        if (this.getRootItem() == null) {
            super.initServices();
            this.config.loadMessages();
            // All components are created first and then added to the root node in this order, and
            // the node is posted to the context last.
            ManagedItem root = new ServiceBuilder();
            this.setRootItem(root);
            Loader loader = new Loader();
            NicknameRow menu = new NicknameRow(0);
            String title = BaseMidlet.getInstance().getSettings().getMessage((short) 299);
            AnimatedIconItem icon = new AnimatedIconItem(title, ImageResources.getImage((short) -32753));
            AuthPolicy policy = new AuthPolicy();
            // The auth policy is registered with the base class and also added to the node as a
            // component.
            this.setAuthentication(policy);
            ContextMenuItem membership = new ContextMenuItem(this.getProfile().getMember());
            HomeScreen home = new HomeScreen(this.getProfile().getMember());
            // The listener is kept in a field as well as added to the node.
            this.eventListener = new EventListener(AppStore.getInstance());
            LanguageSettingsScreen languages = new LanguageSettingsScreen();
            ModelHolder holder = new ModelHolder(null);
            this.setModel(holder);
            root.obtainNode(true).setFocusable(false);
            root.obtainNode(true).setExpandable(true);
            root.obtainNode(true).setSelectable(false);
            root.obtainNode(true);
            root.obtainNode(true).setStyle((byte) 1);
            root.obtainNode(true).activate();
            root.obtainNode(true).setMultiSelect(true);
            root.obtainNode(true).setShowHeader(true);
            // The session loads and flushes an image before the node gets its label and
            // components.
            this.getSession().load(ImageResources.getImage((short) -32756));
            this.getSession().flush();
            root.obtainNode(true).setLabel(this.getPlatform());
            root.obtainNode(true).addComponent(loader);
            root.obtainNode(true).addComponent(menu);
            root.obtainNode(true).addComponent(icon);
            ((ServiceBuilder)root).obtainNode(true).addComponent(policy);
            root.obtainNode(true).addComponent(membership);
            root.obtainNode(true).addComponent(home);
            root.obtainNode(true).addComponent(this.eventListener);
            root.obtainNode(true).addComponent(languages);
            root.obtainNode(true).setLevel(1);
            this.getContext().post(root.obtainNode(true));

        }
    }

    /**
     * Clears the root item first so that the next onResume rebuilds services. It then runs the
     * base shutdown, releases the shared scheduler and clears the config's session.
     */
    public void onShutdown() {
        this.setRootItem(null);
        super.onShutdown();
        SchedulerHolder.getInstance().release();
        this.config.clearSession(null);
        
    }

    /**
     * Resets the resumed flag and cancels any pending refresh timer. Image resources and services
     * are rebuilt with property 75 only when shutdown has cleared the root item.
     */
    public void onResume() {
        Context.setResumed(false);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.getRootItem() == null) {
            boolean largeImages = this.getSettings().isTrueProperty((short) 75);
            ImageResources.initialize(largeImages);
            this.initServices();
        }
    }

    public void onStart() {
        // The poll timeout is set only while no refresh timer is pending.
        if (this.refreshTimer == null) {
            BaseMidlet.getInstance().setPollTimeout(this.getSettings().getTimeoutC());
        }
    }

    /**
     * Replaces any pending timer. The delay is the larger of the argument and the store's refresh
     * factor times property 171 (default 360000 ms); for example, a factor of 2 and a delay of
     * 10000 give 720000 ms.
     */
    public void scheduleRefresh(long delay) {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        this.refreshTimer = new PollTimer();
        long refreshDelay = Math.max(delay, BaseMidlet.getInstance().getStore().getRefreshFactor() * this.getSettings().getIntProperty((short) 171, 360000));
        this.getScheduler().scheduleAfter(this.refreshTimer, refreshDelay);
    }
    
    /**
     * The one timeout task shared by initialize and the starthelper URL.
     */
    private PollTask timeoutTask;
    
    /**
     * Cancels any earlier timeout task, so only the newest stays scheduled. Seconds become
     * milliseconds, so 60 gives 60000.
     */
    private void startTimeout(long seconds) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = new PollTask();
        this.getScheduler().scheduleAfter(timeoutTask, seconds * 1000);
    }

    /**
     * The task must be a RequestBase, or the cast fails. With property 173 off and no profile
     * token, an alert with messages 285 and 258 returns to the current screen. Otherwise a sticky,
     * retrying payment message with messages 286 and 259 and header 349 is built.
     */
    public void sendMessage(BaseItem task) {
        MessageBase alert = null;
        RequestBase request = (RequestBase)task;

        String token = null;

        token = BaseMidlet.getInstance().getProfile().getToken();
        boolean paymentEnabled = this.getSettings().getBooleanProperty((short) 173, true);

        if (!paymentEnabled && token == null) {
            alert = new Message(BaseMidlet.getInstance().getSettings().getMessage((short) 285), 
                                BaseMidlet.getInstance().getSettings().getMessage((short) 258), BaseMidlet.getInstance().getContext().getCurrent());
        } else {
            String messageTitle = null;
            MessageBase payment = null;
            String title = BaseMidlet.getInstance().getSettings().getMessage((short) 348);
           
            Resolver source = new Resolver(title, BaseMidlet.getInstance().getContext().getCurrent());
            Credentials credentials = null;
            // With a token, the credentials use the source resolver and the token; without one,
            // they carry the request itself.
            if (token != null) {
                credentials = new Credentials(null, source, token, false);
            } else {
                credentials = new Credentials(request, null, null, false);
            }
            messageTitle = BaseMidlet.getInstance().getSettings().getMessage((short) 286);
            String messageText = BaseMidlet.getInstance().getSettings().getMessage((short) 259);
            payment = new Message(messageTitle, messageText, credentials);
            payment.setResolver(source);
            payment.setRetry(true);
            payment.setSticky(true);
            payment.setHeader(BaseMidlet.getInstance().getSettings().getMessage((short) 349));
            alert = payment;
        }
        BaseMidlet.getInstance().getContext().post(alert);
    }
}
