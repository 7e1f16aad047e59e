/*
 * Single-method callback that is handed a Listener when an event fires.
 */
package com.appsee;

interface EventCallback {
    void onEvent(Listener listener);
}
