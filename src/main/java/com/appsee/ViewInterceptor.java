package com.appsee;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Intercepts touch events of a Window or PopupWindow and of its views
 */
class ViewInterceptor
{
    private ViewListCallback listener;
    private WeakReference<Object> targetRef;
    private WeakReference<View> viewRef;
    private WeakReference<Menu> menuRef;
    private WeakReference<List<View>> viewListRef;
    View.OnTouchListener popupTouchListener;
    private Window.Callback originalCallback;
    private Window.Callback wrappedCallback;
    private long lastTimestamp = 0;
    private static HashMap<Class <?>,String> classCallbackFields = new HashMap<Class<?>, String>();

    static
    {
        classCallbackFields.clear();
        registerUnwrapper(FrameData.decodeText(""), ObjectPool.xorDecode(""));
        registerUnwrapper(FrameData.decodeText(""), ObjectPool.xorDecode(""));
        registerUnwrapper(FrameData.decodeText(""), ObjectPool.xorDecode(""));
        registerUnwrapper(FrameData.decodeText(""), ObjectPool.xorDecode(""));
        registerUnwrapper(FrameData.decodeText(""), ObjectPool.xorDecode(""));
    }

    public void enableWindowCallback() throws IllegalAccessException, NoSuchFieldException
    {
        final Window.Callback callback = resolveCallback();
        if (!ForegroundMonitor.supportsLifecycle() && callback instanceof Activity)
        {
            Object obj = ReflectUtil.getField(callback, ObjectPool.xorDecode(""));
            ForegroundMonitor.ActivityInstrumentation wrapper = ForegroundMonitor.getInstance().createInstrumentation();
            ReflectUtil.setField(callback, FrameData.decodeText(""), wrapper);
            ReflectUtil.setField(obj, ObjectPool.xorDecode(""), wrapper);
            ForegroundMonitor.getInstance().setActivityForeground((Activity) callback, true);
        }
    }
    
    public ViewInterceptor(Object target, View view, ViewListCallback viewListener) throws IllegalAccessException, NoSuchFieldException
    {
        targetRef = new WeakReference<Object>(target);
        viewRef = new WeakReference<View>(view);
        listener = viewListener;
        if (target != null)
        {
            if (target instanceof Window)
            {
                originalCallback = ((Window)target).getCallback();
                if (originalCallback == null)
                    Logger.logException(null,FrameData.decodeText(""));
            }
            else if (target instanceof PopupWindow)
            {
                popupTouchListener = (View.OnTouchListener)ReflectUtil.getField(target, ObjectPool.xorDecode(""));
            }
        }
    }

    /**
     * Gets the original callback.
     *
     * @return the original callback
     */
    public Window.Callback getOriginalCallback()
    {
        return originalCallback;
    }

    /**
     * Get menu attached to the view
     */
    public Menu getMenu()
    {
        return menuRef != null ? menuRef.get() : null;
    }

    /**
     * Get the list of views related to the menu
     */
    public List<View> getViewList()
    {
        return viewListRef != null ? viewListRef.get() : null;
    }
    
    /**
     * Gets the window.
     *
     * @return the window
     */
    public Window getWindow()
    {
        Object target = targetRef.get();
        Window window = null;
        if (target instanceof Window)
            window = (Window) target;
        return window;
    }
    
    /**
     * Gets the target view
     */
    public View getTargetView()
    {
        return viewRef.get();
    }
    
    /**
     * Gets the target
     */
    public Object getTarget()
    {
        return targetRef.get();
    }
    
    /**
     * Is callback shown.
     *
     * @return true, if is callback shown
     */
    public boolean isCallbackShown() throws IllegalAccessException, NoSuchFieldException
    {
        boolean result = false;
        if (targetRef.get() instanceof Window)
        {
            Window.Callback callback = resolveCallback();
            result = ViewUtils.isDialogCallback(callback);
        }
        return result;
    }
    
    /**
     * Keeps only the views belonging to the menu, in case a menu exists for this view
     *
     * @param viewList List of views collected from searching for content views
     */
    private void filterViews(List<View> viewList) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        //If this is a PopupWindow, check all holders before it
        if (targetRef.get() instanceof PopupWindow)
        {
            List<ViewInterceptor> holders = WindowTracker.getInstance().getViewHolders();
            int holderIndex = holders.indexOf(this);
            for (int i = 0; i < holderIndex; ++i)
            {
                ViewInterceptor viewHolder = holders.get(i);
                //Let holders that have a menu filter the list
                if(viewHolder.getMenu()!=null)
                    viewHolder.filterViews(viewList);
            }
            return;
        }

        Menu menu = getMenu();
        if (menu == null)
            return;
        List<View> newList = null;
        viewListRef = new WeakReference<List<View>>(viewList);
        //Collect views whose menu item is not part of the menu so they can be removed from the original list at the end
        for (View view : viewList)
        {
            int index = 0;
            MenuItem item = ViewUtils.getMenuItem(view);
            //Check if menu exists for this item
            for (; index < menu.size(); ++index)
                if (menu.getItem(index).equals(item))
                    break;
            if (index >= menu.size())
            {
                if(newList == null)
                    newList = new ArrayList<View>();
                newList.add(view);
            }
        }
        //Finally remove the collected views from the original list
        if(newList!=null)
            for(View v : newList)
                viewList.remove(v);
    }

    /**
     * Notify for views changes
     *
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     * @throws NoSuchMethodException           the no such method exception
     * @throws java.lang.reflect.InvocationTargetException the invocation target exception
     */
    public void notifyViewsChanged() throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        if (listener != null && SessionTracker.getInstance().isActive() &&
            RemoteConfig.getInstance().isScreenTracking() && RemoteConfig.getInstance().isAutoUpload())
        {
            List <View> views = findViews();
            if (views != null && !views.isEmpty())
            {
                filterViews(views);
                if(getWindow() != null)
                    listener.onViewsChanged(this, views);
            }
        }
    }

    /**
     * Release activity.
     *
     * @param activity the activity
     */
    public void releaseActivity(Activity activity)
    {
        if (activity != null && (activity.equals(originalCallback) || activity.equals(wrappedCallback)))
            wrappedCallback = originalCallback = null;
    }


    /**
     * Dispatch touch.
     *
     * @param ev the ev
     */
    void dispatchTouch(MotionEvent ev, View view)
    {
        TouchTracker.getInstance().onMotionEvent(ev, view);
    }

    /**
     * Resolve callback.
     *
     * @return the innermost unwrapped callback, or null if there is no original callback
     */
    public Window.Callback resolveCallback() throws IllegalAccessException, NoSuchFieldException
    {
        Window.Callback result = null;
        Window.Callback callback = this.getOriginalCallback();
        if (callback != null)
        {
            if (wrappedCallback == null)
            {
                callback = this.unwrapCallback(callback);
                while (callback != null)
                {
                    wrappedCallback = callback;
                    callback = this.unwrapCallback(callback);
                }
            }
            if (wrappedCallback == null)
                wrappedCallback = originalCallback;
            result = wrappedCallback;
        }
        return result;
    }

    /**
     * Intercept touch events for each views
     */
    public void installTouchDelegates(List<View> viewList)
    {
        for(View v : viewList)
        {
            if (v.getTouchDelegate() instanceof ViewTouchDelegate)
                continue;
            v.setTouchDelegate(new ViewTouchDelegate(this, v));
        }
    }

    /**
     * Finds all views which touch should be tracked (none-dialog views are removed later by another function)
     *
     * @return List of views which touch should be tracked, or null if none were found.
     *
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    private List<View> findViews() throws IllegalAccessException, NoSuchFieldException
    {
        List<View> viewList = null;
        Object target = targetRef.get();
        if (target == null)
            return viewList;
        if (target instanceof Window)
        {
            Object [] entries = (Object [])ReflectUtil.getField(getWindow(), FrameData.decodeText(""));
            if(entries != null && entries.length > 0)
            {
                for(Object entry: entries)
                {
                    if(entry != null)
                    {
                        View topView = (View) ReflectUtil.getField(entry, ObjectPool.xorDecode(""));
                        viewList = collectVisibleViews(topView);
                        if (viewList != null && !viewList.isEmpty())
                            return viewList;
                    }
                }
            }
        }
        else if (target instanceof PopupWindow)
        {
            //It's a PopupWindow, parse the views of its target view
            View contentView = getTargetView();
            viewList = collectVisibleViews(contentView);
            if (viewList != null && !viewList.isEmpty())
                return viewList;
        }
        return null;
    }

    /**
     * Collect all visible views to start intercepting touch events from
     */
    private List<View> collectVisibleViews(View topView)
    {
        if(topView == null || !topView.isShown())
            return null;
        //Find content views of the view
        List<View> viewList = ViewUtils.findContentViews(topView);
        HashSet<View> hiddenViews = new HashSet<View>();
        for(View view: viewList)
            if (!view.isShown())
                hiddenViews.add(view);
        for(View view: hiddenViews)
            viewList.remove(view);
        return viewList;
    }

    /**
     * Should be called to intercept touches for the target window or popup
     *
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     * @throws NoSuchMethodException
     * @throws java.lang.reflect.InvocationTargetException
     */
    public void install() throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        if (!RemoteConfig.getInstance().isWindowInterception() || !SessionTracker.getInstance().isActive())
            return;
        Object target = targetRef.get();
        if (target instanceof Window)
        {
            if(!(getOriginalCallback() instanceof WindowCallbackWrapper))
            {
                ((Window)target).setCallback(new WindowCallbackWrapper(this));
                notifyViewsChanged();
            }
        }
        else if (target instanceof PopupWindow)
        {
            if(!(popupTouchListener instanceof PopupTouchListener))
                ((PopupWindow)target).setTouchInterceptor(new PopupTouchListener(this));
        }
    }


    /**
     * Set menu for this view if available
     * @param menu the opened menu, or null when the menu was closed
     */
    final void setMenu(Menu menu)
    {
        if(menu == null)
        {
            menuRef = null;
            viewListRef = null;
        }
        else
            menuRef = new WeakReference<Menu>(menu);
    }

    /**
     * This function report intercepted touch event for a View
     */
    final void dispatchTouchToView(MotionEvent ev)
    {

        dispatchTouch(ev, getTargetView());
    }

    /**
     * Unwrap callback to its original instance
     *
     * @param callback
     * @return the original callback instance
     */
    private Window.Callback unwrapCallback(Window.Callback callback) throws IllegalAccessException, NoSuchFieldException
    {
        Window.Callback result = null;
        for (Map.Entry<Class<?>, String> entry :classCallbackFields.entrySet())
        {
            if (entry.getKey().isInstance(callback))
            {
                result = (Window.Callback)ReflectUtil.getField(callback, entry.getValue());
                break;
            }
        }
        return result;
    }

    /**
     * Register unwrapper.
     *
     * @param className the class name of the wrapping callback
     * @param fieldName the field holding the wrapped callback
     */
    private static void registerUnwrapper(String className, String fieldName)
    {
        try
        {
            Class cl = Class.forName(className);
            if (cl != null)
                classCallbackFields.put(cl, fieldName);
        }
        catch(ClassNotFoundException ignore){}
    }

    /**
     * Get string representation for this view holder
     *
     * @return ViewHolder's string representation
     */
    @Override
    public String toString()
    {
        String result;
        try
        {
            Object target = getTarget();
            View view = getTargetView();
            boolean shown = view != null && view.isShown();
            String targetType;
            if(target == null)
                targetType = FrameData.decodeText("");
            else
                targetType = new StringBuilder().insert(0, target.getClass().getName()).append(ObjectPool.xorDecode("")).append(target.hashCode()).toString();
            Window.Callback callback = null;
            try
            {
                callback = resolveCallback();
            }
            catch (Exception e)
            {
                Logger.logException(e, new StringBuilder().insert(0, FrameData.decodeText("")).append(targetType).toString());
            }
            result = String.format(
                                   ObjectPool.xorDecode(""),
                                   targetType,
                                   (view != null ? view.getClass().getName() : FrameData.decodeText("")),
                                   shown,
                                   (callback != null ? callback.getClass().getName() : ObjectPool.xorDecode(""))
                                   );
        }
        catch (Exception e)
        {
            Logger.logException(e, FrameData.decodeText(""));
            result = super.toString();
        }

        return result;
    }
}
