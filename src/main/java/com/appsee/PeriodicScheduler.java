/*
 * Runs a task repeatedly on the main thread. start() posts one tick at once, and each tick runs
 * the task and then reposts itself after the interval. stop() clears the flag and removes the
 * pending tick. The lock guards the running flag and the reposting, so the delay counts from the
 * end of each run: with 1000 ms and a 200 ms task, runs start about 1200 ms apart.
 */
package com.appsee;

import android.os.Handler;
import android.os.Looper;

class PeriodicScheduler {
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable tick = null;
	private boolean running = false;
	private Object lock = new Object();
	

	public PeriodicScheduler(final PeriodicTask task, final int intervalMilisecods) {
		tick = new Runnable() {

			@Override
			public void run() {
				try {
					synchronized (lock) {
						// A stop() that lands between runs makes this tick return without
						// reposting, which ends the chain.
						if (!running)
							return;
					}

					task.execute();
				} catch (Exception e2) {
					Logger.logException(e2, TextDecoder.decode(""));
				}
				
				try {
					synchronized (lock) {
						// a start() during the task posted this tick again: keep one chain
						handler.removeCallbacks(this);
						handler.postDelayed(this, intervalMilisecods);
					}
				} catch (Exception e) {
					Logger.logException(e, Logger.decodeText(""));
				}
			}
		};		
	}
	
	public synchronized void start(){
		synchronized (lock) {
			if (!running) {
				running = true;		
				
				handler.post(tick);				
			}
		}
	}
	
	public synchronized void stop(){
		synchronized (lock) {
			if (running){
				running = false;
				handler.removeCallbacks(tick);
			}			
		}
	}
}
