/*
 * Names the four network states a value of this enum can hold.
 */
package com.appsee;

enum NetworkType {
	UNDETERMINED, NOT_CONNECTED, WIFI, MOBILE
}
