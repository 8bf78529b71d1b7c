/*
 * Two-command message whose positive and negative commands share one task, view and download
 * request.
 */
package unnamed;

/**
 * Message with two commands that both carry the given request.
 *
 */
public final class SplitItem extends Message {

    public SplitItem (final String title, final Screen view, final BaseItem task, final DownloadRequest request) {
        super (title, new DialogCommand(view, task, 0, BaseMidlet.getInstance().getResources().getString((short) 5), 2, 1));
        
        DialogCommand negativeCommand = new DialogCommand(view, task, 1, BaseMidlet.getInstance().getResources().getString((short) 386), 4, 2);
        // Both commands get the same request, the first one after the superclass has stored it.
        negativeCommand.setRequest (request);
        
        ((DialogCommand) getFirstCommand()).setRequest (request);
        
        setSecondCommand(negativeCommand);        
    }

}
