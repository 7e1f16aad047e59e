/*
 * Finds the on-screen rectangles to mask in each root view and stores them in rectCache, keyed by
 * root view and then by a weak reference to the masked view. scanViews clears the cache, then for
 * each root either masks the whole root when its window is secure or walks its tree with traverse.
 * shouldMask applies its rules in order: blocked ids and views are excluded first, then password
 * and text-input masking, configured classes, and finally sensitive ids and views. Each set is
 * locked on itself, and removeView moves a view from the blocked set to the sensitive set.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class ViewMasker {
	/**
	 * WeakReference compares by identity, so lookups and duplicate checks in these sets compare
	 * the referents instead of calling contains.
	 */
	private HashSet<WeakReference<View>> sensitiveViews = new HashSet<>();
	private HashSet<WeakReference<View>> blockedViews = new HashSet<>();
	private HashSet<Integer> sensitiveIds = new HashSet<>();
	private HashSet<Integer> blockedIds = new HashSet<>();
	/**
	 * Maps root view to masked view to screen rect; a null inner key marks a whole-root mask for a
	 * secure window.
	 */
	private HashMap<View, HashMap<WeakReference<View>, Rect>> rectCache = new HashMap<>();
	private static ViewMasker instance;
	
	private boolean shouldMask(View view) {
		synchronized (blockedIds) {
			// Blocked entries win over every masking rule below.
			if (blockedIds.contains(view.getId())) {
				AppLog.log(0, Logger.decodeText(""), ViewUtils.describeView(view));
				return false;
			}
		}
		
		synchronized (blockedViews) {
			for (Iterator<WeakReference<View>> it = blockedViews.iterator(); it.hasNext();) {
				WeakReference<View> weak = it.next();
				if (weak.get() != null && weak.get().equals(view)) {
					AppLog.log(0, Logger.decodeText(""), ViewUtils.describeView(view));
					return false;
				}
			}
		}

		if (RemoteConfig.getInstance().isPasswordMasking() && EditText.class.isInstance(view)){
			final EditText editText = (EditText)view;			
			// hasFlag needs every bit of the combined mask: TYPE_CLASS_TEXT 0x1 with
			// TYPE_TEXT_VARIATION_PASSWORD 0x80 needs both bits of 0x81 set.
			if (hasFlag(editText.getInputType(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
				hasFlag(editText.getInputType(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
				hasFlag(editText.getInputType(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
				hasFlag(editText.getInputType(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
				AppLog.log(0, Logger.decodeText(""), ViewUtils.describeView(view));			
				return true;
			}
			
		}
		
		// With text-input masking on, every EditText is masked whatever its input type.
		if (RemoteConfig.getInstance().isTextInputMasking() && (EditText.class.isInstance(view) || AutoCompleteTextView.class.isInstance(view))){
			AppLog.log(0, Logger.decodeText(""), ViewUtils.describeView(view));			
			return true;
		}
		
		List<Object> list = RemoteConfig.getInstance().getEntries("");
		if (list != null && !list.isEmpty()) {
			for (final Object obj : list) {
				// Configured entries that are Class objects mask any view that is an instance of
				// them; entries of other kinds are ignored here.
				if (obj != null && obj instanceof Class && ((Class<?>)obj).isInstance(view)) {
					AppLog.log(0, Logger.decodeText(""), ((Class<?>)obj).getName(), ViewUtils.describeView(view));
					return true;
				}
			}			
		}
		
		synchronized (sensitiveIds) {
			// An id match moves the view into sensitiveViews, so the loop below then finds it and
			// returns true.
			if (sensitiveIds.contains(view.getId()))
				removeView(view);
		}
		
		synchronized (sensitiveViews) {
			for (Iterator<WeakReference<View>> it = sensitiveViews.iterator(); it.hasNext();) {
				WeakReference<View> weak = it.next();
				if (weak.get() != null && weak.get().equals(view)) {
					AppLog.log(0, Logger.decodeText(""), ViewUtils.describeView(view));			
					return true;
				}
			}
		}
				
		return false;
	}
	
	/**
	 * When an id is given, entries match by their referent's id and the equality check is skipped;
	 * with a null id they match by equals. Cleared references never match. Matches are gathered
	 * first and removed after the loop so the set is not changed while being iterated.
	 */
	private void removeMatching(HashSet<WeakReference<View>> set, View viewToMatch, Integer IdToMatch) {
		synchronized (set) {
			List<WeakReference<View>> toRemove = new ArrayList<WeakReference<View>>();
			for (Iterator<WeakReference<View>> it = set.iterator(); it.hasNext();) {
				WeakReference<View> weak = it.next();
				if (weak.get() != null && IdToMatch != null) {
					if (weak.get().getId() == IdToMatch)
						toRemove.add(weak);
					continue;
				}
				
				if (weak.get() != null && weak.get().equals(viewToMatch)) {
					toRemove.add(weak);
				}
			}

			set.removeAll(toRemove);
		}
	}
	
	/**
	 * True when the latest recorded screen's name equals any configured entry, ignoring case;
	 * false for no entries or no screen yet.
	 */
	public boolean matchesCurrentScreen() {
		List<Object> entries = RemoteConfig.getInstance().getEntries("");
		if (entries == null || entries.isEmpty()) return false;
		final NamedEvent currentScreen = DataBuffer.getInstance().getLatestScreen();

		for (Object item : entries)
			if (currentScreen != null && currentScreen.getName().equalsIgnoreCase(item.toString()))
				return true;
		
		return false;
	}
	
	private ViewMasker() {		
	}
	
	public void clearCache() {
		synchronized (rectCache) {
			rectCache.clear();
		}
	}

	/**
	 * Adds the view only when no live reference already points to an equal view.
	 */
	private void addToSet(HashSet<WeakReference<View>> set, View view) {
		synchronized (set) {
			for (Iterator<WeakReference<View>> it = set.iterator(); it.hasNext();) {
				WeakReference<View> weak = it.next();
				if (weak.get() != null && weak.get().equals(view)) { //Already added
					return;
				}
			}
			
			set.add(new WeakReference<View>(view));
		}
	}
	
	/**
	 * Checks roots from the last one toward the view's own root and stops there. For roots [A, B,
	 * C] and a view in B, only C is checked, and the view counts as occluded when C's screen rect
	 * fully contains it.
	 */
	private boolean isOccluded(View view, List<View> viewList) {
		if (RemoteConfig.getInstance().isOcclusionIgnored()){ 
			return false;
		}
		
		for (int i = viewList.size() - 1; i >= 0; i--) { //Assuming that the last view is above all others
			View check = viewList.get(i);
			if (view.getRootView() == check)
				break;

			Rect screenRect = ViewUtils.getScreenRect(check);
			Rect viewScreenRect = ViewUtils.getScreenRect(view);

			if (screenRect.contains(viewScreenRect))
				return true;
		}

		return false;
	}

	public void scanViews(List<View> rootViews) {		
		// The cache is cleared before the session check, so an inactive session leaves it empty.
		synchronized (rectCache) {
			rectCache.clear();
		}
		
		if (!SessionTracker.getInstance().isActive())
			return;
		
		if (rootViews == null || rootViews.isEmpty())
			return;

		for (int i = 0; i < rootViews.size(); i++) {
			View rootView = rootViews.get(i);			
			// A secure root is masked whole, so its children are not traversed.
			if (handleSecureWindow(rootView))
				continue;
			
			if (rootView.isShown()) {				
				traverse(rootView, rootViews, rootView);
			}
		}
	}

	/**
	 * Returns true only when the root's window has FLAG_SECURE and secure-window recording is off;
	 * a root with no tracked holder or window is never treated as secure.
	 */
	private boolean handleSecureWindow(View rootView) {
		ViewInterceptor holder = WindowTracker.getInstance().findHolder(rootView);
		if (holder != null) {
			Window window = holder.getWindow();		            			
			if (window != null) {
				WindowManager.LayoutParams attributes = window.getAttributes();
				if (attributes != null &&
						(attributes.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0 &&
						!RemoteConfig.getInstance().isSecureWindowRecording()) {
					AppLog.log(0, Logger.decodeText(""), ViewUtils.describeView(rootView));
					putRect(rootView, null, ViewUtils.getScreenRect(rootView));
					return true;
				}
			}
		}
		
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void traverse(View view, List<View> rootViews, View rootView) {
		// Children are visited before their parent, and each masked view gets its own rect under
		// the same root key.
		if (view instanceof ViewGroup) {
			final ViewGroup viewGroup = (ViewGroup)view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {								
				traverse(viewGroup.getChildAt(i), rootViews, rootView);
			}
		}
				
		if (shouldMask(view) && view.isShown()) {						
			// Before Honeycomb there is no getAlpha, so the transparency check is skipped; on
			// later versions, fully transparent views are not masked.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !(view.getAlpha() <= 0)) {
				// With upload enabled, every masked view is recorded; otherwise only views with a
				// visible corner that no later root fully covers are recorded.
				boolean shouldReport = RemoteConfig.getInstance().isUploadEnabled();
				if (!shouldReport && ViewUtils.hasVisibleCorner(view)) {
					shouldReport = !isOccluded(view, rootViews);
				}
				
				if (shouldReport)
					putRect(rootView, view, ViewUtils.getScreenRect(view));
			}
		}
	}
	
	public static synchronized ViewMasker getInstance() {
		if (instance == null) {
			instance = new ViewMasker();
		}
		
		return instance;
	}
	
	/**
	 * Unblocks the view and marks it sensitive, so shouldMask masks it on the next scan.
	 */
	public void removeView(View view) {
		removeViewFrom(blockedViews, view);
		
		addToSet(sensitiveViews, view);
	}
	
	private void putRect(View root, View view, Rect rect) {				
		synchronized (rectCache) {			
			// The inner map is created on the first rect stored for a root.
			if (!rectCache.containsKey(root))
				rectCache.put(root, new HashMap<WeakReference<View>, Rect>());
			
			rectCache.get(root).put(view != null ? new WeakReference<View>(view) : null, rect);
		}
	}
	
	private boolean hasFlag(int inFlags, int flag) {
		return (inFlags & flag) == flag;
	}
	private void removeViewFrom(HashSet<WeakReference<View>> set, View view) {
		removeMatching(set, view, null);		
	}
	

	/**
	 * Returns the live map the scan fills, not a copy; the methods here lock on it when changing
	 * it.
	 */
	public HashMap<View, HashMap<WeakReference<View>, Rect>> getRectCache(){
		return rectCache;
	}
}
