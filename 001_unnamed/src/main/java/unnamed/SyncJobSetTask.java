package unnamed;

import com.branemex.sonyericsson.client.midp.helper.PNPHelperService;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The inbox exchange: posts the job set to the registration endpoint and reads the server's reply
 * back into the same job set. Offline throws OfflineException; roaming without allowance throws
 * RoamingNotAllowedException.
 */
public class SyncJobSetTask extends ConnectionTask {
	private final JobContext context;

	public SyncJobSetTask(final JobContext context) {
		this.context = context;
	}

	protected void doWork() {
		final PNPHelperService helper = PNPHelperService.getInstance();
		if (!helper.getHandlerRegistry().isOnline()) {
			throw new OfflineException();
		}
		if (helper.getHandlerRegistry().isRoaming() && !helper.getHandlerRegistry().getRoamingAllowed().booleanValue()) {
			throw new RoamingNotAllowedException();
		}
		final String endpoint = helper.getRegistration().getEndpoint();
		final Request request = new Request(endpoint, HttpConnection.POST, endpoint);
		request.setMethod(HttpConnection.POST);
		HttpConnection connection = null;
		try {
			request.setBody(this.context.serialize((byte) 3));
			connection = ConnectionFactory.openConnection(request.buildFullUrl(), null, Connector.READ_WRITE, true);
			connection.setRequestMethod(request.getMethod());
			final OutputStream out = connection.openOutputStream();
			out.write(request.getBody());
			out.close();
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			final InputStream in = connection.openInputStream();
			final ByteArrayOutputStream reply = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			for (int count; (count = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, count);
			}
			in.close();
			this.context.readBytes(reply.toByteArray());
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
