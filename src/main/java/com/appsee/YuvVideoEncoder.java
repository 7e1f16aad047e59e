/*
 * Encodes recorded bitmaps to video with a MediaCodec encoder chosen from the remote config's
 * codec list, then muxes the result into the caller's output path. onRecord stores the size, rates
 * and paths and configures the codec. Each onFrame converts the bitmap into a shared YUV buffer,
 * queues it under its time and drains any ready output into a raw stream file, keeping the time of
 * every non-empty encoded buffer. flush ends the stream, releases the codec, closes the file and
 * muxes it with those times. onRecord must come first, and isActive is true only while muxing.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.video.VideoMuxer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class YuvVideoEncoder implements Recorder {
	private FileChannel outputChannel;
	private MediaCodec codec;
	private MediaCodec.BufferInfo bufferInfo;
	private ByteBuffer frameBuffer;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private MediaFormat mediaFormat;
	private String outputPath;

	private boolean loggingEnabled;

	private long presentationTimeUs;
	private boolean useSemiPlanar = false;
	private int width;
	private int height;
	private int bitRate;
	private int frameRate;
	private String rawStreamPath;
	/**
	 * Timers for the whole frame, for the conversion, and for queueing plus draining; flush logs
	 * their stats.
	 */
	private Stopwatch frameTrace = StatCache.getInstance().getOrCreate(TextCipher.decode(""));
	private Stopwatch convertTrace = StatCache.getInstance().getOrCreate(FeatureChecker.decodeText(""));
	private Stopwatch queueTrace = StatCache.getInstance().getOrCreate(TextCipher.decode(""));
	private int colorFormat = -1;
	/**
	 * Holds one entry per non-empty, non-config output buffer, in output order, and is handed to
	 * the muxer.
	 */
	private List<Long> presentationTimes = new ArrayList<Long>();

	private boolean releasing;

	public YuvVideoEncoder() {
	}

	@Override
	public void onRecord(int recordingWidth, int recordingHeight, int bitRate, int frameRate, String outputPath, boolean loggingEnabled) throws Exception {
		AppLog.log(1, TextCipher.decode(""));

		width = recordingWidth;
		height = recordingHeight;
		this.bitRate = bitRate;
		this.frameRate = frameRate;
		this.outputPath = outputPath;

		String sessionId = RemoteConfig.getInstance().getSessionId();
		String subFolder = "";
		// The raw stream path is built from the session id with an empty subFolder; muxRawStream
		// reopens the same path.
		rawStreamPath = String.format(FeatureChecker.decodeText(""), sessionId, subFolder);
		this.loggingEnabled = loggingEnabled;

		bufferInfo = new MediaCodec.BufferInfo();
		// Cleared so the times of a previous recording are not muxed into this one.
		presentationTimes.clear();
		setupCodec();
	}

	private void setupCodec() throws Exception {
		List<EncoderConfig.Codec> codecs = RemoteConfig.getInstance().getEncoderCodecs();
		if (codecs != null && !codecs.isEmpty()) {
			// Only the first listed codec is used. With none listed, setup throws and no codec
			// exists.
			codec = MediaCodec.createByCodecName(codecs.get(0).name);
			colorFormat = codecs.get(0).colorFormat;
			// Any format other than the two planar YUV 4:2:0 formats counts as semi-planar:
			// COLOR_FormatYUV420SemiPlanar gives true, COLOR_FormatYUV420Planar gives false.
			useSemiPlanar = !(colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);

			mediaFormat = MediaFormat.createVideoFormat("", width, height);
			mediaFormat.setInteger(FeatureChecker.decodeText(""), colorFormat);
			mediaFormat.setInteger(TextCipher.decode(""), bitRate);
			mediaFormat.setInteger(FeatureChecker.decodeText(""), frameRate);
			mediaFormat.setInteger(TextCipher.decode(""), 1);

			codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();

			inputBuffers = codec.getInputBuffers();
			outputBuffers = codec.getOutputBuffers();

			File outputFile = AppFileManager.getFile(rawStreamPath);
			AppLog.logFormatted(1, FeatureChecker.decodeText(""), outputFile.getAbsolutePath());

			// The channel stays open across frames; flush closes it before muxing.
			outputChannel = new FileOutputStream(outputFile).getChannel();
		} else {
			throw new Exception(TextCipher.decode(""));
		}
	}

	@Override
	public void onFrame(RecyclableBitmap frame, long time) throws Exception {
		frameTrace.start();
		if (loggingEnabled)
			AppLog.log(1, TextCipher.decode(""));
		convertFrame(frame);

		queueTrace.start();
		queueFrame(time);
		if (loggingEnabled)
			AppLog.log(1, FeatureChecker.decodeText(""));
		drainEncoder(false);
		queueTrace.stop();

		frameTrace.stop();
	}

	private void convertFrame(RecyclableBitmap frame) {
		convertTrace.start();
		if (frameBuffer == null) {
			AppLog.log(1, TextCipher.decode(""));
			// Allocated once and sized for one 4:2:0 frame: 640x480 gives 640*480*3/2 = 460800
			// bytes.
			frameBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
		}
		// clear resets the position to 0 and the limit to capacity before the buffer goes to the
		// native call.
		frameBuffer.clear();
		AppseeNativeExtensions.a(width, height, frame.getBitmap(), frameBuffer, useSemiPlanar, RemoteConfig.getInstance().isFrameLogging(), loggingEnabled);
		convertTrace.stop();
	}

	private void queueFrame(long time) throws Exception {
		// Waits up to 1,000,000 microseconds (one second) for an input buffer. If none frees up,
		// the frame fails with an exception instead of being skipped quietly.
		int inputBufferIndex = codec.dequeueInputBuffer(1000000L);
		if (inputBufferIndex >= 0) {
			ByteBuffer buffer = inputBuffers[inputBufferIndex];
			buffer.clear();
			buffer.put(frameBuffer);
			// Kept so the end-of-stream buffer in signalEndOfStream carries the last frame's time.
			presentationTimeUs = time;
			codec.queueInputBuffer(inputBufferIndex, 0, frameBuffer.capacity(), time, 0);
		} else {
			throw new Exception(FeatureChecker.decodeText(""));
		}
	}

	@Override
	public void flush() throws Exception {
		if (codec == null)
			throw new Exception(TextCipher.decode(""));
		signalEndOfStream();

		convertTrace.logStats();
		queueTrace.logStats();
		frameTrace.logStats();

		AppLog.log(1, FeatureChecker.decodeText(""));
		// The encoder has been drained up to end-of-stream before stop and release, and the raw
		// file is closed before the muxer reads it.
		codec.stop();
		codec.release();
		if (outputChannel != null) {
			AppLog.log(1, TextCipher.decode(""));
			outputChannel.close();
		}
		try {
			releasing = true;
			Stopwatch muxTrace = StatCache.getInstance().getOrCreate(FeatureChecker.decodeText(""));
			muxTrace.start();
			muxRawStream();
			muxTrace.stop();
			muxTrace.logStats();

		} finally {
			// Reset in finally, so isActive turns false even when muxing throws.
			releasing = false;
		}

	}

	private void signalEndOfStream() throws Exception {
		int bufferIndex = codec.dequeueInputBuffer(1000000L);
		if (bufferIndex >= 0) {
			ByteBuffer buffer = inputBuffers[bufferIndex];
			buffer.clear();
			// An empty input buffer flagged end-of-stream tells the encoder that no more frames
			// follow; drainEncoder(true) then reads until that flag comes out.
			codec.queueInputBuffer(bufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			if (loggingEnabled)
				AppLog.log(1, TextCipher.decode(""));
			drainEncoder(true);
		} else {
			throw new Exception(FeatureChecker.decodeText(""));
		}
	}

	private void drainEncoder(boolean endOfStream) throws IOException {
		// With a timeout of 0, each dequeue returns at once, giving INFO_TRY_AGAIN_LATER when
		// nothing is ready.
		int status = codec.dequeueOutputBuffer(bufferInfo, 0L);
		if (loggingEnabled)
			AppLog.logFormatted(1, FeatureChecker.decodeText(""), status);
		while (true) {
			if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
				// While frames are coming in, nothing ready ends the drain. After end-of-stream,
				// polling goes on until the end-of-stream buffer appears.
				if (!endOfStream)
					break;
			} else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				// After a buffers-changed signal, output indices refer to the new array.
				outputBuffers = codec.getOutputBuffers();
			} else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				// output format changes need no handling
			} else if (status >= 0) {
				// duplicate gives a separate position and limit, so narrowing them to offset and
				// size leaves the codec's buffer untouched.
				ByteBuffer encodedData = outputBuffers[status].duplicate();
				if (encodedData.position() != bufferInfo.offset)
					AppLog.logFormatted(1, TextCipher.decode(""), encodedData.position());
				encodedData.position(bufferInfo.offset);
				encodedData.limit(bufferInfo.offset + bufferInfo.size);

				outputChannel.write(encodedData.slice());

				// Codec config data is written to the raw stream but adds no presentation time.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					if (loggingEnabled)
						AppLog.logFormatted(1, FeatureChecker.decodeText(""), bufferInfo.size);
					bufferInfo.size = 0;
				} else if (bufferInfo.size > 0) {
					presentationTimes.add(bufferInfo.presentationTimeUs);
				}

				codec.releaseOutputBuffer(status, false);
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					if (loggingEnabled)
						AppLog.log(1, TextCipher.decode(""));
					break;
				}
			}
			status = codec.dequeueOutputBuffer(bufferInfo, 0L);
			if (loggingEnabled)
				AppLog.logFormatted(1, FeatureChecker.decodeText(""), status);
		}
	}

	private void muxRawStream() throws IOException {
		File outputFile = AppFileManager.getFile(rawStreamPath);
		new VideoMuxer().mux(outputFile, outputPath, presentationTimes);
		AppFileManager.deleteRecursive(outputFile);
	}

	public static List<String> listEncoderNames() {
		int count = MediaCodecList.getCodecCount();
		List<String> encoderNames = new ArrayList<String>(count);
		for (int i = 0; i < count; ++i) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			// Only encoders whose lowercased name passes the prefix checks in isUnsupportedCodec
			// are considered; the break adds each name at most once.
			if (info.isEncoder() && !isUnsupportedCodec(info.getName())) {
				String[] types = info.getSupportedTypes();
				for (int j = 0; j < types.length; ++j) {
					if (types[j].equalsIgnoreCase("")) {
						encoderNames.add(info.getName());
						break;
					}
				}
			}
		}
		return encoderNames;
	}

	private static boolean isUnsupportedCodec(String codecName) {
		codecName = codecName.toLowerCase();
		// A name is excluded when it starts with the first prefix or lacks the second; lowercasing
		// makes both checks case-insensitive.
		return codecName.startsWith(TextCipher.decode("")) || !codecName.startsWith(FeatureChecker.decodeText(""));
	}

	@Override
	public boolean isActive() {
		return releasing;
	}
}
