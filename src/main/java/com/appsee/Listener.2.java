package com.appsee;

import android.view.MotionEvent;

interface Listener
	{
	void onRotate(float amount, short[] ids, MotionEvent event);
	void onScale(int delta, short[] ids, MotionEvent event);
	}
