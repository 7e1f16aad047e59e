/*
 * Defines the callbacks the window tracker makes to its single listener: a wrapper added, an
 * orientation change, an update pass, and a layout message found.
 */
package com.appsee;

import java.lang.reflect.InvocationTargetException;

interface ViewScanListener extends ViewListCallback
{
    void onViewAdded(ViewInterceptor holder) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;
    void onModeChanged(Orientation mode) throws IllegalAccessException, NoSuchFieldException;
    void onUpdate() throws Exception;
    void onLayoutFound(String message);
}
