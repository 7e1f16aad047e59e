/*
 * Sends JSON or multipart POST requests over HttpURLConnection and returns the parsed response,
 * with cookies kept across requests in one in-memory store per instance. postJson and
 * postMultipart mark the sender busy, build headers and body, and pass them to postRequest, which
 * tweaks the connection by reflection, adds API headers and stored cookies, writes the body, reads
 * the reply and stores new cookies. cancel works with postRequest through activeConnection,
 * sending and cancelRequested, all guarded by HttpReporter.lock.
 */
package com.appsee;

import static com.appsee.Logger.decodeText;
import static com.appsee.Logger.logException;
import static com.appsee.Logger.logFormatted;
import static com.appsee.StringDecoder.xorDecode;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class UploadSender extends HttpReporter {
	private HttpURLConnection activeConnection = null;
	/**
	 * With no store passed, cookies live in the manager's default in-memory store, and every
	 * cookie is accepted.
	 */
	private CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	private boolean cancelRequested = false;
	private boolean sending = false;
	
	/*
	 * Sends a POST request with the given headers and body and parses the response
	 */
	private JSONObject postRequest(String uriString, HashMap<String, String> headers, byte[] dataBytes) {

		HttpURLConnection connection = null;
		InputStream responseIS = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		OutputStream os = null;
		try {

			URL url = new URL(uriString);
			connection = (HttpURLConnection) url.openConnection();
			applyConnectionSettings(connection);

			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod(xorDecode(""));
			connection.setRequestProperty(decodeText(""), xorDecode(""));

			// setRequestProperty replaces, so a caller header with the same name overrides the
			// fixed one above; addHeaders later appends with addRequestProperty.
			for (Map.Entry<String, String> h : headers.entrySet()) {
				connection.setRequestProperty(h.getKey(), h.getValue());
			}

			addHeaders(connection);

			// Add cookies we already have
			List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
			// Stored cookies go out as one joined header value; with an empty store no header is
			// set.
			if (cookies.size() > 0) {
				List<String> cookieStrings = new ArrayList<String>(cookies.size());
				for (HttpCookie c : cookies) {
					cookieStrings.add(c.toString());
				}
				connection.setRequestProperty(decodeText(""), TextUtils.join(xorDecode(""), cookieStrings));
			}

			os = connection.getOutputStream();

			// Set connection object
			setActiveConnection(connection);

			os.write(dataBytes);
			os.flush();
			os.close();
			os = null;

			final int responseCode = connection.getResponseCode();
			// Codes 200 to 399 read the normal stream; any other code reads the error stream, so
			// an error body is still parsed.
			if (responseCode >= 200 && responseCode < 400) {
				responseIS = connection.getInputStream();
			} else {
				responseIS = connection.getErrorStream();
			}

			StringBuilder sb = new StringBuilder(100);
			try {
				isr = new InputStreamReader(responseIS);
				br = new BufferedReader(isr);

				String s = null;
				while ((s = br.readLine()) != null) {
					sb.append(s);
				}
			} finally {
				if (br != null)
					br.close();
				if (isr != null)
					isr.close();
				if (responseIS != null)
					responseIS.close();
			}

			// Set new cookies we got from response, if any
			List<String> newCookies = connection.getHeaderFields().get(decodeText(""));
			if (newCookies != null) {
				for (String c : newCookies) {
					try {
						// Only the first cookie parsed from each header value is stored, scoped to
						// the request URI; a value that fails to parse is logged and skipped.
						cookieManager.getCookieStore().add(new URI(uriString), HttpCookie.parse(c).get(0));
					} catch (Exception e) {
						logFormatted(e, xorDecode(""), c);
					}
				}
			}

			closeConnection(connection);

			// A non-200 code is only logged; the body is still parsed and returned.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				AppLog.logFormatted(1, decodeText(""), responseCode);
			}

			return parseResponse(sb.toString());
		} catch (Throwable e) {
			// Rethrows checked exceptions without declaring them
			throw sneakyThrow(e);
		}
	}

	private void applyConnectionSettings(HttpURLConnection connection) {
		try {
			Object connectionObject = connection;
			// Only when the protocol matches a prefix does it first reach one level into the
			// connection object; any reflection failure is logged and the request goes on with
			// default settings.
			if (connection.getURL().getProtocol().startsWith(xorDecode(""))) {
				connectionObject = ReflectUtil.getField(connection, decodeText(""));
			}
			
			if (connectionObject == null) {
				throw new NullPointerException(xorDecode(""));
			}

			Object httpEngine = ReflectUtil.getField(connectionObject, decodeText(""));
			if (httpEngine == null) {
				throw new NullPointerException(xorDecode(""));
			}

			ReflectUtil.setField(httpEngine, decodeText(""), 1);
			
		} catch (Exception e) {
			logException(e, xorDecode(""));
		}
	}

	@Override
	public void cancel() {
		// An active connection is disconnected on a separate thread that this call joins while
		// still holding the lock; with none active during a send, the flag makes the next
		// setActiveConnection throw.
		synchronized (HttpReporter.lock) {
			if (activeConnection != null) {
				// Disconnect from a separate thread and wait for it to finish
				Thread t = new Thread(new Runnable() {
					
					public void run() {
						activeConnection.disconnect();
					}
				}, decodeText(""));
				try {
					t.start();
					t.join();
				} catch (InterruptedException e) {
					logException(e, xorDecode(""));
				}

			} else {
				if (sending)
					cancelRequested = true;
			}
		}
	}

	private void setActiveConnection(HttpURLConnection conn) throws Exception {
		synchronized (HttpReporter.lock) {
			// The flag is cleared before throwing, so one cancel aborts only the current attempt.
			boolean cancel = cancelRequested;
			cancelRequested = false;
			if (cancel) {
				throw new Exception(decodeText(""));
			}

			activeConnection = conn;

			// Passing null, as closeConnection does, also ends the sending state.
			if (conn == null) {
				sending = false;
			}
		}
	}

	private void closeConnection(HttpURLConnection conn) throws Exception {
		conn.disconnect();
		setActiveConnection(null);
	}

	private void addHeaders(HttpURLConnection conn) {
		conn.addRequestProperty(xorDecode(""), RemoteConfig.getInstance().getApiKey());

		conn.addRequestProperty(decodeText(""), RemoteConfig.getInstance().getAuthToken());

		conn.addRequestProperty(xorDecode(""), AppContext.sdkVersion);
		conn.addRequestProperty(decodeText(""), xorDecode(""));
		conn.addRequestProperty(decodeText(""), HttpReporter.userAgent);
		
		if (!StringUtils.isBlank(SessionTracker.getInstance().getUserId())) {
			conn.addRequestProperty(xorDecode(""), StringUtils.urlEncode(SessionTracker.getInstance().getUserId()));
		}
	}

	private void setSending(boolean val) {
		synchronized (HttpReporter.lock) {
			sending = val;
		}
	}
	
	public UploadSender() {
		// Construction fails with UnsupportedOperationException below API level M.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			throw new UnsupportedOperationException(decodeText(""));
		}
	}

	@Override
	protected JSONObject postMultipart(String uriString, byte[] data, int length, String name, Map<String, String> parameters) {
		
		try {
			setSending(true);
			
			// Each request gets a fresh boundary built from a random UUID with one character
			// sequence removed.
			String boundaryValue = String.format(decodeText(""), UUID.randomUUID().toString().replace(xorDecode(""), ""));
			
			byte[] resultBytes = buildMultipartBody(data, length, name, parameters, boundaryValue);
			
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put(decodeText(""), String.format(xorDecode(""), boundaryValue));
			// The length header is the size of the whole built body, not the length argument.
			headers.put(decodeText(""), Integer.toString(resultBytes.length));
			
			return postRequest(uriString, headers, resultBytes);
		} finally {
			// finally clears sending even when postRequest throws, so a later cancel does not
			// leave a stale flag.
			setSending(false);
		}
	}
	
	@Override
	protected JSONObject postJson(String uriString, JSONObject json) {
		try {
			setSending(true);
			
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put(decodeText(""), xorDecode(""));
			
			return postRequest(uriString, headers, StringUtils.toBytes(json.toString()));
		} finally {
			setSending(false);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
