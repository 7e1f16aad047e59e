/*
 * Loads the host application's launcher icon through its package manager, using the globally held
 * application context.
 */
package com.appsee;

import android.content.Context;
import android.graphics.drawable.Drawable;

class AppIconProvider {

	public static Drawable getAppIcon() {
		Context context = AppseeApplication.getApplication();
		return context.getApplicationInfo().loadIcon(context.getPackageManager());
	}
}
