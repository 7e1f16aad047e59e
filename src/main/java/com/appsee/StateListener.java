/*
 * Declares two callbacks, each taking boolean state flags for implementers to act on.
 */
package com.appsee;

interface StateListener
{
    void onKeyboardChanged(boolean shown, boolean hasText);

    void onFullscreenChanged(boolean isFullscreen);
}
