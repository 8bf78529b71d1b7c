/*
 * Builds a dismissable, blocking notice whose action leads back to some screen. The target is
 * taken, in order, from the given command, then from a command made from the task's screen, then
 * from the first screen below any stacked message screens, and finally from the home action. In
 * embedded mode the action is always replaced by the exit command.
 */
package unnamed;

public final class HomeScreen2 extends NoticeScreen {

    public HomeScreen2(final Screen refer, final BaseItem handler, final Action cmd) {
        super("", BaseMidlet.getInstance().getBanner(), "");
        Action command = cmd;
		if (refer instanceof Screen) {
            setPrevious((Screen) refer);
        }

		if (null != handler) {
			final Screen handlerUI = handler.getScreen();
			if (null != handlerUI) {
				// The task's screen is told to stay open, since the action may lead back to it.
				if (handlerUI instanceof ModeSetter) {
					((ModeSetter) handlerUI).setKeepOpen(true);
				}
                if (command == null) {
                    command = ActionFactory.create(handlerUI, 4);
                }
			}
		}

		if (null == command) {
			Screen main;
            BaseMidlet.getInstance().getNavigator();

            // skip over the message screens on top
            for (main = Context.getCurrentScreen();
                    main != null && main instanceof MessageBase; main = ((MessageBase) main).getPrevious()) {
            }

			// Walking previous links past every MessageBase can end at null, and then the home
			// action is used instead.
			if (main == null) {
                command = BaseMidlet.getInstance().getHomeAction();
            } else {
				command = ActionFactory.create(main, 4);
			}
		}

        if (BaseMidlet.isEmbedded()) {
            command = WrapperItem.wrap(BaseMidlet.getInstance().getExitCommand(), 2);
        }

		setDismissable(true);
        setBlocking(true);
		setAction(command);
        setActionLabel(BaseMidlet.getInstance().getStrings().getString((short)5));		
		setLogo(BaseMidlet.getInstance().getLogo());
	}
}
