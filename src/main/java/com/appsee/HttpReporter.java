/*
 * Sends HTTP POSTs with the Apache DefaultHttpClient and returns each reply as a JSONObject. JSON
 * bodies go through postJson, and file chunks go through uploadFile and postMultipart. Both routes
 * end in post, which adds the call's own headers and the common identity headers and reuses this
 * instance's cookie store. post also records the in-flight request under a shared lock, so cancel
 * can abort it from another thread. Every failure, checked or not, leaves through rethrowUnchecked
 * without being wrapped, so callers can get undeclared checked exceptions.
 */
package com.appsee;

import android.content.pm.PackageManager;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpReporter {
	/**
	 * Both fields are static. userAgent is sent on every request from every instance, and lock
	 * serializes setRequest and cancel across all instances.
	 */
	protected static String userAgent = "";
	protected static Object lock = new Object();
	/**
	 * Used as both the connect timeout and the socket read timeout, in milliseconds.
	 */
	protected final int timeoutMillis = 60000;
	/**
	 * Created once per instance and handed to each new client, so cookies set by one reply go out
	 * with later requests from the same reporter.
	 */
	private BasicCookieStore cookieStore;
	/**
	 * The request that is currently executing, guarded by lock; it is null when no call is in
	 * flight.
	 */
	private HttpRequestBase request = null;

	/**
	 * Builds a fresh client for each call with the timeouts set, and applies headers in this
	 * order: a fixed header, then the caller's map, then addHeaders. The body is sent, and the
	 * reply text is parsed by parseResponse.
	 */
	private JSONObject post(String url, HashMap<String, String> headers, HttpEntity entity) {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, this.timeoutMillis);
			HttpConnectionParams.setSoTimeout(params, this.timeoutMillis);
			HttpPost httpPost = new HttpPost(url);

			// The caller's headers below use setHeader, so one with the same name replaces this
			// value. addHeaders uses addHeader, which appends further values instead.
			httpPost.setHeader(ScreenReporter.xorDecode(""), ScreenReporter.xorDecode(""));

			for (Map.Entry<String, String> header : headers.entrySet()) {
				httpPost.setHeader(header.getKey(), header.getValue());
			}

			addHeaders(httpPost);
			httpPost.setEntity(entity);
			BasicResponseHandler responseHandler = new BasicResponseHandler();
			client.setCookieStore(cookieStore);
			// Registered before execute so that cancel can abort the request while execute is
			// blocking.
			setRequest(httpPost);

			String response;
			try {
				// BasicResponseHandler returns the body as a string, and throws
				// HttpResponseException for a status of 300 or more.
				response = client.execute(httpPost, responseHandler);
			} catch (Exception ex) {
				throw ex;
			} catch (Throwable ex) {
				throw new Exception(ScreenReporter.xorDecode(""), ex);
			} finally {
				// Runs on success and failure alike. It shuts down the client's connections and
				// clears the registered request, so a later cancel finds nothing to abort.
				releaseRequest(null, client);
			}
			return parseResponse(response);
		} catch (Throwable thrown) {
			// Anything thrown above, including checked IOException and JSONException, reaches the
			// caller unchanged but undeclared.
			throw HttpReporter.<RuntimeException>rethrowUnchecked(thrown);
		}
	}

    /**
     * The body is one text part per entry in event, then a part header naming headerEvent, then
     * the first fileLength bytes of fileBytes, then a closing boundary line. For example, 120
     * metadata bytes, a fileLength of 1000 and a 40-byte trailer give a 1160-byte array: the file
     * starts at offset 120 and the trailer at 1120.
     */
    protected byte[] buildMultipartBody(byte[] fileBytes, int fileLength, String headerEvent, Map<String, String> event, String boundary) {
        String boundaryTag;
        byte[] statusAction;
        StringBuilder fileState;
        byte[] metadataBytes;
        byte[] boundaryBytes;
        // 550 is only an initial capacity; the builder grows if the parts are longer.
        fileState = new StringBuilder(550);
        // Parts appear in the map's iteration order, which for the HashMap built by uploadFile is
        // unspecified.
        for (Map.Entry<String, String> responseJson : event.entrySet()) {
            fileState.append(ScreenReporter.xorDecode("")).append(boundary).append(ScreenReporter.xorDecode("")).append(ScreenReporter.xorDecode("")).append(responseJson.getKey()).append(ScreenReporter.xorDecode("")).append(responseJson.getValue()).append(ScreenReporter.xorDecode(""));
        }
        fileState.append(ScreenReporter.xorDecode("")).append(boundary).append(ScreenReporter.xorDecode("")).append(ScreenReporter.xorDecode("")).append(headerEvent).append(ScreenReporter.xorDecode("")).append(ScreenReporter.xorDecode(""));
        boundaryTag = String.format(ScreenReporter.xorDecode(""), boundary);
        metadataBytes = StringUtils.toBytes(fileState.toString());
        boundaryBytes = StringUtils.toBytes(boundaryTag);
        statusAction = new byte[metadataBytes.length + fileLength + boundaryBytes.length];
        System.arraycopy(metadataBytes, 0, statusAction, 0, metadataBytes.length);
        // fileBytes must hold at least fileLength bytes, or arraycopy throws
        // IndexOutOfBoundsException. Any bytes beyond fileLength are not sent.
        System.arraycopy(fileBytes, 0, statusAction, metadataBytes.length, fileLength);
        System.arraycopy(boundaryBytes, 0, statusAction, metadataBytes.length + fileLength, boundaryBytes.length);
        return statusAction;
    }

	HttpReporter() {
		this.request = null;
		this.cookieStore = new BasicCookieStore();
	}

	/**
	 * Gathers app, device, display, locale, network and encoder details into one JSON object, logs
	 * it, and posts it to a URL formatted with the app key. The parsed reply is returned.
	 */
	public JSONObject fetchConfig(String sdkVersion) throws PackageManager.NameNotFoundException, JSONException {
		String url = String.format(ScreenReporter.xorDecode(""), AppContext.appKey);
		JSONObject jsonObject = new JSONObject();
		// getSizes must return at least two entries. Entry 1 is written near the start of the
		// object and entry 0 later, under different keys.
		Dimensions[] physicalSize = DeviceInfo.getDisplayCache().getSizes(true);
        Orientation orientation = DeviceInfo.getDisplayCache().currentOrientation();
		Dimensions firstDisplaySize = physicalSize[0];
		Dimensions secondDisplaySize = physicalSize[1];
		
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getVersionName());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getVersionCode());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getAppPackageName());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getDeviceModel());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getOsVersion());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getSdkVersion());	
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getLocale());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getNetworkType().ordinal());
		jsonObject.put(ScreenReporter.xorDecode(""), secondDisplaySize.getWidth());
		jsonObject.put(ScreenReporter.xorDecode(""), secondDisplaySize.getHeight());
		jsonObject.put(ScreenReporter.xorDecode(""), StringUtils.formatUtc(new Date()));
		jsonObject.put(ScreenReporter.xorDecode(""), sdkVersion);
		
		// This value, the extra data and the encoder list are each added only when non-null, so
		// their keys may be absent.
		Object configJsonValue = PrefsReader.getTarget();
		
		if(configJsonValue != null) {
			jsonObject.put(ScreenReporter.xorDecode(""), configJsonValue);	
		}
		
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getBuildIncremental());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getVendor());
		
		jsonObject.put(ScreenReporter.xorDecode(""), firstDisplaySize.getHeight());
		jsonObject.put(ScreenReporter.xorDecode(""), firstDisplaySize.getWidth());
        jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getDensityDpi());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.hasMenuKey());
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getFontScale());
        jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getDeviceUuid());
        jsonObject.put(ScreenReporter.xorDecode(""), orientation.ordinal());

        JSONArray extraData = PrefsReader.getExtraData();
		if (extraData != null) {
			jsonObject.put(ScreenReporter.xorDecode(""), extraData);
		}
		
		List<String> encoderNames = CaptureController.getEncoderNames();
		
		if(encoderNames != null) {
			jsonObject.put(ScreenReporter.xorDecode(""), new JSONArray(encoderNames));
		}
		
		jsonObject.put(ScreenReporter.xorDecode(""), DeviceInfo.getBuildInfo());
		
		// The whole request body is logged at level 1 before it is sent.
		AppLog.logFormatted(1, ScreenReporter.xorDecode(""), jsonObject.toString());

		return postJson(url, jsonObject);
	}

	private void addHeaders(HttpRequestBase http) {
		http.addHeader(ScreenReporter.xorDecode(""),RemoteConfig.getInstance().getApiKey());
		http.addHeader(ScreenReporter.xorDecode(""),RemoteConfig.getInstance().getAuthToken());
		http.addHeader(ScreenReporter.xorDecode(""), AppContext.appId);
		http.addHeader(ScreenReporter.xorDecode(""), ScreenReporter.xorDecode(""));
		http.addHeader(ScreenReporter.xorDecode(""), userAgent);

		// The user id header is added only when the id is not blank, and it is URL-encoded first.
		if (!StringUtils.isBlank(SessionTracker.getInstance().getUserId())) {
			http.addHeader(ScreenReporter.xorDecode(""), StringUtils.urlEncode(SessionTracker.getInstance().getUserId()));
		}
	}

    protected JSONObject postMultipart(String url, byte[] data, int dataLength, String fileName, Map<String, String> parameters) {
        String formattedBoundary;
        byte[] multipartBody;
        HashMap<String, String> headers;
        // The boundary is a random UUID with a decoded substring removed and then formatted, so
        // each upload gets a new boundary.
        formattedBoundary = String.format(ScreenReporter.xorDecode(""), UUID.randomUUID().toString().replace(ScreenReporter.xorDecode(""), ""));
        multipartBody = buildMultipartBody(data, dataLength, fileName, parameters, formattedBoundary);
        headers = new HashMap<String, String>();
        headers.put(ScreenReporter.xorDecode(""), String.format(ScreenReporter.xorDecode(""), formattedBoundary));
        // Content length is set explicitly to the exact assembled body size.
        headers.put(ScreenReporter.xorDecode(""), Integer.toString(multipartBody.length));
        return post(url, headers, new ByteArrayEntity(multipartBody));
    }

    /**
     * Takes the shared lock, so it cannot change the field while cancel is aborting the request it
     * read.
     */
    private void setRequest(HttpRequestBase httpRequest) {
		synchronized (lock) {
			this.request = httpRequest;
		}
	}

	/**
	 * Sends jsonData as text in a decoded charset, with a fixed header added. A charset failure
	 * from StringEntity is rethrown unchanged.
	 */
	protected JSONObject postJson(String url, JSONObject jsonData) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put(ScreenReporter.xorDecode(""), ScreenReporter.xorDecode(""));
		try {
			return post(url, properties, new StringEntity(jsonData.toString(), ScreenReporter.xorDecode("")));
		} catch (UnsupportedCharsetException ex) {
			throw HttpReporter.<RuntimeException>rethrowUnchecked(ex);
		}
	}

	/**
	 * post always passes null as the first argument here, so this clears the in-flight slot after
	 * the connections are shut down.
	 */
	private void releaseRequest(HttpRequestBase wrapped, DefaultHttpClient wrapper) {
		wrapper.getConnectionManager().shutdown();
		setRequest(wrapped);
	}

	/**
	 * Does nothing when no request is registered or it is already aborted. The abort runs on its
	 * own thread, which is joined while the lock is still held. Because setRequest needs the same
	 * lock, post cannot clear or replace the request until the abort finishes.
	 */
	public void cancel() {
		synchronized (lock) {
			if (request != null && !request.isAborted()) {
				Thread thread = new Thread(new Runnable() {
					public void run() {
						// Reads the field again inside the thread. The caller holds the lock until
						// join returns, so it is still the request checked above.
						HttpReporter.this.request.abort();
					}
				}, ScreenReporter.xorDecode(""));

				try {
					thread.start();
					thread.join();
				} catch (InterruptedException ex) {
					// If the join is interrupted, the exception is only logged and cancel returns
					// normally.
					Logger.logException(ex, ScreenReporter.xorDecode(""));
				}
			}
		}
	}

	/**
	 * A body that is not a JSON object throws JSONException. A reply carrying the decoded error
	 * key throws an Exception whose message is that key's text. Both leave through
	 * rethrowUnchecked.
	 */
	protected JSONObject parseResponse(String rawResponse) throws JSONException {
		try {
			JSONObject json = new JSONObject(rawResponse);
			String error = json.optString(ScreenReporter.xorDecode(""), null);

			if (error != null) {
				throw new Exception(error);
			}
			return json;
		} catch (Throwable thrown) {
			throw HttpReporter.<RuntimeException>rethrowUnchecked(thrown);
		}
	}

	/**
	 * Sends one chunk as a multipart upload. fileName, offset and totalLength go as text fields,
	 * and uploadName labels the file part. For example, an offset of 4096 and a total of 10000 are
	 * sent as "4096" and "10000".
	 */
	public JSONObject uploadFile(byte[] data, int dataLength, String fileName, String uploadName, long offset, long totalLength) {
		String url = String.format(ScreenReporter.xorDecode(""), AppContext.appKey);
		Map<String, String> payload = new HashMap<String, String>();

		payload.put(ScreenReporter.xorDecode(""), fileName);
		payload.put(ScreenReporter.xorDecode(""), Long.toString(offset));
		payload.put(ScreenReporter.xorDecode(""), Long.toString(totalLength));

		return postMultipart(url, data, dataLength, uploadName, payload);
	}

	/**
	 * Rethrows any throwable, checked or not, without wrapping it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as is. Callers
		// write throw rethrowUnchecked(x) only so that the compiler sees the statement end in a
		// throw.
		throw (T) thrown;
	}
}
