/*
 * Runs the subclass's doWork and logs roaming-refused, offline and terms-refused exceptions
 * through the helper service instead of propagating them. Any other exception passes through to
 * the caller.
 */
package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;

public abstract class ConnectionTask extends Task {
  public final void execute() {
    try {
      doWork();
    } catch (final RoamingNotAllowedException e) {
      PNPHelperService.getInstance().log("Roaming connections not allowed. " + e.toString());
    } catch (final OfflineException e) {
      PNPHelperService.getInstance().log("Handset is offline. " + e.toString());
    } catch (final TermsException e) {
      PNPHelperService.getInstance().log("Terms not accepted. " + e.toString());
    }
  }

  protected abstract void doWork();
}
