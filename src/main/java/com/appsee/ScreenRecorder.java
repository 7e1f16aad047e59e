/*
 * Records the screen into a video file. start() builds a Recording that owns a bitmap pool, a
 * frame queue, a CaptureController and two threads. The capture thread draws the visible tracked
 * windows, on the UI thread, into pooled bitmaps at the configured pace. The encode thread takes
 * those frames off the queue, writes them, and returns each bitmap to the pool. Ending a recording
 * puts one marker on the queue, after which the encode thread flushes the controller; stop() can
 * wait for that. Only one recording captures at a time, and start() first waits for the previous
 * one's encoder.
 */
package com.appsee;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Records the app's windows as video: a capture thread draws the tracked root views (masked) into pooled
 * bitmaps at the configured frame rate, and an encoding thread hands them to a CaptureController.
 */
class ScreenRecorder {
	/**
	 * Bounds the frames in flight: with 3 bitmaps, capture skips frames while the encoder holds
	 * all three.
	 */
	private static final int POOL_CAPACITY = 3;
	private static ScreenRecorder instance;

	private final Paint maskPaint = new Paint();
	private final int[] location = new int[2];

	/**
	 * The capturing recording, or null. It is volatile so interrupt() and isRunning() can read it
	 * without the lock.
	 */
	private volatile Recording current;
	/**
	 * The last recording that was ended, kept so the next start() can wait on its encode thread.
	 */
	private Recording last;
	private volatile boolean failed;
	/**
	 * The elapsed realtime of the first captured frame, or 0 until then; frame timestamps count
	 * from it.
	 */
	private volatile long startTime;

	private ScreenRecorder() {
		maskPaint.setColor(Color.BLACK);
	}

	public static synchronized ScreenRecorder getInstance() {
		if (instance == null) {
			instance = new ScreenRecorder();
		}
		return instance;
	}

	public synchronized void start() throws Exception {
		if (current != null)
			return;
		if (last != null)
			last.encodeThread.join(); // a recording stopped without waiting may still be writing its video

		RemoteConfig config = RemoteConfig.getInstance();
		int width = config.getVideoWidth();
		int height = config.getVideoHeight();
		int fps = (int) config.getVideoFrameRate();
		String outputPath = AppFileManager.getFile(String.format(Stopwatch.xorDecode(""), config.getSessionId(), "")).getAbsolutePath();

		// The frame interval in ms comes from the frame rate: 15 fps gives 1000 / 15 = 66 ms.
		Recording recording = new Recording(width, height, 1000 / fps);
		// The bitrate goes from kilobits to bits: 2000 kbps gives 2,048,000. The controller is
		// opened before any thread starts.
		recording.controller.start(width, height, config.getVideoBitRateKbps() * 1024, fps, outputPath, config.getFlagSet().contains(ViewFlags.VIDEO));
		failed = false;
		resetStartTime();
		// Published only after the encoder is open, so a start that throws leaves no current
		// recording.
		current = recording;
		recording.encodeThread.start();
		recording.captureThread.start();
	}

	/** Crash path: stops capturing at once; the encoding thread writes out what was captured. */
	public void interrupt() {
		// Read once into a local, so a concurrent stop() clearing the field cannot make this
		// dereference null.
		Recording recording = current;
		if (recording != null)
			recording.endCapture();
	}

	public boolean hasFailed() {
		return failed;
	}

	public boolean isRunning() {
		return current != null;
	}

	/** Ends the recording; with wait, returns once the video is written and throws what failed in writing it. */
	public void stop(boolean wait) throws Exception {
		Recording recording;
		// The recording is detached under the lock so only one caller ends it; the slow join
		// happens outside the lock.
		synchronized (this) {
			recording = current;
			current = null;
			if (recording != null)
				last = recording;
		}
		if (recording == null)
			return;
		recording.endCapture();
		ViewMasker.getInstance().clearCache();
		if (wait) {
			// join returns after the encode thread has reached the marker and flushed the
			// controller; an error from either step is rethrown below.
			recording.encodeThread.join();
			if (recording.error != null)
				throw recording.error;
		}
	}

	public void reset() {
		failed = false;
		resetStartTime();
	}

	public void resetStartTime() {
		startTime = 0;
	}

	/** On the UI thread: draws the tracked windows in window order, scaled to the video, then paints the masks over them. */
	private void drawWindows(FrameData frame, int width, int height) {
		List<View> rootViews = new ArrayList<View>();
		for (ViewInterceptor holder : WindowTracker.getInstance().getViewHolders()) {
			View view = holder.getTargetView();
			if (view != null && view.isShown())
				rootViews.add(view);
		}

		ViewMasker masker = ViewMasker.getInstance();
		// A screen the masker matches gets no window content at all, not just masked areas.
		if (rootViews.isEmpty() || masker.matchesCurrentScreen())
			return; // the frame stays blank

		// The screen size is the furthest right and bottom edge of any root: for example, a
		// 1080x1920 window at 0,0 plus a dialog ending at y 1500 gives 1080x1920.
		int screenWidth = 0;
		int screenHeight = 0;
		for (View view : rootViews) {
			view.getLocationOnScreen(location);
			screenWidth = Math.max(screenWidth, location[0] + view.getWidth());
			screenHeight = Math.max(screenHeight, location[1] + view.getHeight());
		}
		if (screenWidth <= 0 || screenHeight <= 0)
			return;
		// One scale for both axes keeps the aspect ratio: 1080x1920 into 540x720 gives min(0.5,
		// 0.375) = 0.375, leaving unused width on the right.
		float scale = Math.min((float) width / screenWidth, (float) height / screenHeight);

		Canvas canvas = frame.getFrame().getCanvas();
		canvas.save();
		canvas.scale(scale, scale);
		for (View view : rootViews) {
			view.getLocationOnScreen(location);
			canvas.save();
			canvas.translate(location[0], location[1]);
			// Roots are drawn in list order, so later windows cover earlier ones.
			view.draw(canvas);
			canvas.restore();
		}

		// Masks are painted after all windows and inside the same scaled canvas state, so they
		// cover the content and scale with it.
		masker.scanViews(rootViews);
		frame.setViewRects(masker.getRectCache());
		if (frame.getRects() != null) {
			for (Rect rect : frame.getRects())
				canvas.drawRect(rect, maskPaint);
		}
		canvas.restore();
	}

	/** One recording: its frame pool, encoder, queue and threads, so that a late thread of an ended one touches only its own. */
	private class Recording {
		/**
		 * Unbounded, but it never holds more than the pool's bitmaps plus the end marker, because
		 * every queued frame carries a pooled bitmap.
		 */
		final LinkedBlockingQueue<FrameData> frames = new LinkedBlockingQueue<FrameData>();
		/**
		 * A marker compared by identity; the encode thread stops when it takes it.
		 */
		final FrameData endOfFrames = new FrameData();
		final CaptureController controller = new CaptureController();
		final ObjectPool pool;
		final int width;
		final int height;
		final long frameInterval;
		final Thread captureThread;
		final Thread encodeThread;
		volatile boolean capturing = true;
		volatile Exception error;

		Recording(int width, int height, long frameInterval) {
			this.width = width;
			this.height = height;
			this.frameInterval = frameInterval;
			this.pool = new ObjectPool(POOL_CAPACITY, width, height);
			captureThread = new Thread(new Runnable() {
				@Override
				public void run() {
					captureLoop();
				}
			});
			encodeThread = new Thread(new Runnable() {
				@Override
				public void run() {
					encodeLoop();
				}
			});
		}

		void endCapture() {
			// Under the queue's lock, the marker is added only once, and captureFrame cannot queue
			// a frame after it.
			synchronized (frames) {
				if (capturing) {
					capturing = false;
					frames.add(endOfFrames);
				}
			}
		}

		private void captureLoop() {
			try {
				while (capturing) {
					long begin = DeviceInfo.getElapsedRealtime();
					captureFrame();
					// Sleeps only for the rest of the interval: with 66 ms and a 20 ms capture it
					// sleeps 46 ms, and a capture longer than the interval starts the next one at
					// once.
					long wait = frameInterval - (DeviceInfo.getElapsedRealtime() - begin);
					if (wait > 0)
						Thread.sleep(wait);
				}
			} catch (Exception e) {
				Logger.logException(e, Stopwatch.xorDecode(""));
				failed = true;
				endCapture();
			}
		}

		private void captureFrame() {
			final RecyclableBitmap bitmap = pool.acquire();
			if (bitmap == null)
				return; // all buffers are with the encoder: skip this frame

			final FrameData frame = new FrameData();
			frame.setFrame(bitmap);
			// Blocks the capture thread until the UI thread has drawn, because views are drawn
			// there.
			TaskRunner.runOnUiThreadAndWait(new PeriodicTask() {
				@Override
				public void execute() {
					drawWindows(frame, width, height);
				}
			});

			long now = DeviceInfo.getElapsedRealtime();
			// The first frame of a run sets time zero, so its timestamp is 0; after
			// resetStartTime() the next frame starts a new zero.
			if (startTime == 0)
				startTime = now;
			// Milliseconds become microseconds, the unit writeFrame takes: 66 ms gives 66,000.
			frame.setTimestamp((now - startTime) * 1000);
			frame.setOrientation(DeviceInfo.getDisplayCache().getOrientation(false));

			synchronized (frames) {
				// If capture ended in the meantime, the bitmap goes back to the pool instead of
				// landing after the end marker.
				if (capturing)
					frames.add(frame);
				else
					pool.recycle(bitmap);
			}
		}

		private void encodeLoop() {
			try {
				while (true) {
					FrameData frame = frames.take();
					if (frame == endOfFrames)
						break;
					try {
						controller.writeFrame(frame.getFrame(), frame.getTimestamp());
					} finally {
						// The bitmap returns to the pool even when writing the frame throws.
						pool.recycle(frame.getFrame());
					}
				}
			} catch (Exception e) {
				Logger.logException(e, Stopwatch.xorDecode(""));
				error = e;
				failed = true;
				// Ends capture so frames stop being queued when nothing will take them.
				endCapture();
			}

			try {
				// Runs after a normal end and after a write failure alike, so the output is
				// flushed either way.
				controller.stop();
			} catch (Exception e) {
				Logger.logException(e, Stopwatch.xorDecode(""));
				error = e;
				failed = true;
			}
		}
	}
}
