/*
 * Single-method test on a view, used by ViewUtils' tree searches to pick matching views.
 */
package com.appsee;

import android.view.View;

interface ViewPredicate
{
	boolean matches( View view );
}
