/*
 * Keeps an ordered list of wrappers for the app's on-screen windows by reading root views from a
 * window manager object reached through reflection. start() resolves that object once and launches
 * a 200 ms poller whose callback runs runUpdate under lock. When no scan has happened since the
 * last cycle, runUpdate hands updateTask to TaskRunner.runOnUiThreadAndWait; refreshViews then
 * matches candidate roots against trackedViews by position, picks the focused wrapper and calls
 * the listener. Each cycle also tracks window frames in multi-window mode or system UI flag flips,
 * and reports orientation changes. stop() halts the poller and clears the list on a separate task
 * under the same lock.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks all open windows (Activities, Dialogs, PopupWindows).
 * Uses reflection to obtain the window manager object and poll for
 * window changes at a fixed interval.
 */
class WindowTracker implements ViewListCallback
{
    private static WindowTracker instance;

    // ---- Reflected objects ----
    private Object windowManager;

    // ---- Listeners & callbacks ----
    private ViewScanListener listener = null;
    /**
     * Root view classes whose instances become candidates; filled in the constructor according to
     * API level.
     */
    private ArrayList<Class<?>> viewClasses = null;
    /**
     * Root classes that are recognised but not tracked; collectCandidates appends every
     * unrecognised class here, so each unknown class is logged only once.
     */
    private ArrayList<Class<?>> containerClasses = null;

    // ---- View state ----
    private final ArrayList<ViewInterceptor> trackedViews = new ArrayList<>();
    /**
     * Holds the filtered roots of one scan only; updateTask clears it in its finally block, so
     * nothing outside refreshViews may rely on its contents.
     */
    private final ArrayList<Object> candidateViews = new ArrayList<>();
    /**
     * Weak references, so the tracker never keeps a dialog layout or a wrapper alive after its
     * window goes away.
     */
    private WeakReference<LinearLayout> layoutRef = null;
    private WeakReference<ViewInterceptor> focusedViewRef = null;

    // ---- Scheduling ----
    private PeriodicScheduler poller;
    /**
     * Runs refreshViews; it is run through scheduleUpdate, both by the poller and by outside
     * callers.
     */
    private final PeriodicTask updateTask;

    // ---- State flags ----
    private int retryCount = 0;
    /**
     * Set by refreshViews and cleared at the end of every poll cycle, so a scan started from
     * outside between two cycles makes the next cycle skip its own scan.
     */
    private boolean scanned = false;
    private volatile boolean running = false;
    /**
     * Elapsed time at which the last poll cycle started; isStale compares against it.
     */
    private volatile long lastCheckTime = 0;

    // ---- Display state ----
    private Orientation currentMode = Orientation.DEFAULT;

    // ---- Multi-window tracking ----
    private final Rect lastRect = new Rect();
    /**
     * Time at which lastRect last changed, in SessionTracker elapsed time.
     */
    private long rectStableSince;
    /**
     * Ensures a stable multi-window frame is reported once, not on every cycle.
     */
    private boolean rectReported = false;
    /**
     * Result from the previous cycle, because updateLayoutState assigns it only after trackRect or
     * applySystemUi has read it.
     */
    private boolean inMultiWindow = false;
    /**
     * Both start at zero, so the first check after a tracked flag is already set counts as a
     * change.
     */
    private int lastSystemUiVisibility;
    private int lastWindowFlags;

    // ---- Synchronization ----
    private Object lock = new Object();

    // ---- Diagnostics ----
    private volatile Stopwatch updateTimer = StatCache.getInstance().getOrCreate(TapDetector.xorDecode( ""));

    // ==== Constructor ====

    private WindowTracker()
    {
        viewClasses = new ArrayList<>();
        containerClasses = new ArrayList<>();

        // Any exception from a scan is logged and swallowed here, so one failed scan never stops
        // the poller.
        updateTask = new PeriodicTask()
        {
            @Override
            public void execute()
            {
                try
                {
                    refreshViews();
                }
                catch (Exception e)
                {
                    Logger.logException(e, FeatureChecker.decodeText( ""));
                }
                finally
                {
                    candidateViews.clear();
                }
            }
        };

        // Register known root view classes (varies by API level)
        try
        {
            // Two root classes are registered on every API branch; a class that cannot be loaded
            // jumps to the catch, leaving the classes registered before it in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                viewClasses.add(Class.forName( ""));
                viewClasses.add(Class.forName(FeatureChecker.decodeText( "")));
            }
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
            {
                viewClasses.add(Class.forName(TapDetector.xorDecode( "")));
                viewClasses.add(Class.forName(FeatureChecker.decodeText( "")));
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                viewClasses.add(Class.forName(TapDetector.xorDecode( "")));
                viewClasses.add(Class.forName(FeatureChecker.decodeText( "")));
            }

            // Register root classes that are known but not tracked
            containerClasses.add(LinearLayout.class);
            // LinearLayout is always a container; at most one more class is added, picked by the
            // highest matching API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                containerClasses.add(Class.forName(TapDetector.xorDecode( "")));
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                containerClasses.add(Class.forName(FeatureChecker.decodeText( "")));
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                containerClasses.add(Class.forName(TapDetector.xorDecode( "")));
            }
        }
        catch (ClassNotFoundException e)
        {
            Logger.logException(e, FeatureChecker.decodeText( ""));
        }
    }

    // ==== Singleton ====

    public static synchronized WindowTracker getInstance()
    {
        // Lazily creates the one instance; getInstance is synchronized, so two threads cannot
        // create two trackers.
        if (instance == null)
        {
            instance = new WindowTracker();
        }
        return instance;
    }

    // ==== Start / Stop ====

    public synchronized void start() throws Exception
    {
        // A second start while running does nothing, so the poller is never started twice.
        if (running)
        {
            return;
        }

        try
        {
            // The window manager object is resolved once and kept across stop and start; if
            // resolution throws, the error is logged and rethrown and running stays false.
            if (windowManager == null)
            {
                resolveWindowManager();
            }
        }
        catch (Exception e)
        {
            Logger.logException(e, TapDetector.xorDecode( ""));
            throw e;
        }

        // Per-session state is reset so a restart does not carry over the scan flag, retry count,
        // focus or multi-window frame from the last run.
        scanned = false;
        retryCount = 0;
        currentMode = DeviceInfo.getDisplayCache().getOrientation(true);
        layoutRef = null;
        focusedViewRef = null;
        lastRect.setEmpty();
        rectStableSince = 0;
        rectReported = false;

        // The poll callback takes lock, the same monitor used by clearViewsAsync, so clearing
        // never overlaps a poll cycle.
        poller = new PeriodicScheduler(new PeriodicTask()
        {
            @Override
            public void execute() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException
            {
                synchronized (lock)
                {
                    runUpdate();
                }
            }
        }, 200);
        poller.start();

        // Set only after the poller has started, so a failure above leaves the tracker startable
        // again.
        running = true;
    }

    public synchronized void stop()
    {
        // Timing statistics are logged before the poller stops.
        updateTimer.logStats();
        if (poller != null)
        {
            poller.stop();
        }
        // Wrappers are cleared on a separate task rather than inline, and it waits on lock for any
        // cycle in progress.
        clearViewsAsync();
        running = false;
    }

    // ==== Window Manager Resolution ====

    /**
     * Resolve the underlying window manager object via reflection,
     * unwrapping wrapper services through their fields.
     */
    private void resolveWindowManager() throws Exception
    {
        // Starts from the system window service and unwraps it until it is an instance of the
        // reflected manager class.
        Object windowService = AppseeApplication.getApplication().getSystemService(TapDetector.xorDecode( ""));
        Class<?> windowManagerClass = Class.forName(FeatureChecker.decodeText( ""));

        if (windowManagerClass == null)
        {
            AppLog.log(3, TapDetector.xorDecode( ""));
            throw new Exception(FeatureChecker.decodeText( ""));
        }

        Object current = windowService;
        // Each pass either replaces the service with a field read from a known wrapper class or
        // gives up by setting it to null, which ends the loop.
        while (current != null && !windowManagerClass.isInstance(windowService))
        {
            if (windowService.getClass().getName().equals(TapDetector.xorDecode( "")))
            {
                windowService = ReflectUtil.getField(windowService, FeatureChecker.decodeText( ""));
                current = windowService;
            }
            else
            {
                AppLog.logFormatted(3, TapDetector.xorDecode( ""), windowService.getClass().getName());
                current = windowService = null;
            }
        }

        windowManager = (WindowManager) windowService;

        // On API 17 and later, one more field is read from the unwrapped object to get the object
        // that holds the root views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && windowManager != null)
        {
            windowManager = ReflectUtil.getField(windowManager, FeatureChecker.decodeText( ""));
        }

        // Ends with an exception when unwrapping or the field read leaves nothing, so start()
        // fails rather than polling a null manager.
        if (windowManager == null)
        {
            throw new Exception(TapDetector.xorDecode( ""));
        }
    }

    // ==== Update Loop ====

    /**
     * Main poll callback: runs every 200 milliseconds.
     */
    private void runUpdate() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException
    {
        try
        {
            // Records the cycle start before any work, so isStale sees the poller is alive even if
            // this cycle throws.
            lastCheckTime = DeviceInfo.getElapsedRealtime();
            updateTimer.start();

            DeviceInfo.getDisplayCache().refreshAll();

            // Because scanned is cleared right after, every cycle scans unless refreshViews
            // finished from another caller since the previous cycle.
            if (!scanned)
            {
                scheduleUpdate();
            }
            scanned = false;

            // Frame tracking runs after the scan so it sees the focused wrapper chosen by this
            // cycle.
            updateLayoutState();
            refreshMode();

            // Let dependent monitors update their state
            ForegroundMonitor.getInstance().checkScreenOff();
            KeyboardMonitor.getInstance().updateKeyboardState();
        }
        finally
        {
            updateTimer.stop();
        }
    }

    /**
     * Update rectangle tracking and system UI flags.
     */
    private void updateLayoutState() throws IllegalAccessException, NoSuchFieldException
    {
        // Frame tracking is skipped when the remote config's web view tracking flag is on or no
        // session is active.
        if (RemoteConfig.getInstance().isWebViewTracking() || !SessionTracker.getInstance().isActive())
        {
            return;
        }

        ViewInterceptor focused = getFocusedViewHolder();
        if (focused == null)
        {
            return;
        }

        // Capture initial screen dimensions if not yet set
        if (SessionTracker.getInstance().getScreenRect() == null)
        {
            AppLog.log(1, FeatureChecker.decodeText( ""));
            SessionTracker.getInstance().setScreenRect(ViewUtils.getWindowFrame(focused));
        }

        if (isInMultiWindow())
        {
            trackRect(focused);
            inMultiWindow = true;
        }
        else
        {
            applySystemUi(focused);
            inMultiWindow = false;
        }
    }

    // ==== View Scanning ====

    /**
     * Scan current windows via reflection, match against tracked list,
     * add new views or clean up removed ones.
     */
    private void refreshViews() throws Exception
    {
        // May be null after a failed field read; both helpers then return early, the candidate
        // list stays empty and the loop below removes every tracked wrapper.
        Object[] windowRoots = fetchRootViews();

        findFocusLayout(windowRoots);
        collectCandidates(windowRoots);

        int candidateCount = candidateViews.size();

        int windowIndex = 0;
        // The bound is re-read on each pass because both lists shrink inside the loop. For
        // example, with 2 candidates and 3 tracked: indices 0 and 1 are matched, then at index 2
        // the extra wrapper is removed, both counters step back and the loop ends at max(2, 2).
        for (int i = 0; i < Math.max(candidateCount, trackedViews.size()); i++, windowIndex++)
        {
            // Candidates are used up, so the tracked wrapper at this index has no window left and
            // is dropped; index and counter step back so the same slot is checked again.
            if (windowIndex >= candidateCount)
            {
                removeViewAt(windowIndex--);
                i--;
                continue;
            }

            View targetView = (View) candidateViews.get(windowIndex);
            Object targetObj = ViewUtils.readHiddenField(targetView);

            // A root with no readable window object is dropped from the candidates, and the same
            // index is tried with the next candidate.
            if (targetObj == null)
            {
                AppLog.logFormatted(2, FeatureChecker.decodeText( ""), targetView.getClass().getName());
                candidateViews.remove(windowIndex--);
                candidateCount--;
                i--;
                continue;
            }

            // trackedViews mirrors candidateViews by index: the same target means the wrapper is
            // only refreshed, a different one is replaced in place, and indices past the end get
            // new wrappers.
            if (windowIndex < trackedViews.size())
            {
                if (targetObj.equals(trackedViews.get(windowIndex).getTarget()))
                {
                    trackedViews.get(windowIndex).notifyViewsChanged();
                }
                else
                {
                    AppLog.logFormatted(1, TapDetector.xorDecode( ""), windowIndex);
                    removeViewAt(windowIndex);
                    insertViewHolder(windowIndex, targetObj, targetView);
                    AppLog.log(1, FeatureChecker.decodeText( ""));
                }
            }
            else
            {
                insertViewHolder(windowIndex, targetObj, targetView);
            }
        }

        if (listener != null)
        {
            // A scan that finds no windows while the app is not in or heading to the background is
            // logged as a warning.
            if (candidateCount == 0 && !ForegroundMonitor.getInstance().isPendingBackground() && !ForegroundMonitor.getInstance().isBackground())
            {
                AppLog.log(2, TapDetector.xorDecode( ""));
            }
            // The focus choice runs before onUpdate, so the listener sees this scan's focused
            // wrapper.
            pickFocusedView();
            listener.onUpdate();
        }

        // Receives the count after unreadable roots were removed.
        ForegroundMonitor.getInstance().onWindowCount(candidateCount);
        scanned = true;
    }

    /**
     * Create and insert a new ViewInterceptor for a discovered window.
     * Reuses the existing wrapper if the window's callback already has one attached.
     */
    private void insertViewHolder(int position, Object target, View targetView) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        ViewInterceptor outerHolder = null;

        // If the window's callback is already a WindowCallbackWrapper whose outer wrapper targets
        // this same view, that wrapper is reused instead of a new one being made.
        if (target instanceof Window && ((Window) target).getCallback() instanceof WindowCallbackWrapper)
        {
            outerHolder = ((WindowCallbackWrapper) ((Window) target).getCallback()).getOuter();
            if (!targetView.equals(outerHolder.getTargetView()))
            {
                outerHolder = null;
            }
        }

        if (outerHolder == null)
        {
            outerHolder = new ViewInterceptor(target, targetView, this);
        }

        trackedViews.add(position, outerHolder);

        // The listener is told about reused wrappers as well as new ones.
        if (listener != null)
        {
            listener.onViewAdded(outerHolder);
        }
    }

    // ==== View Discovery ====

    /**
     * Read the root views from the window manager via reflection.
     */
    public Object[] fetchRootViews() throws Exception
    {
        Object roots = ReflectUtil.getField(windowManager, FeatureChecker.decodeText( ""));

        if (roots instanceof Object[])
        {
            return (Object[]) roots;
        }
        if (roots instanceof List)
        {
            return ((List<?>) roots).toArray();
        }

        // Neither an array nor a List: the scan yields null. The count is reset only by start, so
        // the fifth such failure since start throws instead.
        retryCount++;
        if (retryCount > 4)
        {
            throw new Exception(TapDetector.xorDecode( ""));
        }
        return null;
    }

    /**
     * Filter discovered roots to known root view classes; record unknown classes.
     */
    private void collectCandidates(Object[] windowRoots)
    {
        candidateViews.clear();

        // An empty or null root array leaves the candidate list empty.
        if (windowRoots == null || windowRoots.length <= 0)
        {
            return;
        }

        for (Object candidate : windowRoots)
        {
            if (candidate == null)
            {
                continue;
            }

            boolean matched = false;

            // A root is added once for every registered class it is an instance of.
            for (Class<?> viewClass : viewClasses)
            {
                if (viewClass.isInstance(candidate))
                {
                    candidateViews.add(candidate);
                    matched = true;
                }
            }

            if (matched)
            {
                continue;
            }

            // Container classes match by exact class, not instanceof, so a subclass of a container
            // counts as unknown.
            for (Class<?> containerClass : containerClasses)
            {
                if (containerClass.equals(candidate.getClass()))
                {
                    matched = true;
                }
            }

            // Unknown root classes are logged and then remembered as containers, so the same class
            // is not logged again.
            if (!matched)
            {
                AppLog.logFormatted(1, TapDetector.xorDecode( ""), candidate.getClass().getName());
                containerClasses.add(candidate.getClass());
            }
        }
    }

    // ==== View List Management ====

    private void removeViewAt(int position)
    {
        trackedViews.remove(position);
    }

    private void clearViewsAsync()
    {
        // Runs through TaskRunner.runSafely so the clear is done on that task rather than in the
        // caller.
        TaskRunner.runSafely(new PeriodicTask()
        {
            @Override
            public void execute()
            {
                synchronized (lock)
                {
                    trackedViews.clear();
                }
            }
        });
    }

    // ==== Multi-Window Tracking ====

    /**
     * Check whether any shown tracked Activity is in multi-window mode (API 24+).
     */
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isInMultiWindow() throws IllegalAccessException, NoSuchFieldException
    {
        // Returns false up to API 23, since isInMultiWindowMode exists from API 24 on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
        {
            return false;
        }

        for (ViewInterceptor holder : getViewHolders())
        {
            View view = holder.getTargetView();
            Window.Callback callback = holder.resolveCallback();

            // Only shown views whose window callback is an Activity are asked; dialogs and other
            // callbacks are ignored.
            if (view != null && view.isShown() && callback != null && callback instanceof Activity)
            {
                if (((Activity) callback).isInMultiWindowMode())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Track rectangle changes while in multi-window mode.
     */
    private void trackRect(ViewInterceptor holder) throws IllegalAccessException, NoSuchFieldException
    {
        Rect currentRect = ViewUtils.getWindowFrame(holder);
        long now = SessionTracker.getInstance().getElapsedTime();

        // The frame counts as unchanged only if it matches and the previous cycle was also in
        // multi-window mode, so entering multi-window always restarts the timer.
        if (lastRect.equals(currentRect) && inMultiWindow)
        {
            // Rectangle unchanged: report it once it has held for the configured interval
            if (rectStableSince + RemoteConfig.getInstance().getPollIntervalMs() <= now && !rectReported)
            {
                rectReported = true;
                SessionTracker.getInstance().addRectEvent(lastRect, rectStableSince);
            }
        }
        else
        {
            // Rectangle changed
            lastRect.set(currentRect);
            rectStableSince = now;
            rectReported = false;
        }
    }

    /**
     * Report the window frame when layout-limit or navigation-hiding flags change.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applySystemUi(ViewInterceptor holder) throws IllegalAccessException, NoSuchFieldException
    {
        // System UI checks run only on dual-screen devices.
        if (!DeviceInfo.isDualScreen())
        {
            return;
        }

        boolean changed = false;

        // Check window LayoutParams flags for FLAG_LAYOUT_NO_LIMITS
        Object target = holder.getTarget();
        if (target != null && target instanceof Window && ((Window) target).getAttributes() != null)
        {
            int currentFlags = ((Window) target).getAttributes().flags;
            if (currentFlags != lastWindowFlags)
            {
                // XOR keeps only the bits that flipped; for example, going from 0 to a value
                // holding FLAG_LAYOUT_NO_LIMITS leaves that bit set in the diff, which marks a
                // change.
                int diff = lastWindowFlags ^ currentFlags;
                lastWindowFlags = currentFlags;
                if ((diff & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0)
                {
                    changed = true;
                }
            }
        }

        // Check View SystemUiVisibility for SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // The stored visibility is updated on every call, so a flip is reported once, not on
            // each cycle.
            int currentVis = holder.getTargetView().getSystemUiVisibility();
            int diff = lastSystemUiVisibility ^ currentVis;
            lastSystemUiVisibility = currentVis;
            if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0)
            {
                changed = true;
            }
        }

        // inMultiWindow still true here means the last cycle was in multi-window mode, so the
        // frame is also reported on the first cycle after leaving it.
        if (changed || inMultiWindow)
        {
            SessionTracker.getInstance().addRectEvent(ViewUtils.getWindowFrame(holder), SessionTracker.getInstance().getElapsedTime());
        }
    }

    // ==== Focus Detection ====

    /**
     * Select the best window to track based on focus, visibility, and window type.
     */
    private void pickFocusedView()
    {
        // Focus always wins over window type. Among windows with the same focus state, the highest
        // type wins, and the later wrapper wins a tie because the test uses >=.
        boolean foundFocus = false;
        int highestType = -1;
        ViewInterceptor bestCandidate = null;
        View targetView;

        List<ViewInterceptor> holders = getViewHolders();
        for (ViewInterceptor holder : holders)
        {
            Window window = holder.getWindow();
            targetView = holder.getTargetView();

            // Wrappers without a window or view, hidden views, popups and duplicate targets are
            // never chosen.
            if (window == null || targetView == null)
            {
                continue;
            }
            if (!targetView.isShown())
            {
                continue;
            }
            if (!isUniqueWindow(holder))
            {
                continue;
            }

            // Prefer focused window; among equals, prefer higher window type
            if (foundFocus == targetView.hasWindowFocus())
            {
                if (window.getAttributes().type >= highestType)
                {
                    highestType = window.getAttributes().type;
                    foundFocus |= targetView.hasWindowFocus();
                    bestCandidate = holder;
                }
            }
            else if (targetView.hasWindowFocus())
            {
                highestType = window.getAttributes().type;
                foundFocus |= targetView.hasWindowFocus();
                bestCandidate = holder;
            }
        }

        // Diagnostic logging when no window selected
        if (bestCandidate == null && !ForegroundMonitor.getInstance().isPendingBackground() && !ForegroundMonitor.getInstance().isBackground())
        {
            List<String> details = new ArrayList<>();
            for (ViewInterceptor h2 : holders)
            {
                targetView = h2.getTargetView();
                boolean visible = targetView != null && targetView.isShown();
                Object windowContext = h2.getTarget();
                String className = windowContext == null ? FeatureChecker.decodeText( "") : windowContext.getClass().getName();
                details.add(String.format(TapDetector.xorDecode( ""), className, visible));
            }
            AppLog.logFormatted(2, FeatureChecker.decodeText( ""), details);
        }

        // Log the selection
        AppLog.logFormatted(0, TapDetector.xorDecode( ""), bestCandidate != null ? bestCandidate.toString() : FeatureChecker.decodeText( ""), describeViews());

        // Update focused view reference
        ViewInterceptor currentFocused = focusedViewRef != null ? focusedViewRef.get() : null;
        // The reference is replaced only when the choice differs; a null choice stores a reference
        // to null, so getFocusedViewHolder returns null.
        if (currentFocused == null || currentFocused != bestCandidate)
        {
            focusedViewRef = new WeakReference<>(bestCandidate);
        }
    }

    /**
     * Returns true if the holder's target is not a PopupWindow and no
     * earlier holder in the list wraps the same target.
     */
    private boolean isUniqueWindow(ViewInterceptor holder)
    {
        if (holder == null)
        {
            return false;
        }

        Object holderTarget = holder.getTarget();
        if (holderTarget instanceof PopupWindow)
        {
            return false;
        }

        List<ViewInterceptor> holders = getViewHolders();
        // Only wrappers before this one are compared, so the first wrapper of a duplicated target
        // counts as unique and later ones do not.
        int holderIndex = holders.indexOf(holder);
        int windowIndex = 0;
        for (int i = 0; i < holderIndex; i++, windowIndex++)
        {
            if (holders.get(windowIndex).getTarget().equals(holder.getTarget()))
            {
                return false;
            }
        }

        return true;
    }

    // ==== Accessors ====

    public List<ViewInterceptor> getViewHolders()
    {
        // A read-only view over the live list, not a copy, so it reflects later scans.
        return Collections.unmodifiableList(trackedViews);
    }

    public ViewInterceptor getFocusedViewHolder()
    {
        return focusedViewRef != null ? focusedViewRef.get() : null;
    }

    /**
     * Re-scan views on the UI thread.
     */
    public void scheduleUpdate()
    {
        // Runs a scan on the UI thread; when it succeeds it sets scanned, which makes the next
        // poll cycle skip its own scan.
        TaskRunner.runOnUiThreadAndWait(updateTask);
    }

    /**
     * Find the ViewInterceptor that owns the given View.
     */
    public ViewInterceptor findHolder(View view)
    {
        for (ViewInterceptor holder : getViewHolders())
        {
            // Matches by identity, not equals.
            if (holder.getTargetView() == view)
            {
                return holder;
            }
        }
        return null;
    }

    public void setListener(ViewScanListener listener)
    {
        this.listener = listener;
    }

    public int getUpdateCount()
    {
        return updateTimer.getCount();
    }

    public boolean isStale()
    {
        // True when no poll cycle has started within the idle timeout, for example after stop or a
        // stalled poller.
        return DeviceInfo.getElapsedRealtime() - lastCheckTime > RemoteConfig.getInstance().getIdleTimeoutMs();
    }

    // ==== Mode Change ====

    /**
     * Check for orientation/mode change and notify listener.
     */
    private void refreshMode()
    {
        try
        {
            Orientation newMode = DeviceInfo.getDisplayCache().currentOrientation();

            // KeyboardMonitor is told before the listener.
            if (newMode != currentMode)
            {
                KeyboardMonitor.getInstance().onModeChanged(newMode);
                if (listener != null)
                {
                    listener.onModeChanged(newMode);
                }
            }
            // Stored on every cycle, so each change is reported exactly once.
            currentMode = newMode;
        }
        catch (Exception e)
        {
            Logger.logException(e, FeatureChecker.decodeText( ""));
        }
    }

    // ==== Callbacks (from ViewListCallback) ====

    @Override
    public void onViewsChanged(ViewInterceptor holder, List<View> views)
    {
        if (listener != null)
        {
            // Passes the wrapper's change on to the listener; nothing happens while no listener is
            // set.
            listener.onViewsChanged(holder, views);
        }
    }

    // ==== Layout Detection ====

    /**
     * Search discovered roots for LinearLayouts carrying a message.
     * If a new one is found, notify the listener with the message text.
     */
    private void findFocusLayout(Object[] windowRoots)
    {
        if (windowRoots == null || windowRoots.length <= 0)
        {
            return;
        }

        boolean foundLayout = false;

        for (Object candidate : windowRoots)
        {
            if (!(candidate instanceof LinearLayout))
            {
                continue;
            }

            String message = ViewUtils.getDialogMessage((LinearLayout) candidate);
            if (message == null)
            {
                continue;
            }

            foundLayout = true;
            // A layout that is still the remembered one is not reported again; with no listener
            // set, nothing is remembered or reported.
            if (!candidate.equals(getFocusedLayout()) && listener != null)
            {
                layoutRef = new WeakReference<>((LinearLayout) candidate);
                listener.onLayoutFound(message);
            }
        }

        // Forgetting the layout when none is found means the same layout is reported again if it
        // comes back later.
        if (!foundLayout)
        {
            layoutRef = null;
        }
    }

    private LinearLayout getFocusedLayout()
    {
        return layoutRef != null ? layoutRef.get() : null;
    }

    /**
     * Human-readable summary of all tracked views.
     */
    private String describeViews()
    {
        List<ViewInterceptor> holders = getViewHolders();
        List<String> names = new ArrayList<>();
        for (ViewInterceptor holder : holders)
        {
            names.add(holder.toString());
        }
        // An empty list yields a fixed placeholder instead of an empty join.
        return names.isEmpty() ? TapDetector.xorDecode( "") : StringUtils.joinList(names, FeatureChecker.decodeText( ""));
    }
}
