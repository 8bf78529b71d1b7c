package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** The one app singleton: builds settings, jobs and the canvas, and runs the controller's hooks. */
public abstract class BaseMidlet {
    private static BaseMidlet instance;
    private MIDlet midlet;
    private Display display;
    private AppSettings settings;
    private Context context;
    private Factory resolver;
    private Serializer serializer;
    private PolicyChecker policyChecker = new PolicyChecker();
    private AuthPolicy authentication;
    private ManagedItem rootItem;
    private ModelHolder model;
    private Account account;
    private ServerConnection connection;
    private UsageClock clock = new UsageClock();
    private CellInfo cellInfo = new CellInfo();
    private StorageMonitor monitor = new StorageMonitor();
    private Task heartbeat = new Heartbeat();
    private Section homeList, favoriteList;
    private MenuModel mainMenu = new MenuModel();
    private BaseItem exitCommand;
    private boolean prepared;
    private long pollTimeout;

    public BaseMidlet(MIDlet midlet) {
        this.midlet = midlet;
        instance = this;
    }

    public static BaseMidlet getInstance() {
        return instance;
    }

    /** True where the system property that property 136 names says so. */
    public static boolean isDebugBuild() {
        Boolean b = instance.serializer == null ? null : instance.serializer.getDebugFlag();
        return b != null && b.booleanValue();
    }

    /** A suite without a MIDlet-1 entry is run from another application. */
    public static boolean isEmbedded() {
        return instance.midlet.getAppProperty("MIDlet-1") == null;
    }

    /** The first call builds everything and runs initialize; later calls resume. Each ends with onStart. */
    public final void prepare() {
        if (!prepared) {
            prepared = true;
            display = Display.getDisplay(midlet);
            resolver = createViewFactory();
            SyncRecord.setDefaultFactory(resolver);
            settings = createSettings(midlet);
            serializer = createSerializer();
            account = new Account();
            connection = new ServerConnection(settings);
            context = new Context();
            initialize();
        } else {
            onResume();
        }
        onStart();
    }

    /** The controller's shutdown hook, then the settings are saved, the jobs stopped and the screens dropped (onResume builds a new root). */
    public final void shutdown() {
        onShutdown();
        settings.saveSettings();
        SchedulerHolder.getInstance().release();
        while (Context.getRoot() != null) {
            Context.remove(Context.getRoot());
        }
    }

    public Display getDisplay() {
        return display;
    }

    public Context getContext() {
        return context;
    }

    public Context getNavigator() {
        return context;
    }

    public Context getPresenter() {
        return context;
    }

    public ResourceLoader getResourceLoader() {
        return context.getImageLoader();
    }

    public MIDlet getMidlet() {
        return midlet;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public AppSettings getResources() {
        return settings;
    }

    public AppSettings getStrings() {
        return settings;
    }

    public Serializer getDeviceSettings() {
        return serializer;
    }

    public JobScheduler getScheduler() {
        return SchedulerHolder.getInstance().getScheduler();
    }

    public SchedulerHolder getService() {
        return SchedulerHolder.getInstance();
    }

    public Factory getResolver() {
        return resolver;
    }

    public PolicyChecker getPolicyChecker() {
        return policyChecker;
    }

    public AuthPolicy getAuthentication() {
        return authentication;
    }

    /** The sign-in policy the root holds. */
    public void setAuthentication(AuthPolicy policy) {
        authentication = policy;
    }

    public ManagedItem getRootItem() {
        return rootItem;
    }

    public void setRootItem(ManagedItem item) {
        rootItem = item;
    }

    /** The item whose node is on screen, else the root item. */
    public ManagedItem getActiveItem() {
        Screen s = Context.getCurrent();
        if (s instanceof Node && ((Node) s).getItem() instanceof ManagedItem) {
            return (ManagedItem) ((Node) s).getItem();
        }
        return rootItem;
    }

    public BaseMidlet getNodeHandler() {
        return this;
    }

    public void setModel(ModelHolder model) {
        this.model = model;
    }

    public ServerConnection getConnection() {
        return connection;
    }

    public Account getProfile() {
        return account;
    }

    public Account getAccount() {
        return account;
    }

    public Account getAccountManager() {
        return account;
    }

    public UsageClock getClock() {
        return clock;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public Task getHeartbeat() {
        return heartbeat;
    }

    public Section getHomeList() {
        return homeList;
    }

    public Section getFavoriteList() {
        return favoriteList;
    }

    public MenuModel getMainMenu() {
        return mainMenu;
    }

    public String getPlatform() {
        return Serializer.getPlatformName();
    }

    /** The JAD's Build-Number, 0 where it is missing. */
    public int getBuildNumber() {
        String n = midlet.getAppProperty("Build-Number");
        return n == null ? 0 : Integer.parseInt(n.trim());
    }

    /** Downloads are kept per account: the member's guid, or "" before sign-in. */
    public String getStorageKey(RemoteFile file) throws IOException {
        StringValue id = account.getMember().getIdentity();
        return id == null ? "" : id.toString();
    }

    public boolean isStorageEnabled() {
        return monitor != null;
    }

    public StorageMonitor getMonitor() {
        return monitor;
    }

    public Image getBanner() {
        return ImageResources.getImage((short) -32760);
    }

    public Image getLogo() {
        return ImageResources.getImage((short) -32759);
    }

    public Action getHomeAction() {
        return Resolver.fromScreen(context.getRoot());
    }

    /** Leaves the app: the shutdown, then the MIDlet is destroyed. */
    public Action getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new BaseItem(settings.getMessage((short) 424), null, 0, 0, (byte) 0) {
                public void attach() {
                    shutdown();
                    midlet.notifyDestroyed();
                }
            };
        }
        return exitCommand;
    }

    /** Runs an action for its owner screen. */
    public void execute(Action action, Object owner) {
        onActionResult(action, owner instanceof Screen ? (Screen) owner : context.getCurrent());
    }

    public abstract BrowserSession getSession();

    public abstract void initialize();

    public abstract void onResume();

    public abstract void onStart();

    public abstract AppSettings createSettings(MIDlet midlet);

    public abstract Factory createViewFactory();

    public abstract Serializer createSerializer();

    public abstract String getTitle();

    public abstract AppStore getStore();

    public abstract void scheduleRefresh(long delay);

    public abstract ErrorResult buildErrorResult(Throwable t, Short status, String titleKey);

    public abstract void handleEvent(Event event);

    public abstract boolean checkConnected(BaseItem root);

    /**
     * A failed server request or job (retry: the job, or null). A refused sign-in asks for the
     * login, unless the prompt is up already; any other failure shows its error result where it is
     * visible, with the job to run again where it is retryable.
     */
    public void reportError(Throwable t, final Task retry) {
        System.out.println(t);
        Short status = t instanceof ConnectionException ? ((ConnectionException) t).getCode() : t instanceof IOException ? Codes.CODE_TIMEOUT : null;
        if (Codes.CODE_AUTH.equals(status)) {
            if (!(Context.getCurrent() instanceof RequestTask)) {
                handleEvent(new Event(t));
            }
            return;
        }
        ErrorResult r = buildErrorResult(t, status, "");
        if (r.visible && r.message != null) {
            BaseItem again = retry == null || !r.retryable ? null : new BaseItem() {
                public void attach() {
                    getScheduler().scheduleAfter(retry, 0L);
                }
            };
            context.post(new Message(settings.getMessage((short) 425), r.message.getText(), again));
        }
    }

    public void setPollTimeout(long ms) {
        pollTimeout = ms;
    }

    /** The app went to the background: the refresh timer is armed after the poll timeout. */
    public void onHide() {
        scheduleRefresh(pollTimeout);
    }

    public void initServices() {
    }

    public void onShutdown() {
    }

    /** Runs the action the user picked; one that shows the member's status needs a signed-in member. */
    public void onActionResult(Action action, Screen origin) {
        if (action instanceof StatusSource && !checkConnected((BaseItem) action)) {
            return;
        }
        if (action instanceof BaseItem) {
            ((BaseItem) action).attach();
        }
    }
}
