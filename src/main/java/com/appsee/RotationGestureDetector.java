/*
 * Watches a touch stream for a two-finger gesture and, once the last finger lifts, reports it to a
 * Listener as a rotation, a scale change or both. ACTION_DOWN records the first pointer, and
 * ACTION_POINTER_DOWN records the second pointer and both start positions. An ACTION_POINTER_UP of
 * either tracked pointer saves the end positions and the TouchTracker ids and marks the result
 * pending. ACTION_UP then evaluates it. Events must arrive in touch order.
 */
package com.appsee;

import android.view.MotionEvent;

class RotationGestureDetector
	{
	interface Listener
		{
		void onRotate(float amount, short[] ids, MotionEvent event);
		void onScale(int delta, short[] ids, MotionEvent event);
		}
		
	private float endX1;
	private float endX2;
	private float endY1;
	private float endY2;
	private float startX1;
	private float startX2;
	private float startY1;
	private float startY2;
	
	private int primaryPointerId;
	private int secondaryPointerId;
	private Listener listener;
	
	private boolean pending;
	private short[] savedPointers;
	
	public RotationGestureDetector(final Listener listener)
		{
		this.listener = listener;
		this.primaryPointerId = -1;
		this.secondaryPointerId = -1;
		}
		
	/**
	 * Truncates the Euclidean distance to whole pixels; for example, points 3 apart on x and 4
	 * apart on y give 5.
	 */
	private int computeDistance(final float x1, final float y1, final float x2, final float y2)
		{
		return (int)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		}
		
	/**
	 * Gives the change in the direction of the line between the two points, in degrees, folded
	 * into [-180, 180]. For example, a start of 170° and an end of -170° give 340, which folds to
	 * -20.
	 */
	private float computeAngle(final float startX1, final float startY1, final float startX2, final float startY2, final float endX1, final float endY1, final float endX2, final float endY2)
		{
		float angle = (float)Math.toDegrees((float)Math.atan2(startY1 - startY2, startX1 - startX2) - (float)Math.atan2(endY1 - endY2, endX1 - endX2)) % 360.0f;
		if (angle < -180.0f) angle += 360.0f;
		if (angle > 180.0f) angle -= 360.0f;
		
		return angle;
		}
		
	public boolean onTouchEvent(final MotionEvent event)
		{
		switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
				// A new touch starts, so any unreported result from an earlier gesture is dropped.
				this.pending = false;
				this.primaryPointerId = event.getPointerId(event.getActionIndex());
				break;
			case MotionEvent.ACTION_UP:
				if (pending) {
					final float angle = computeAngle(this.startX2, this.startY2, this.startX1, this.startY1, this.endX2, this.endY2, this.endX1, this.endY1);
					final int startDistance = computeDistance(this.startX1, this.startY1, this.startX2, this.startY2);
					final int endDistance = computeDistance(this.endX1, this.endY1, this.endX2, this.endY2);
					final int deltaDistance = endDistance - startDistance;
					// The pixel change goes through DeviceInfo.toDp before it is compared with the
					// scale threshold below.
					final int dpDeltaDistance = (int)DeviceInfo.toDp(deltaDistance);
					
					if (this.listener != null)
						{
						// The two tests are independent, so one release can fire both callbacks: a
						// turn of more than 30 degrees and a distance change of more than 40
						// units.
						if (Math.abs(angle) > 30) this.listener.onRotate(angle, this.savedPointers, event);
						if (Math.abs(dpDeltaDistance) > 40) this.listener.onScale(dpDeltaDistance, this.savedPointers, event);
						}
					}
					
				// When pending was set, the pointer-up path has already cleared
				// secondaryPointerId.
				this.primaryPointerId = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				this.pending = false;
				this.primaryPointerId = -1;
				this.secondaryPointerId = -1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
					// Only the first extra finger after a tracked primary becomes the second
					// point; later fingers are ignored.
					if (this.secondaryPointerId != -1) break;
					if (this.primaryPointerId == -1) break;
					
					this.secondaryPointerId = event.getPointerId(event.getActionIndex());
					this.startX1 = event.getX(event.findPointerIndex(this.primaryPointerId));
					this.startY1 = event.getY(event.findPointerIndex(this.primaryPointerId));
					this.startX2 = event.getX(event.findPointerIndex(this.secondaryPointerId));
					this.startY2 = event.getY(event.findPointerIndex(this.secondaryPointerId));
					break;
				}
			case MotionEvent.ACTION_POINTER_UP: {
					final int pointerId = event.getPointerId(event.getActionIndex());
					
					// Lifting an untracked third finger leaves the gesture running.
					if (pointerId != this.primaryPointerId && pointerId != this.secondaryPointerId) break;
					
					// The ids are mapped through TouchTracker here, before the tracked ids are
					// reset below.
					this.savedPointers = new short[]
						{
							TouchTracker.getInstance().getPointerId(this.primaryPointerId),
							TouchTracker.getInstance().getPointerId(this.secondaryPointerId)
						};
						
					// The end positions are evaluated once the last pointer goes up
					this.pending = true;
					
					this.endX1 =event.getX(event.findPointerIndex(this.primaryPointerId));
					this.endY1 = event.getY(event.findPointerIndex(this.primaryPointerId));
					this.endX2 = event.getX(event.findPointerIndex(this.secondaryPointerId));
					this.endY2 = event.getY(event.findPointerIndex(this.secondaryPointerId));
					// Both ids are cleared, so the finger still down cannot start a new gesture
					// before the next ACTION_DOWN.
					this.secondaryPointerId = -1;
					this.primaryPointerId = -1;
					
					break;
				}
			}
			
		// Always false, so the detector observes events without consuming them.
		return false;
		}
	}
