/*
 * Builds a login prompt message. Its title and message come from the authentication service's text
 * ids, and a null title id gives no title. The body shows the failure message followed by a
 * user-name field and a password field (after a refused login, the sign-in failure text instead of
 * the message), and focus is set to -1. The shorter constructor supplies
 * default texts for the message and both hints, and uses LOGIN_PROMPT as the length limit.
 */
package unnamed;

public final class RequestTask extends Message {
    private InputField login, password;
    private BaseItem payload;

	/**
     * Creates a prompt with a message and fields for the user name and password.
	 * @param previousScreen  the currently active screen 
	 * @param isLoginFailure  a login was refused: the failure text 226 replaces the message
	 * @param successScreen  the task passed to the fields
	 * @param failureMessage  the message shown above the fields
	 * @param loginHint  passed to the user name field
	 * @param passwordHint  passed to the password field
	 */
    public RequestTask(final Screen previousScreen, final boolean isLoginFailure, final BaseItem successScreen, final String failureMessage, final String loginHint, final String passwordHint, final Short maxLen) {
        // A separate InputField, given the failure message, is passed to the superclass as the
        // message's own field; it is distinct from the two fields appended below.
        super(BaseMidlet.getInstance().getAuthentication().getTitle() == null ? null : BaseMidlet.getInstance().getStrings().getString(BaseMidlet.getInstance().getAuthentication().getTitle()),
              BaseMidlet.getInstance().getStrings().getString(BaseMidlet.getInstance().getAuthentication().getMessage()),
              new InputField(maxLen, previousScreen, successScreen, 1, failureMessage, 4, 0));
        BaseMidlet.getInstance().getStrings().getString((short) 5);
        BaseMidlet.getInstance().getStrings().getString((short) 11);
        BaseMidlet.getInstance().getStrings().getString((short) 304);
        // Both fields share the length limit, previous screen and task, and differ only in their
        // hint and numeric mode arguments.
        final InputField loginTextBox =
            new InputField(maxLen, previousScreen, successScreen, 0, loginHint, 2, 1);
        final InputField passwordTextBox =
            new InputField(maxLen, previousScreen, successScreen, 2, passwordHint, 1, 1);
        
        // Order matters: the text comes first so that it appears above the login and password
        // fields.
        appendText(isLoginFailure ? BaseMidlet.getInstance().getStrings().getString((short) 226) : failureMessage);
        appendField(loginTextBox);
        appendField(passwordTextBox);
        login = loginTextBox;
        password = passwordTextBox;
        payload = successScreen;

        setFocus(-1);
    }

	/**
	 * Creates the prompt with the default texts.
	 * @param  previousScreen  the currently active screen 
	 * @param  isLoginFailure  a login was refused
	 * @param  successScreen  the task passed to the fields
	 */
    public RequestTask(final Screen previousScreen, final boolean isLoginFailure, final BaseItem successScreen, final int notUsed) {
        this(previousScreen, isLoginFailure, successScreen, BaseMidlet.getInstance().getStrings().getString((short) 226),
             BaseMidlet.getInstance().getStrings().getString((short) 228),
             BaseMidlet.getInstance().getStrings().getString((short) 227), Codes.LOGIN_PROMPT);

    }

    /**
     * Submitting closes the prompt and signs in with the typed login, the account's id until the
     * server gives one; then, once the sign-in has answered, the payload's subscription runs again.
     */
    protected void fire(final int which) {
        super.fire(which);
        if (which == 0) {
            try {
                AppStore.getInstance().setLogin(login.getValue(), password.getValue());
            } catch (java.io.IOException e) {
            }
            BaseMidlet.getInstance().getAccount().setAuth(login.getValue(), null, null);
            final JobScheduler jobs = BaseMidlet.getInstance().getScheduler();
            final Task signIn = new AutoLoginTask(AppStore.getInstance());
            // ahead of the subscription (priority 10) where both fall due in the same millisecond
            signIn.setPriority(11);
            jobs.scheduleAfter(signIn, 0L);
            if (payload != null && payload.getSubscription() != null)
                jobs.scheduleAfter(payload.getSubscription(), 1L);
        }
    }
}
