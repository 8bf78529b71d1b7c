package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The app started with pnp://register: the jobs of initialize with the server. */
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Store.start("pnp://register");
    }

    @Test
    public void register() throws Exception {
        assertTrue(Emulator.waitFor(10000, () -> Emulator.output().contains("Register")));
        assertTrue(Emulator.waitFor(10000, () -> BaseMidlet.getInstance().getContext() == BaseMidlet.getInstance().getDisplay().getCurrent()));
    }

    @Test
    public void subscriptionAndAutoLogin() throws Exception {
        BaseMidlet app = BaseMidlet.getInstance();
        // No login is stored: the subscription's member request is refused and the account gets no id.
        assertTrue(Emulator.waitFor(10000, () -> Store.log.contains("POST /musicstation/Processor 403")));
        assertFalse(app.getAccount().getAccountId());
        AppStore store = AppStore.getInstance();
        // A wrong password is refused too; the store is ready all the same.
        store.setLogin("sam", "wrong");
        store.setReady(false);
        new AutoLoginTask(store).execute();
        assertTrue(store.isReady());
        assertFalse(app.getAccount().getAccountId());
        store.setLogin("sam", "secret1");
        assertTrue(app.getPolicyChecker().allows(store));
        app.getScheduler().scheduleAfter(new AutoLoginTask(store), 0);
        assertTrue(Emulator.waitFor(10000, () -> app.getAccount().getMember().getIdentity() != null));
        assertTrue(app.getAccount().getAccountId());
        assertEquals("d0000000000000000000000000000001", app.getAccount().getMember().getIdentity().toString());
        assertEquals("sam", app.getAccount().getMember().getName());
        // The subscription, now with the token the login gave, gets the member back.
        MemberItem member = app.getAccount().getMember();
        new SubscriptionTask(app.getConnection(), app.getAccount()).execute();
        assertNotSame(member, app.getAccount().getMember());
        assertEquals("sam", app.getAccount().getMember().getName());
    }
}
