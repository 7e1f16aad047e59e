/*
 * Receives the visible, menu-filtered views that ViewInterceptor.notifyViewsChanged found for a
 * window.
 */
package com.appsee;

import android.view.View;

import java.util.List;

interface ViewListCallback
{

    public abstract void onViewsChanged(ViewInterceptor viewinterceptor, List<View> list);
}
