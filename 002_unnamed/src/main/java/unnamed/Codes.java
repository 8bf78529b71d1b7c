/*
 * Boxed Short constants shared across the app. CODE_NETWORK and LOGIN_PROMPT both hold 32, and
 * CODE_SESSION and OWNER both hold 2. Because Short.equals and Hashtable lookups compare values,
 * each pair is interchangeable wherever the codes are matched or used as keys. The remaining
 * constants each have their own value.
 */
package unnamed;

/** Shared Short codes: error statuses (indexes into /events), type and sort codes, field keys. */
public final class Codes {
    public static final Short CODE_NETWORK = new Short((short) 32);
    public static final Short CODE_SESSION = new Short((short) 2);
    public static final Short CODE_AUTH = new Short((short) 3);
    public static final Short CODE_TIMEOUT = new Short((short) 4);
    public static final Short CODE_RESET = new Short((short) 5);
    public static final Short CODE_QUOTA = new Short((short) 6);
    public static final Short CODE_OFFLINE = new Short((short) 7);
    public static final Short DEFAULT_RETRY = new Short((short) 8);
    public static final Short LOGIN_PROMPT = new Short((short) 32);
    public static final Short CUSTOMER = new Short((short) 10);
    public static final Short OWNER = new Short((short) 2);
    public static final Short SORT_ITEM = new Short((short) 14);
    public static final Short NICKNAME = new Short((short) 20);
    public static final Short HOME_MENU = new Short((short) 21);
    public static final Short CUSTOMER_ENTRY = new Short((short) 100);
    public static final Short OWNER_ENTRY = new Short((short) 101);
    public static final Short ITEM_REF = new Short((short) 102);
}
