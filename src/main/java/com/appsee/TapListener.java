/*
 * Receives the up event that TapDetector accepted as a tap.
 */
package com.appsee;

import android.view.MotionEvent;

interface TapListener {
    void onTap(MotionEvent event);
}
