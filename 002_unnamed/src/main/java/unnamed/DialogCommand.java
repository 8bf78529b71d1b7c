package unnamed;

/** A command of a Message: runs its task on its screen, or shows the screen when there is no task. */
public class DialogCommand {
    private final Screen view;
    private final BaseItem task;
    private final String label;

    public DialogCommand(Screen view, BaseItem task, int id, String label, int type, int priority) {
        this.view = view;
        this.task = task;
        this.label = label;
    }

    public void setRequest(DownloadRequest r) {
    }

    public void execute() {
        if (task != null)
            BaseMidlet.getInstance().onActionResult(task, view);
        else
            Screen.context.post(view);
    }
}
