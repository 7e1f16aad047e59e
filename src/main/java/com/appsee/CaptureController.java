/*
 * Wraps one Recorder. start picks the encoder and opens the output, writeFrame passes frames on,
 * and stop flushes the recorder and drops it. writeFrame is only valid between start and stop,
 * because the recorder field is null outside that span.
 */
package com.appsee;

import java.util.List;

class CaptureController {
	private Recorder recorder;

	public void start(int width, int height, int bitRate, int fps, String outputPath, boolean debug) throws Exception {
		// a codec named by the config takes byte-buffer input; otherwise the default encoder draws on its surface
		recorder = RemoteConfig.getInstance().getEncoderCodecs().isEmpty() ? new VideoEncoder() : new YuvVideoEncoder();
		recorder.onRecord(width, height, bitRate, fps, outputPath, debug);
	}

	public void writeFrame(RecyclableBitmap frame, long micros) throws Exception {
		recorder.onFrame(frame, micros);
	}

	public void stop() throws Exception {
		// The field is cleared before flush, so a second stop, or a flush that throws, leaves no
		// recorder behind.
		Recorder current = recorder;
		recorder = null;
		if (current != null)
			current.flush();
	}

	public static List<String> getEncoderNames() {
		return YuvVideoEncoder.listEncoderNames();
	}
}
