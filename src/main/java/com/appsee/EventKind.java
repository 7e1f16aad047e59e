/*
 * The kinds a recorded screen or event can carry; AppContext.startScreen uses MANUAL.
 */
package com.appsee;

enum EventKind {
	Screen, FullLogin, Dialog, PopupMenu, MANUAL, CUSTOM
}
