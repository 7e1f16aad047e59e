/*
 * Encodes a short test video of coloured bands through CaptureController, using the size, bit rate
 * and frame rate from RemoteConfig. It writes to a file named from the session id. A single shared
 * instance is reached through getInstance, and the running flag makes a second call return at once
 * while one is in progress. On any Exception the partly written file is deleted.
 */
package com.appsee;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;

class VideoRecorder {

	private static VideoRecorder instance;
	private boolean running;

	/**
	 * The two four-colour palettes that the frames alternate between.
	 */
	private final int[] colorsEven = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
	private final int[] colorsOdd = {Color.CYAN, Color.MAGENTA, Color.WHITE, Color.GRAY};

	/**
	 * Encodes a short test video of alternating colour bands.
	 */
	public void recordVideo() {
        File videoFile;
        long startTimestamp;
        long currentTimestamp;
        int i;
        int bitRate;
        int fps;
        Dimensions displaySize;
        RecyclableBitmap bitmap;
        Paint paint;
        // The flag is cleared in finally, so after a failure a later call can record again.
        if (!running) {
            running = true;

			videoFile = AppFileManager.getFile(String.format(ScreenReporter.xorDecode(""), "", RemoteConfig.getInstance().getSessionId(), ""));

			try {
				displaySize = new Dimensions(RemoteConfig.getInstance().getVideoWidth(), RemoteConfig.getInstance().getVideoHeight());
				// Converts kilobits per second using 1024, so 500 kbps becomes 512000.
				bitRate = RemoteConfig.getInstance().getVideoBitRateKbps() * 1024;
				fps = (int)RemoteConfig.getInstance().getVideoFrameRate();
				currentTimestamp = DeviceInfo.getElapsedRealtime();
				AppLog.logFormatted(1, ScreenReporter.xorDecode(""), displaySize.getWidth(), displaySize.getHeight(), fps, videoFile.getAbsolutePath());
				CaptureController encoder = new CaptureController();

				encoder.start(displaySize.getWidth(), displaySize.getHeight(), bitRate, fps, videoFile.getAbsolutePath(), RemoteConfig.getInstance().getFlagSet().contains(ViewFlags.VIDEO));
				bitmap = new RecyclableBitmap(displaySize.getWidth(), displaySize.getHeight());
				paint = new Paint();

				paint.setStrokeWidth(0);
				drawFrame(bitmap, displaySize, paint, colorsEven);

				startTimestamp = 0;

				// Runs from 0 to 4 × fps inclusive, which gives 4 × fps + 1 frames. The palette
				// changes at fps, 2 × fps and 3 × fps. With fps 30 that is 121 frames, with
				// switches at frames 30, 60 and 90.
				for (i = 0; i <= fps * 4; i++) {
					if (i == fps || i == fps * 3) {
						drawFrame(bitmap, displaySize, paint, colorsOdd);
					}
					if (i == fps * 2) {
						drawFrame(bitmap, displaySize, paint, colorsEven);
					}

					AppLog.logFormatted(1, ScreenReporter.xorDecode(""), i, startTimestamp);
					encoder.writeFrame(bitmap, startTimestamp);

					// Frame times are in microseconds. With fps 30 each step is 33333, so the last
					// frame is stamped 120 × 33333 = 3999960. A frame rate of 0 throws
					// ArithmeticException here, if nothing earlier has thrown, and the catch below
					// deletes the file.
					final int frameDuration = (1000 * 1000) / fps;
					startTimestamp += frameDuration;
				}

				AppLog.logFormatted(1, ScreenReporter.xorDecode(""));
				encoder.stop();

				AppLog.logFormatted(1, ScreenReporter.xorDecode(""), DeviceInfo.getElapsedRealtime() - currentTimestamp);

				bitmap.destroy();
			} catch (final Exception ex) {
				Logger.logException(ex, ScreenReporter.xorDecode(""));
				AppFileManager.deleteRecursive(videoFile);
			} finally {
				running = false;
			}
		}
	}

	/**
	 * Fills the frame with four vertical colour bands.
	 */
	private void drawFrame(RecyclableBitmap bitmap, Dimensions resolution, Paint paint, int[] colors) {
		// The band edges are truncated quarters of the width. A width of 1080 gives 270, 540 and
		// 810, and 1081 gives the same values. The last band always reaches the full width, so no
		// column is left black.
		final int div1 = (int)(resolution.getWidth() * 0.25f);
		final int div2 = (int)(resolution.getWidth() * 0.5f);
		final int div3 = (int)(resolution.getWidth() * 0.75f);
		
		bitmap.getCanvas().drawColor(Color.BLACK);
		paint.setColor(colors[0]);
		bitmap.getCanvas().drawRect(0, 0, div1, resolution.getHeight(), paint);
		paint.setColor(colors[1]);
		bitmap.getCanvas().drawRect(div1, 0, div2, resolution.getHeight(), paint);
		paint.setColor(colors[2]);
		bitmap.getCanvas().drawRect(div2, 0, div3, resolution.getHeight(), paint);
		paint.setColor(colors[3]);
		bitmap.getCanvas().drawRect(div3, 0, resolution.getWidth(), resolution.getHeight(), paint);
	}

	public VideoRecorder() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized VideoRecorder getInstance() {
		if(instance == null) {
			instance = new VideoRecorder();
		}
		return instance;
	}

	public static boolean hasPrefix(String input) {
		return input.startsWith("");
	}
}
