/*
 * Wraps an ARGB_8888 bitmap and a canvas that draws into it, so that one user at a time can borrow
 * them. acquire or tryAcquire marks it in use and release clears that. destroy recycles the bitmap
 * at once if it is idle, or leaves release to recycle it later, and after that both getters return
 * null.
 */
package com.appsee;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class RecyclableBitmap {

    private Bitmap bitmap;
    private Canvas canvas;
    private boolean released = false;
    private boolean inUse = false;

    public RecyclableBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized Canvas getCanvas() {
        return canvas;
    }

    private synchronized void recycleBitmap() {

        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
    }

    public synchronized void release() {
        inUse = false;

        if (released) {

            recycleBitmap();
        }
    }

    public synchronized boolean tryAcquire() {
        if (inUse || released) {
            return false;
        } else {
            inUse = true;
            return true;
        }
    }

    public synchronized void acquire() {

        if (inUse) {

            throw new RuntimeException(FeatureChecker.decodeText(""));
        }

        if (released) {

            throw new RuntimeException(TextCipher.decode(""));
        }

        inUse = true;
    }

    /**
     * Once released is set, tryAcquire fails and acquire throws, so no new borrower can take the
     * bitmap before the deferred recycle in release.
     */
    public synchronized void destroy() {
        released = true;
        if (!inUse) {
            recycleBitmap();
        }
    }
}
