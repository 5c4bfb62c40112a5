package cn.com.melrorio.network;

import com.foxykeep.datadroid.exception.ConnectionException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous JSON POST for the request operations. All calls share one thread-safe client, so
 * the session cookie set at login goes with every later request.
 */
public class NetworkConnect {

	/**
	 * Static, so every instance and thread shares one connection pool and one cookie store; a
	 * login session made through any instance applies to all later requests.
	 */
	public static HttpClient httpclient = createClient();

	private final String url;
	private String postText = "";

	public NetworkConnect(String url) {
		this.url = url;
	}

	private static HttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		// Connecting may take up to 15 s, and each read may wait up to 30 s for data.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// Callers that leave a response unread keep its connection, so waiting for one is bounded.
		HttpClientParams.setConnectionManagerTimeout(params, 15000);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// TLS with the JVM/system trust store, checking the host name (httpclient's own SSLSocketFactory
		// clashes with the platform's older copy of that class).
		registry.register(new Scheme("https", 443, new TlsSocketFactory()));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(registry);
		// Allows up to 10 simultaneous connections to the same host.
		manager.setDefaultMaxPerRoute(10);
		return new DefaultHttpClient(manager, params);
	}

	public void setPostText(String postText) {
		this.postText = postText;
	}

	/**
	 * Returns the response body; a failed connection or a non-200 answer throws, status -1 meaning
	 * no connection at all.
	 */
	public String execute() throws ConnectionException {
		HttpPost post = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(postText, "UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse response = httpclient.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check so the entity is fully consumed and its
			// connection goes back to the pool, even when a non-200 status then throws.
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status != HttpStatus.SC_OK) {
				throw new ConnectionException("服务器返回错误：" + status, status);
			}
			// Carriage returns are stripped, so "\r\n" line ends arrive as "\n".
			return result.replaceAll("\r", "");
		} catch (IOException e) {
			// Aborting releases the pooled connection that the failed request still holds.
			post.abort();
			throw new ConnectionException("连接失败：" + e.getMessage(), -1);
		}
	}

	/** TLS sockets from the default SSL setup, with the peer's host name checked against its certificate. */
	static final class TlsSocketFactory implements SchemeLayeredSocketFactory {
		private final SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();

		@Override
		public Socket createSocket(HttpParams params) throws IOException {
			return tls.createSocket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
				throws IOException {
			// The connection manager may pass null, so a fresh unconnected TLS socket is created
			// here.
			SSLSocket s = (SSLSocket) (sock != null ? sock : createSocket(params));
			if (local != null) {
				s.bind(local);
			}
			s.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			// Applies the read timeout to the connected socket.
			s.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return checked(s);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			// autoClose is true, so closing the TLS socket also closes the plain socket beneath
			// it.
			return checked((SSLSocket) tls.createSocket(socket, target, port, true));
		}

		@Override
		public boolean isSecure(Socket sock) {
			return true;
		}

		private static Socket checked(SSLSocket s) throws IOException {
			SSLParameters p = s.getSSLParameters();
			// Must be set before the handshake; "HTTPS" makes the handshake fail when the
			// certificate does not match the host name.
			p.setEndpointIdentificationAlgorithm("HTTPS");
			s.setSSLParameters(p);
			// The handshake runs here, so certificate and host name failures surface as an
			// IOException while connecting, before any request bytes are sent.
			s.startHandshake();
			return s;
		}
	}
}
