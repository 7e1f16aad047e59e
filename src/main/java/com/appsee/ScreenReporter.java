/*
 * Works out which screen, dialog or menu has focus and records each change once.
 * checkCurrentScreen takes the focused holder from WindowTracker, classifies it with
 * getReportType, and builds a key for it: the callback's class name for screens, a hash of title,
 * message and button texts for dialogs, or a hash of item texts for menus and lists. update
 * compares that key with the last one, and only on a change does it store the key with a weak
 * reference to the target, after which the caller adds it to DataBuffer. Nothing runs unless the
 * session is active and screen tracking is on.
 */
package com.appsee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ScreenReporter {
	/**
	 * Key of the last recorded screen; it is null before the first report and after reset().
	 */
	private String lastSignature;
	/**
	 * Held weakly so that tracking a window, menu or holder does not keep it alive; it holds null
	 * after reset().
	 */
	private WeakReference<Object> trackedRef;
	/**
	 * Recomputed on every successful update from the new target; see updateSpecialFlag.
	 */
	private boolean special = false;
	
	private static ScreenReporter instance;
	public static synchronized ScreenReporter getInstance(){
		if (instance == null){
			instance = new ScreenReporter();
		}		
		
		return instance;
	}
	
	private ScreenReporter(){		
	}

	private Object getTarget(){
		if (trackedRef != null){
			return trackedRef.get();
		}
		else{
			return null;
		}
	}
	
	public boolean isSpecial(){
		return special;
	}
	
	/**
	 * A window with a callback is named by the callback's class name, cut to what follows the last
	 * separator when that separator sits past index 0. A window with no callback but containing a
	 * MediaController gets a fixed name. Any other target uses its own class name, and a null
	 * target gives an empty name.
	 */
	private String getSourceName(ViewInterceptor holder) throws IllegalAccessException, NoSuchFieldException{
		String screenName = "";
		Object target = holder.getTarget();
		if (target != null){			
			Window.Callback callback = holder.resolveCallback();
			if (target instanceof Window && callback != null){
				screenName = callback.getClass().getName();
				if (StringUtils.isBlank(screenName))
					return TextDecoder.decode("");

				if (screenName.lastIndexOf(TextDecoder.decode("")) > 0)
					screenName = screenName.substring(screenName.lastIndexOf(TextDecoder.decode("")) + 1);
			}
			else if (target instanceof Window && holder.getTargetView() != null && ViewUtils.containsViewOfType(holder.getTargetView(), MediaController.class)){
				return TextDecoder.decode("");
			}
			else
				screenName = target.getClass().getName();
		}
		
		return screenName;
	}
	
	/**
	 * The key is the view count followed by each menu item title, hashed and then formatted. For
	 * example, three views with titles A and B plus one untitled view give 3AB. An empty view list
	 * is logged and nothing is recorded.
	 */
	private void reportMenu(ViewInterceptor holder, Menu menu) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException{
		if (menu == null || !isEnabled())
			return;

		List<View> views = holder.getViewList();
		if (views == null || views.isEmpty()){
			AppLog.log(0, TextDecoder.decode(""));
			return;
		}
		
		StringBuilder currentItems = new StringBuilder(views.size() * 50);
		currentItems.append(views.size());
		for (View view : views){
			MenuItem item = ViewUtils.getMenuItem(view);
			if (item != null){
				if (item.getTitle() != null)
					currentItems.append(item.getTitle().toString());
			}
		}
		
		String currentKey = String.format(TextDecoder.decode(""), StringUtils.hashString(currentItems.toString()));
		// The menu object itself becomes the tracked target, so reopening the same items under
		// another menu still compares by key.
		if (updateIfChanged(menu, currentKey)) {
			DataBuffer.getInstance().addScreen(currentKey, EventKind.PopupMenu, true);
		}
	}
	
	private void reportDialog(ViewInterceptor holder) throws IllegalAccessException, NoSuchFieldException, NoSuchAlgorithmException{
		Window.Callback callback = holder.resolveCallback();		
		// Only windows whose callback ViewUtils counts as a dialog are handled; anything else is
		// only logged.
		if (holder.getWindow() == null || !ViewUtils.isDialogCallback(callback)){
			AppLog.log(0, TextDecoder.decode(""));
			return;
		}
		
		List<View> possibleButtons = ViewUtils.findAllOfType(holder.getTargetView(), Button.class);
		View firstButton = ViewUtils.firstVisible(possibleButtons);
		// A dialog with no visible button is logged and not recorded.
		if (firstButton == null){
			AppLog.log(0, TextDecoder.decode(""));
		}
		else{
			// The title is read by reflection through a field of the callback and then a field of
			// that object; a value that is not text leaves the title empty.
			Object title = ReflectUtil.getField(ReflectUtil.getField(callback, TextDecoder.decode("")), TextDecoder.decode(""));
			String titleText = "";
			if (title != null && title instanceof CharSequence)
				titleText = title.toString();			

			TextView message = (TextView)holder.getWindow().findViewById(android.R.id.message);
			String messageText = "";
			if (message != null)
				messageText = message.getText().toString();
			
			List<String> buttonText = new ArrayList<String>();
			for (View view : possibleButtons){
				// Only buttons that are shown with a nonzero width and height count, so hidden or
				// collapsed buttons do not change the key.
				if (view != null && view instanceof Button && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 ){
					Button button = (Button)view;
					buttonText.add(button.getText().toString());
				}
			}
			
			ReportSignature signature = new ReportSignature(titleText, messageText, buttonText);
			String currentKey = signature.getHash();
			// Unlike menus and screens, a changed dialog also stores its full signature as an
			// event under its key.
			if (updateIfChanged(holder, currentKey)) {
				DataBuffer.getInstance().addScreen(currentKey, EventKind.Dialog, true);
				DataBuffer.getInstance().addEvent(signature, currentKey);
				AppLog.log(1, TextDecoder.decode(""), currentKey);
			}
		}
	}
	
	/**
	 * A Menu is always a popup menu. An activity window becomes FullLogin when it shows at least
	 * two edit fields and one button, so 2 fields and 1 button gives FullLogin while 1 field and 3
	 * buttons stays Screen. A dialog window becomes Screen for date and time pickers, PopupMenu
	 * when it shows a list, and Dialog otherwise. A PopupWindow is a menu, and every other target
	 * stays Screen.
	 */
	private EventKind getReportType(Object object) throws IllegalAccessException, NoSuchFieldException{
		if (object != null && object instanceof Menu)
			return EventKind.PopupMenu;
		
		EventKind eventKind = EventKind.Screen; 
		// Callers must pass either a Menu or a ViewInterceptor; any other object throws
		// ClassCastException here.
		ViewInterceptor holder = (ViewInterceptor)object;
		Object target = holder.getTarget();
		if (target instanceof Window){
			Window.Callback callback = holder.resolveCallback();
			if (callback instanceof Activity){
				int noOfEditViews = ViewUtils.countVisibleOfType(holder.getTargetView(), EditText.class);
				int noOfButtons = ViewUtils.countVisibleOfType(holder.getTargetView(), Button.class);
				if (noOfEditViews >= 2 && noOfButtons > 0)
					eventKind = EventKind.FullLogin;
				else						
					eventKind = EventKind.Screen;
			}
			else if (ViewUtils.isDialogCallback(callback)){
				// if it's a date/time picker then report dialog as a screen
				if (callback instanceof TimePickerDialog || callback instanceof DatePickerDialog){
					eventKind = EventKind.Screen;
				}
				else{
					// look for a list view
					if (ViewUtils.countVisibleOfType(holder.getTargetView(), AbsListView.class) > 0){
						eventKind = EventKind.PopupMenu;
					}
					else{
						eventKind = EventKind.Dialog;
					}
				}
			}
		}
		else if (target instanceof PopupWindow){
			eventKind = EventKind.PopupMenu;
		}
		
		return eventKind;
	}
		
    public void checkCurrentScreen() throws Exception{    		
		if (!isEnabled())
			return;
	   
    	ViewInterceptor focusedHolder = WindowTracker.getInstance().getFocusedViewHolder();
    	// A missing focused holder is expected only while the app is heading to or sitting in the
    	// background; otherwise it is raised to the caller.
    	if (focusedHolder == null){
    		if (ForegroundMonitor.getInstance().isPendingBackground() || ForegroundMonitor.getInstance().isBackground())
    			return;

    		throw new Exception(TextDecoder.decode(""));
    	}

    	// An open menu takes priority over the window that owns it.
    	Object checkObj = focusedHolder.getMenu();
    	if (checkObj == null)
    		checkObj = focusedHolder;
        EventKind eventKind = getReportType(checkObj);        
        Object lastTarget = getTarget();
		AppLog.log(0, TextDecoder.decode(""), eventKind, lastSignature != null ? lastSignature : TextDecoder.decode(""), lastTarget != null ? lastTarget.toString() : TextDecoder.decode(""));              
        
        switch (eventKind) {
        	case Dialog:
        		reportDialog((ViewInterceptor)checkObj);
        		break;
        		
        	// Menus are keyed from the focused holder's views, while a dialog holding a list is
        	// keyed from the list's item texts.
        	case PopupMenu:
        		if (checkObj instanceof Menu)
        			reportMenu(focusedHolder, (Menu)checkObj);
        		else
        			reportList((ViewInterceptor)checkObj);
        		
        		break;

    		// Screen and FullLogin both land here; they are keyed by source name and keep their
    		// kind in the record.
    		default:
    	    	String currentKey = getSourceName((ViewInterceptor)checkObj);
    	        if (updateIfChanged(checkObj, currentKey)){
            		DataBuffer.getInstance().addScreen(currentKey, eventKind, true);
                	AppLog.log(1, TextDecoder.decode(""), currentKey);
                }
        		
        		break;
        }
    }
    
    private boolean isEnabled(){
    	return SessionTracker.getInstance().isActive() && RemoteConfig.getInstance().isScreenTracking();    	
    }
    
    /**
     * Collects the text of every TextView inside each child of every shown, nonzero-size list,
     * puts the count first and hashes the result, so items Yes and No give 2YesNo. The first
     * visible list only decides whether any work is done; when none is visible, it only logs.
     */
    public void reportList(ViewInterceptor holder) throws IllegalAccessException, NoSuchFieldException, NoSuchAlgorithmException{
		List<View> possibleViews = ViewUtils.findAllOfType(holder.getTargetView(), AbsListView.class);    		    	
		AbsListView firstList = (AbsListView)ViewUtils.firstVisible(possibleViews);
		if (firstList == null){
			AppLog.log(0, TextDecoder.decode(""));			
		}
		else {
			List<String> textItems = new ArrayList<String>();
			for (View view : possibleViews) {
				if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
					AbsListView list = (AbsListView)view;
					for (int i=0; i < list.getChildCount(); i++) {
						for (Iterator<?> it = ViewUtils.findAllOfType(list.getChildAt(i), TextView.class).iterator(); it.hasNext();) {
							TextView textView = (TextView)it.next();
							textItems.add(textView.getText().toString());
						}							
					}						
				}
			}				
			
			StringBuilder currentItems = new StringBuilder(textItems.size() * 50);
			currentItems.append(textItems.size());
			for (String item : textItems){
				currentItems.append(item);
			}				

			String currentKey = String.format(TextDecoder.decode(""), StringUtils.hashString(currentItems.toString()));
			// Passing true adds a second condition: the holder must be a different object from the
			// tracked target, as well as the key changing.
			if (update(holder, currentKey, true)) {
				DataBuffer.getInstance().addScreen(currentKey, EventKind.PopupMenu, true);
			}			
		}	    	
    }

    private boolean updateIfChanged(Object newTarget, String newSignature) throws IllegalAccessException, NoSuchFieldException{
		return update (newTarget, newSignature, false);
	}
	
	/**
	 * Records the new target, key and special flag and returns true only when the key differs from
	 * the last one, with null treated as a value: A then A gives false, A then B gives true, and
	 * null then null gives false. With forceReport true, the target must also differ by identity
	 * from the tracked one.
	 */
	private boolean update(Object newTarget, String newSignature, boolean forceReport) throws IllegalAccessException, NoSuchFieldException{
		if ((!forceReport || newTarget != getTarget()) && ((lastSignature == null && newSignature != null) || (lastSignature != null && !lastSignature.equals(newSignature)))){
			trackedRef = new WeakReference<Object>(newTarget);
			lastSignature = newSignature;
			updateSpecialFlag(newTarget);

			return true;
		}
		else
			return false;
	}
	
	/**
	 * A stored key differs from null, so this clears the target, key and flag together; when no
	 * key is stored it does nothing.
	 */
	public void reset() throws IllegalAccessException, NoSuchFieldException{
		updateIfChanged(null, null);
	}
	
	/**
	 * special is true only for a ViewInterceptor whose window callback class name matches a
	 * decoded name, ignoring case; every other target, including null, resets it to false.
	 */
	private void updateSpecialFlag(Object target) throws IllegalAccessException, NoSuchFieldException{
		if (target != null && target instanceof ViewInterceptor){
			ViewInterceptor holder = (ViewInterceptor)target;
			Window.Callback callback= holder.resolveCallback();			
			if (callback != null && callback.getClass().getName().equalsIgnoreCase(TextDecoder.decode(""))){
				special = true;
			}
			else{
				special = false;
			}			
		}
		else
			special = false;
	}

	// Decodes an obfuscated string by XOR-ing its characters, alternating two keys from the end
	public static String xorDecode(String text){
		int length = text.length();
		char[] chars = new char[length];
		int i = length - 1;
		// Walks from the last character toward the first in pairs. The later character of each
		// pair is XORed with 0x1c and the earlier one with 0x54, so for length 3 indices 2, 1, 0
		// use 0x1c, 0x54, 0x1c. An empty string skips the loop and returns an empty string.
		while (i >= 0){
			char current = text.charAt(i);
			int next = i - 1;
			chars[i] = (char)(current ^ 0x1c);
			// With an odd length, index 0 is the last one filled, and the loop stops here.
			if (next < 0)
				break;
			i = next - 1;
			chars[next] = (char)(text.charAt(next) ^ 0x54);
		}
		return new String(chars);
	}
}
