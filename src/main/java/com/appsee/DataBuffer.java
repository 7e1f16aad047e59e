/*
 * Buffers screen transitions and reported events in two lists kept by a lazily created singleton,
 * and changes to those lists happen inside the instance's own lock. addScreen can let listeners
 * rename a resolved screen, and it drops the screen when the rename leaves a blank name. It also
 * skips a screen whose name matches the latest one, and replaces an earlier screen that has the
 * same nonzero start time. addEvent records only while the session is active and sync is enabled.
 * drain hands out both lists and, if asked, replaces the fields with fresh lists so later
 * additions go elsewhere.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.List;

class DataBuffer {

	private static DataBuffer instance;

	private List<NamedEvent> screens;
	private List<ReportSignature> events;
	

	private DataBuffer() {
		screens = new ArrayList<NamedEvent>();
		events = new ArrayList<ReportSignature>();
	}

	public static synchronized DataBuffer getInstance() {
		if(instance == null)
			instance = new DataBuffer();
		return instance;
	}
	
	/**
	 * Returns the live lists, not copies, in the order screens then events.
	 */
	public Object[] drain(boolean clear) {
		Object[] result = new Object[] { screens, events};
		if(clear) {
			synchronized(this) {
				screens = new ArrayList<NamedEvent>();
				events = new ArrayList<ReportSignature>();
			}
		}
		return result;
	}
	
	public void addScreen(String name, EventKind eventType, boolean resolved) {
		name = name == null ? "" : name;

		// Both times are read before listeners run, so the stored start reflects when this call
		// began.
		long absoluteTime = SessionTracker.getInstance().getElapsedTime();
		long relativeTime = SessionTracker.getInstance().getSessionTime();
		// Only resolved screens whose kind is not MANUAL or CUSTOM are offered to listeners, which
		// may rewrite the name held in the shared holder.
		if(resolved && !isTrackedType(eventType)) {
			final TextHolder resolvedScreenName = new TextHolder(name);
			TaskRunner.dispatchEvent(new EventCallback() {

				@Override
				public void onEvent(Listener listener) {
					listener.onChunk(resolvedScreenName);
				}
			}, false);
			if(StringUtils.isBlank(resolvedScreenName.getValue())) {
				AppLog.log(1, Logger.decodeText(""));
				return;
			} else {
				// A name changed by a listener is stored as unresolved.
				if(!name.equals(resolvedScreenName.getValue())) {
					name = resolvedScreenName.getValue();
					resolved = false;
				}
			}
		}

		NamedEvent lastScreen = getLatestScreen();
		// Consecutive screens whose names equalsIgnoreCaseTrim treats as equal are recorded once.
		if(lastScreen != null && StringUtils.equalsIgnoreCaseTrim(lastScreen.getName(), name)) {
			AppLog.logFormatted(1, ThirdPartyStore.xorDecode(""), name);
		} else {
			NamedEvent screen = new NamedEvent(name, absoluteTime, resolved, eventType);
			// A negative start is clamped to 0, and an unresolved screen then keeps the
			// session-relative time as its secondary time.
			if(screen.getStartTime() < 0) {
				screen.setStartTime(0);
				if(!resolved) {
					screen.setSecondaryTime(relativeTime);
				}
			} else if(lastScreen != null && lastScreen.getStartTime() == screen.getStartTime() &&
					lastScreen.getStartTime() != 0 && !isTrackedType(lastScreen.getKind())) {
				AppLog.log(1, Logger.decodeText(""));
				// The latest screen is removed and replaced by the new one when it shares a
				// nonzero start time and is not MANUAL or CUSTOM.
				synchronized(this) {
					screens.remove(lastScreen);
				}
			}

			AppLog.logFormatted(1, ThirdPartyStore.xorDecode(""), name, eventType.toString(), screen.getStartTime());
			synchronized(this) {
				screens.add(screen);
			}
		}
	}

	/**
	 * Screens of these two kinds skip listener renaming and are never replaced by a later screen
	 * with the same start.
	 */
	private boolean isTrackedType(EventKind eventType) {
		return eventType == EventKind.MANUAL || eventType == EventKind.CUSTOM;
	}

	/**
	 * When the session is inactive or sync is off, the signature is discarded without logging.
	 */
	public void addEvent(ReportSignature signature, String type) {
		if(SessionTracker.getInstance().isActive() && RemoteConfig.getInstance().isSyncEnabled()) {
			synchronized(this) {
				events.add(signature);
			}
		} else {
			return;
		}
		AppLog.logFormatted(1, ThirdPartyStore.xorDecode(""), signature.getSecondary());
	}

	public void clear() {
		synchronized(this) {
			screens.clear();
			events.clear();
		}
	}

	/**
	 * Reads under the lock and returns null when no screen has been added.
	 */
	public NamedEvent getLatestScreen() {
		NamedEvent lastScreen = null;
		synchronized(this) {
			if(!screens.isEmpty()) {
				lastScreen = screens.get(screens.size() - 1);
			}
		}
		return lastScreen;
	}

}
