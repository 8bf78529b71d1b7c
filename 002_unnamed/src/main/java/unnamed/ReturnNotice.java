/*
 * Builds a dismissable, blocking notice whose action leads back to some screen. The target is
 * taken, in order, from the given command, then from a command made from the task's screen, then
 * from the first screen below any stacked message screens, and finally from the home action. In
 * embedded mode the action is always replaced by the exit command.
 */
package unnamed;

public final class ReturnNotice extends NoticeScreen {

    public ReturnNotice(final Screen previous, final BaseItem task, final Action action) {
        super("", BaseMidlet.getInstance().getBanner(), "");
        Action command = action;
		if (previous instanceof Screen) {
            setPrevious(previous);
        }

		if (null != task) {
			final Screen taskScreen = task.getScreen();
			if (null != taskScreen) {
				// The task's screen is told to stay open, since the action may lead back to it.
				if (taskScreen instanceof ModeSetter) {
					((ModeSetter) taskScreen).setKeepOpen(true);
				}
                if (command == null) {
                    command = ActionFactory.create(taskScreen, 4);
                }
			}
		}

		if (null == command) {
			Screen screen;
            BaseMidlet.getInstance().getNavigator();

            // skip over the message screens on top
            for (screen = Context.getCurrentScreen();
                    screen != null && screen instanceof MessageBase; screen = ((MessageBase) screen).getPrevious()) {
            }

			// Walking previous links past every MessageBase can end at null, and then the home
			// action is used instead.
			if (screen == null) {
                command = BaseMidlet.getInstance().getHomeAction();
            } else {
				command = ActionFactory.create(screen, 4);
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
