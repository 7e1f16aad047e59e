/*
 * Holds a single shared set of settings parsed from a JSON object and answers typed lookups
 * against it. load stores the root object first, then rebuilds cached structures from it:
 * per-screen class lists, image capture rules, a flag set and encoder codecs. It then passes an
 * array to FeatureChecker when one is present and reloads PrefsReader. Most getters go through
 * readValue, which tries a key qualified by the latest screen name from DataBuffer, then the plain
 * key, then a supplied default. Until load runs, readValue sees an empty object and returns
 * defaults, while the parsed fields stay unset.
 */
package com.appsee;

import static com.appsee.StringCipher.xorDecode;
import static com.appsee.TextDecoder.decodeString;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.appsee.EncoderConfig.Codec;
import com.appsee.Logger.LogLevel;

class RemoteConfig {

    private boolean enabled;

    /**
     * Default for getCacheSize: 100 * 1024 = 102400.
     */
    private final int bufferSize = 100 * 1024;
    /**
     * Not set by load; only setAuthToken changes it.
     */
    private String authToken;
    private String apiKey;
    private boolean recordingVideo;
    /**
     * Stays null until load runs; getEncoderCodecs returns an empty list in that case.
     */
    private List<Codec> encoderCodecs = null;
    private String sessionId;
    private JSONObject config = new JSONObject();
    private int flags = 0;
    private EnumSet<ViewFlags> flagSet = EnumSet.noneOf(ViewFlags.class);
    private List<ImageCaptureRule> rules;
    /**
     * Maps a key built from an optional screen part and a token to the values registered for it,
     * in config order. parseClassEntries fills it and getEntries reads it. It is null until load
     * runs.
     */
    private HashMap<String, List<Object>> entriesByKey;

    private static RemoteConfig instance;

    private RemoteConfig() {

    }

    public void load(JSONObject configRoot) throws JSONException {

        // Stored before any parse step because readValue and parseClassEntries read this field.
        // Screen-qualified keys in the steps below resolve against whatever screen is latest at
        // load time.
        this.config = configRoot;
        setSessionId(configRoot.optString(decodeString("")));
        setApiKey(configRoot.optString(xorDecode("")));
        setRecordingVideo(configRoot.optBoolean(decodeString(""), false));
        setEnabled(configRoot.optBoolean(xorDecode(""), false));

        // Rules and flags are cached here at load, so later screen changes do not alter getRules
        // or getFlagSet, unlike the getters that call readValue on every call.
        parseClassEntries();
        parseRules();
        parseFlags();
        // A non-integer codec value makes this throw JSONException, which leaves load before
        // FeatureChecker and PrefsReader are reached.
        parseEncoderCodecs();

        // FeatureChecker is called only when the key is present; otherwise this load does not
        // touch it.
        if (configRoot.has(decodeString(""))){
            FeatureChecker.getInstance().loadAvailability(configRoot.optJSONArray(xorDecode("")));
        }

        // Runs last, after every derived field has been rebuilt from the new object.
        PrefsReader.reload();
    }

    /**
     * The cast is unchecked and erased, so a stored value of another type fails with
     * ClassCastException in the caller, not here. For example, an int getter fails on a stored
     * 2.5, whereas getVideoFrameRate accepts both Integer and Double by asking for Number. A
     * missing key returns defaultValue, which may be null.
     */
    private <T> T  readValue(String key, T defaultValue)
    {
        if (config != null) {

            // A value set for the current screen takes precedence over the global one
            try {
                NamedEvent screen = DataBuffer.getInstance().getLatestScreen();
                if (screen != null && !StringUtils.isBlank(screen.getName())) {
                    String screenKey = String.format(decodeString(""), key, screen.getName());

                    if (config.has(screenKey))
                        return (T)config.get(screenKey);
                }
            } catch (Exception e) {
                // Any exception in the screen lookup, including one from DataBuffer, is logged and
                // the plain key is tried next.
                Logger.logFormatted(e, xorDecode(""), new Object[]{key});
            }

            try {
                if (config.has(key))
                    return (T)config.get(key);
            } catch (JSONException e) {
                Logger.logFormatted(e, decodeString(""), new Object[]{key});
            }
        }

        return defaultValue;
    }

    /**
     * Rebuilt from scratch on each load. Each key with the section prefix holds an array of
     * strings, and each string is split into a token and a class name. An entry without the
     * separator throws ArrayIndexOutOfBoundsException, which the catch logs. That drops the rest
     * of that key's entries, keeps those already registered and moves on to the next key.
     */
    private void parseClassEntries() {
        entriesByKey = new HashMap<>();
        Iterator<String> i = config.keys();

        while (i.hasNext()) {
            String key = i.next();

            if (key.startsWith(decodeString(""))) {
                try {
                    JSONArray entries = config.getJSONArray(key);
                    List<String> entryNames = JsonConverter.toList(entries);

                    for (String entryName : entryNames) {
                        String tokens[] = entryName.split(xorDecode(""));
                        registerClass(key, tokens[0], tokens[1]);
                    }
                }
                catch(Exception e) {
                    Logger.logFormatted(e, decodeString(""), new Object[]{key});
                }
            }
        }
    }

    private void parseRules() {
        // Resolved through readValue, so a screen-qualified rule list wins if that screen is
        // latest during load. rules is reset first, so a missing array leaves an empty list rather
        // than the previous rules.
        JSONArray rulesArray = readValue(xorDecode(""), null);

        rules = new ArrayList<>();

        if (rulesArray == null)
            return;

        for (int i=0; i < rulesArray.length(); i++) {
            // Elements that are not objects are skipped. Missing string fields become empty
            // strings through optString, and missing signatures become null.
            JSONObject rule = rulesArray.optJSONObject(i);

            if (rule != null) {
                String screenName = rule.optString(decodeString(""));
                String imageName = rule.optString(xorDecode(""));
                JSONArray signatures = rule.optJSONArray(decodeString(""));

                rules.add(new ImageCaptureRule(screenName, imageName, signatures));
            }
        }
    }

    private void parseFlags() {
        // The stored integer is a bitmask that fromMask turns into the cached flagSet; an absent
        // key gives mask 0.
        flags = readValue(xorDecode(""), 0);
        flagSet = ViewFlags.fromMask(flags);
    }

    private void parseEncoderCodecs() throws JSONException {
        // Each key of this object is a codec name and its value the color format, so an entry
        // mapping a name to 21 yields one Codec with colorFormat 21.
        JSONObject codecsRoot = readValue(xorDecode(""), new JSONObject());
        encoderCodecs = new ArrayList<>();
        Iterator<String> codecNames = codecsRoot.keys();

        while(codecNames.hasNext()) {
            Codec entry = new Codec();
            entry.name = codecNames.next();
            entry.colorFormat = codecsRoot.getInt(entry.name);

            encoderCodecs.add(entry);
        }
    }

    private void registerClass(String section, String token, String className) {

        // Holds the raw name unless the token is resolved up front and the class loads. A failed
        // lookup is logged and the name string is stored instead, so getEntries callers may get
        // Class or String values.
        Object objectOrClassName = className;

        // Some tokens refer to classes that are resolved up front
        if (token.equals("") || token.equals("") || token.equals(""))
        {
            try {
                objectOrClassName = Class.forName(className);
            } catch (ClassNotFoundException e) {
                AppLog.logFormatted(1, xorDecode(""), className, token, section);
            }
        }

        // Duplicates are kept: the same entry listed twice is added twice.
        List<Object> classList = getOrCreateList(section, token);
        classList.add(objectOrClassName);
    }

    private List<Object> getOrCreateList(String section, String token) {
        String key;
        // An empty mode gives the global key for the token. A section containing the marker
        // contributes the second piece of its split as the mode.
        String mode = "";

        if (section.contains(xorDecode("")))
            mode = section.split(decodeString(""))[1];

        key = String.format(xorDecode(""), mode, token);

        if (!entriesByKey.containsKey(key) ) {
            entriesByKey.put(key, new ArrayList<Object>());
        }

        return entriesByKey.get(key);
    }

    /**
     * Builds a key from the latest screen name and the token. If entriesByKey holds that key, it
     * looks up a screen-qualified key; otherwise it uses the key with an empty screen part. The
     * result is null when nothing was registered, and load must have run first because
     * entriesByKey is null before that.
     */
    public List<Object> getEntries(String token)
    {
        String key = "";
        NamedEvent screen = DataBuffer.getInstance().getLatestScreen();

        // Entries of the current screen are used when present, else the global ones
        if (screen != null && !StringUtils.isBlank(screen.getName())) {

            key = screen.getName();
            key = String.format(decodeString(""), key, token);

            if (entriesByKey.containsKey(key)) {

                key = String.format(xorDecode(""), screen.getName(), token);
            }
            else {
                key = String.format(decodeString(""), "", token);
            }
        }
        else {
            key = String.format(decodeString(""), "", token);
        }

        return entriesByKey.get(key);
    }

    private void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setRecordingVideo(boolean recordingVideo) {
        this.recordingVideo = recordingVideo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Codec> getEncoderCodecs() {
        return encoderCodecs == null ? new ArrayList<Codec>() : encoderCodecs;
    }

    public String getAuthToken() {
        return authToken;
    }

    public boolean isRecordingVideo() {
        return recordingVideo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Synchronized lazy creation gives one shared instance. It starts with an empty config, so
     * getters return defaults until load is called.
     */
    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getIdleTimeoutMs() {
        // Default 5 * 1000 = 5000 ms when neither a screen-qualified nor a plain value is set.
        return readValue(xorDecode(""), 5 * 1000);
    }

    public int getThreadCount() {
        return readValue(decodeString(""), 3);
    }

    public int getPollIntervalMs() {
        return readValue(decodeString(""), 2 * 1000);
    }

    public int getBatchIntervalMs() {
        return readValue(xorDecode(""), 1000);
    }

    public int getVideoWidth() {
        return readValue(decodeString(""), 0);
    }

    /**
     * Boolean getters read on every call, so their answer follows the latest screen. A stored
     * string is not converted to a boolean and fails the cast in the caller.
     */
    public boolean isGestureTracking() {
        return readValue(xorDecode(""), false);
    }

    public double getFullScreenWebViewRatio() {
        return readValue(decodeString(""), 0.8);
    }

    /**
     * Removes every occurrence of a decoded substring from a random UUID and logs the result. The
     * value is not stored, so getSessionId keeps returning the one read by load.
     */
    public String generateSessionId() {

        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace(decodeString(""),"");
        AppLog.logFormatted(2, xorDecode(""), uuid);
        return uuid;
    }

    public int getLimit() {
        return readValue(xorDecode(""), 1000);
    }

    public int getMaxSessionSeconds() {
        return readValue(decodeString(""), 0);
    }

    public int getStartDelay() {
        return readValue(decodeString(""), 0);
    }

    public int getRetryDelay() {
        return readValue(xorDecode(""), 0);
    }

    public double getVideoFrameRate() {
        // Casting to Number lets both integer and fractional JSON values work; the default 0 gives
        // 0.0.
        return readValue(xorDecode(""), (Number) 0).doubleValue();
    }

    public LogLevel getLogMode() {
        // The stored integer is used as an index into LogLevel.values(), so it must be in range or
        // ArrayIndexOutOfBoundsException follows. When the checked key is absent, LogLevel.DEFAULT
        // is returned without reading.
        return config.has(decodeString(""))
                ? LogLevel.values()[readValue(xorDecode(""), 1).intValue()]
                : LogLevel.DEFAULT;
    }

    public EnumSet<ViewFlags> getFlagSet() {
        return flagSet;
    }

    /**
     * Returns null when the key is absent, because the default is null.
     */
    public JSONArray getExtraData() {
        return readValue(decodeString(""), null);
    }

    public int getBatchSize() {
        return readValue(decodeString(""), 1000);
    }

    public int getCacheSize() {
        return readValue(decodeString(""), bufferSize);
    }

    public int getVideoHeight() {
        return readValue(xorDecode(""), 0);
    }

    public int getVideoBitRateKbps() {
        return readValue(xorDecode(""), 0);
    }

    public double getCompressionRatio() {
        return readValue(xorDecode(""), 0.25);
    }

    public int getMaxStorageBytes() {
        // Default 50 * 1024 * 1024 = 52428800 bytes, which fits in an int.
        return readValue(decodeString(""), 50 * 1024 * 1024);
    }

    public int getQueueSize() {
        return readValue(xorDecode(""), 2000);
    }

    public int getThrottle() {
        return readValue(xorDecode(""), 0);
    }

    public double  getCaptureQuality() {
        return readValue(decodeString(""), 0.7);
    }

    public boolean isOcclusionIgnored() {
        return readValue(xorDecode(""), false);
    }

    public boolean isScreenCaptureEnabled() {
        return readValue(xorDecode(""), true);
    }

    public boolean isLocationEnabled() {
        return readValue(decodeString(""), false);
    }

    public boolean isAppLaunchTracking() {
        return readValue(xorDecode(""), false);
    }

    public boolean isHeatmapEnabled() {
        return readValue(decodeString(""), true);
    }

    public boolean isUploadEnabled() {
        return readValue(xorDecode(""), false);
    }

    public boolean isFrameLogging() {
        return readValue(decodeString(""), false);
    }

    public boolean isSyncEnabled() {
        return readValue(decodeString(""), false);
    }

    public boolean isTextInputMasking() {
        return readValue(decodeString(""), false);
    }

    public boolean isAutoUpload() {
        return readValue(decodeString(""), true);
    }

    public boolean isDeviceInfo() {
        return readValue(decodeString(""), true);
    }

    public boolean isActionTracking() {
        return readValue(decodeString(""), false);
    }

    public boolean isVideoSelfTest() {
        return readValue(decodeString(""), false);
    }

    public boolean isTracingEnabled() {
        return readValue(decodeString(""), false);
    }

    public boolean isWebViewTracking() {
        return readValue(decodeString(""), false);
    }

    public boolean isNetworkLogging() {
        return readValue(decodeString(""), false);
    }

    public boolean isScreenTracking() {
        return readValue(decodeString(""), false);
    }

    public boolean isGpsEnabled() {
        return readValue(decodeString(""), false);
    }

    public boolean isAnonymized() {
        return readValue(decodeString(""), false);
    }

    public boolean isPrivacyMaskEnabled() {
        return readValue(xorDecode(""), false);
    }

    public boolean isTouchTracking() {
        return readValue(xorDecode(""), false);
    }

    public boolean isGestureDetection() {
        return readValue(decodeString(""), false);
    }

    public boolean isCrashHandling() {
        return readValue(xorDecode(""), false);
    }

    public boolean isPasswordMasking() {
        return readValue(decodeString(""), false);
    }

    public boolean isPiiRedacted() {
        return readValue(xorDecode(""), false);
    }

    public boolean isInternalTesting() {
        return readValue(decodeString(""), false);
    }

    public boolean isSecureWindowRecording() {
        return readValue(xorDecode(""), false);
    }

    public boolean isSessionRecording() {
        return readValue(decodeString(""), false);
    }

    public boolean isProductionMode() {
        return readValue(decodeString(""), false);
    }

    public boolean isAppIconSaving() {
        return readValue(xorDecode(""), false);
    }

    public boolean isNetworkLimited() {
        return readValue(decodeString(""), false);
    }

    public boolean isOfflineMode() {
        return readValue(xorDecode(""), false);
    }

    public boolean isSslPinned() {
        return readValue(xorDecode(""), false);
    }

    public boolean isVideoEnabled() {
        return readValue(xorDecode(""), false);
    }

    public boolean isAudioEnabled() {
        return readValue(xorDecode(""), false);
    }

    public boolean isCameraEnabled() {
        return readValue(xorDecode(""), false);
    }

    public boolean isFlushOnExit() {
        return readValue(xorDecode(""), false);
    }

    public boolean isFlushOnWifi() {
        return readValue(xorDecode(""), true);
    }

    public boolean isScreenshotOnError() {
        return readValue(xorDecode(""), false);
    }

    public boolean isVideoEncrypted() {
        return readValue(xorDecode(""), false);
    }

    public boolean isWindowInterception() {
        return readValue(decodeString(""), true);
    }

    public List<ImageCaptureRule> getRules() {
        return rules;
    }

    /**
     * Defaults to true and returns a boxed Boolean; like the other boolean getters, it needs the
     * stored value to be a JSON boolean.
     */
    public Boolean isWifiOnly() {
        return readValue(xorDecode(""), true);
    }
}
