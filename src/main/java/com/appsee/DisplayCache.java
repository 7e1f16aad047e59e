/*
 * Caches the display orientation and two display sizes, each with its own refresh timestamp from
 * the elapsed-realtime clock. Each getter refreshes when immediate is true or when more than 500
 * ms have passed since that item was last refreshed. refreshAll re-reads everything through
 * DeviceInfo.settleDisplaySizes. refreshSize re-reads only the orientation and entry 1, and
 * refreshOrientation re-reads only the orientation. The current* methods are non-immediate
 * shortcuts.
 */
package com.appsee;

import android.view.Display;

public class DisplayCache {

    /**
     * All start at zero, and elapsed realtime counts from boot, so the first non-immediate call
     * will normally refresh.
     */
    private long lastSizeTime;
    private long lastOrientationTime;
    private long lastFullTime;

    private Orientation orientation;
    /**
     * Entry 0 is the metrics-based size and entry 1 the real size; getSizes returns this array
     * itself, so callers see later refreshes in place.
     */
    private Dimensions[] sizes = new Dimensions[2];

    public DisplayCache() {
        this.sizes[0] = new Dimensions();
        this.sizes[1] = new Dimensions();
    }

    public Dimensions[] getSizes(boolean immediate) {
        long now = DeviceInfo.getElapsedRealtime();
        if (immediate || now - this.lastFullTime > 500) {
            refreshAll();
        }
        return this.sizes;
    }

    public void refreshAll() {
    	Display display = DeviceInfo.getDefaultDisplay();
        this.orientation = DeviceInfo.resolveOrientation(display);
        DeviceInfo.settleDisplaySizes(this.sizes, display, this.orientation);
        long now = DeviceInfo.getElapsedRealtime();
        this.lastOrientationTime = this.lastFullTime = this.lastSizeTime = now;
    }

    private void refreshSize() {
    	Display display = DeviceInfo.getDefaultDisplay();
        this.orientation = DeviceInfo.resolveOrientation(display);
        // The orientation is re-read first so the swap matches the current rotation.
        DeviceInfo.readDisplaySize(this.sizes[1], display, DeviceInfo.isLandscapeRotation(this.orientation));
        long now = DeviceInfo.getElapsedRealtime();
        // lastFullTime is left alone, because entry 0 was not re-read here.
        this.lastOrientationTime = this.lastSizeTime = now;
    }

    public Orientation getOrientation(boolean immediate) {
        long now = DeviceInfo.getElapsedRealtime();
        if (immediate || now - this.lastOrientationTime > 500) {
            refreshOrientation();
        }
        return this.orientation;
    }

    public Dimensions getSecondarySize(boolean immediate) {
        long now = DeviceInfo.getElapsedRealtime();
        if (immediate || now - this.lastSizeTime > 500) {
            refreshSize();
        }
        return this.sizes[1];
    }

    public void refreshOrientation() {
        this.orientation = DeviceInfo.resolveOrientation(DeviceInfo.getDefaultDisplay());
        this.lastOrientationTime = DeviceInfo.getElapsedRealtime();
    }
    
    public Orientation currentOrientation() {
        return getOrientation(false);
    }
    
    public Dimensions currentSecondarySize() {
        return getSecondarySize(false);
    }

    public Dimensions[] currentSizes() {
        return getSizes(false);
    }

    public boolean isLandscape(boolean immediate) {
        return DeviceInfo.isLandscapeRotation(getOrientation(immediate));
    }
}
