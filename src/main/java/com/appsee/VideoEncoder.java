/*
 * Encodes a series of bitmaps into an MPEG-4 file using a MediaCodec encoder with Surface input
 * and a MediaMuxer. onRecord stores the parameters and configures and starts the encoder. Each
 * onFrame draws a bitmap onto the input surface, records its timestamp under a sequential index,
 * and drains any ready output without blocking. flush signals end of stream, drains until the
 * end-of-stream buffer, and releases everything. Encoded samples are paired with timestamps by
 * count, so the n-th written sample gets the n-th submitted frame's time. onRecord must come
 * before onFrame and again after flush.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class VideoEncoder implements Recorder {
    private int width;
    private int height;
    private int bitRate;
    private int frameRate;
    /**
     * Counts encoded samples taken from the encoder; used as the key into presentationTimes.
     */
    private long frameCount;
    private String outputPath;
    private boolean debugLogging;

    /**
     * Counts frames submitted to the input surface.
     */
    private long frameIndex;

    private Stopwatch drawTimer = StatCache.getInstance().getOrCreate(ObjectPool.xorDecode(""));
    private Stopwatch renderTimer = StatCache.getInstance().getOrCreate(FrameData.decodeText(""));
    private Stopwatch encodeTimer = StatCache.getInstance().getOrCreate(ObjectPool.xorDecode(""));
    /**
     * Maps a frame's submit index to its timestamp; each entry is removed when its sample is
     * written.
     */
    private HashMap<Long, Long> presentationTimes = new HashMap<Long, Long>();

    private int trackIndex;
    private Rect bounds;
    private MediaCodec.BufferInfo bufferInfo;

    private MediaCodec encoder;
    private ByteBuffer[] outputBuffers;
    private MediaFormat format;
    private Surface inputSurface;
    private MediaMuxer muxer;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void configureEncoder() throws Exception {
        format = MediaFormat.createVideoFormat("", width, height);
        format.setInteger(FrameData.decodeText(""), MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(ObjectPool.xorDecode(""), bitRate);
        format.setInteger(FrameData.decodeText(""), frameRate);
        format.setInteger(ObjectPool.xorDecode(""), 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, this adds a value of two frame periods in microseconds. For example,
            // at 10 fps that is 100000 × 2 = 200000.
            format.setInteger(FrameData.decodeText(""), ((1000000 / frameRate) * 2));
        }

        encoder = MediaCodec.createEncoderByType("");

        if (encoder == null) {
            throw new Exception(ObjectPool.xorDecode(""));
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && !RemoteConfig.getInstance().isAnonymized()) {
            encoder.reset();
        }

        // MediaCodec requires configure, then createInputSurface, then start, in that order.
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = encoder.createInputSurface();
        encoder.start();
        // Cached and refreshed by drainEncoder on INFO_OUTPUT_BUFFERS_CHANGED.
        outputBuffers = encoder.getOutputBuffers();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override public void flush() throws IOException {
        renderTimer.logStats();
        encodeTimer.logStats();
        drawTimer.logStats();

        // Each resource is released only if present, and all references are then nulled so a later
        // onRecord starts fresh.
        if (encoder != null) {
            AppLog.log(1, FrameData.decodeText(""));
            // With Surface input, end of stream is signalled this way. The drain then keeps
            // polling until a buffer carries the end-of-stream flag.
            encoder.signalEndOfInputStream();
            drainEncoder(true);

            AppLog.logFormatted(1, ObjectPool.xorDecode(""), presentationTimes.size());
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && !RemoteConfig.getInstance().isAnonymized()) {
                encoder.reset();
            }

            encoder.stop();
            encoder.release();
        }

        if (muxer != null) {
            muxer.stop();
            muxer.release();
        }

        if (inputSurface != null) {
            inputSurface.release();
        }

        outputBuffers = null;
        encoder = null;
        format = null;
        inputSurface = null;
        muxer = null;
        bufferInfo = null;
    }

    private void drainEncoder(boolean endOfStream) throws IOException {
        // A timeout of 0 polls without blocking. Without endOfStream the loop stops at the first
        // INFO_TRY_AGAIN_LATER; with it, the loop keeps polling until end of stream.
        int idx = encoder.dequeueOutputBuffer(bufferInfo, 0);

        if (debugLogging) {
            AppLog.logFormatted(1, FrameData.decodeText(""), idx);
        }

        while (true) {
            if (idx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                startMuxer();
            } else if (idx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = encoder.getOutputBuffers();
            } else if (idx >= 0) {
                // A duplicate lets position and limit be changed without touching the codec's
                // buffer.
                ByteBuffer encoded = outputBuffers[idx].duplicate();
                // Narrows the view to bufferInfo's offset and size when the reported position does
                // not already match.
                if (encoded.position() != bufferInfo.offset) {
                    AppLog.log(1, ObjectPool.xorDecode(""));
                    ((Buffer) encoded).position(bufferInfo.offset);
                    ((Buffer) encoded).limit(bufferInfo.offset + bufferInfo.size);
                }

                // Codec config data is not written as a sample, since the muxer takes it from the
                // output format.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    if (debugLogging) {
                        AppLog.log(1, FrameData.decodeText(""));
                    }
                    bufferInfo.size = 0;
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (debugLogging) {
                        AppLog.log(1, ObjectPool.xorDecode(""));
                    }
                    bufferInfo.size = 0;
                }

                // A sample arriving before the format-changed event starts the muxer from the
                // current output format.
                if (bufferInfo.size != 0) {
                    if (muxer == null) {
                        AppLog.log(1, FrameData.decodeText(""));
                        startMuxer();
                    }

                    // Example: the third sample written uses frameCount 2, so it takes the
                    // timestamp stored for the third submitted frame.
                    long currFrame = frameCount++;

                    if (presentationTimes.containsKey(currFrame)) {
                        long timestamp = presentationTimes.get(currFrame);

                        if (debugLogging) {
                            AppLog.logFormatted(1, ObjectPool.xorDecode(""), timestamp);
                        }

                        bufferInfo.presentationTimeUs = timestamp;
                        muxer.writeSampleData(trackIndex, encoded, bufferInfo);
                        presentationTimes.remove(currFrame);
                    } else {
                        // With no stored timestamp the sample is dropped, but the counter has
                        // already advanced.
                        AppLog.logFormatted(1, FrameData.decodeText(""), frameCount - 1);
                    }
                }

                // Returns the buffer to the codec; the loop ends only after the end-of-stream
                // buffer is released.
                encoder.releaseOutputBuffer(idx, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }

            idx = encoder.dequeueOutputBuffer(bufferInfo, 0);
            if (debugLogging) {
                AppLog.logFormatted(1, ObjectPool.xorDecode(""), idx);
            }
        }
    }

    @Override
    public void onRecord(int width, int height, int bitRate, int frameRate, String outputPath, boolean debugLogging) throws Exception {
        AppLog.log(1, FrameData.decodeText(""));

        this.width = width;
        this.height = height;
        // The full-frame rectangle passed to lockCanvas.
        this.bounds = new Rect(0, 0, this.width, this.height);
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
        this.debugLogging = debugLogging;

        this.bufferInfo = new MediaCodec.BufferInfo();
        this.presentationTimes.clear();

        // Both counters restart so sample pairing starts again at index 0.
        frameCount = 0l;
        frameIndex = 0l;
        configureEncoder();
    }

    @Override
    public void onFrame(RecyclableBitmap bitmap, long timestamp) throws IOException {
        drawTimer.start();

        if (debugLogging) {
            AppLog.log(1, ObjectPool.xorDecode(""));
        }

        Canvas c = null;

        // If the surface is not valid, the frame is not drawn, not timestamped and not drained.
        if (inputSurface.isValid()) {
            try {
                c = inputSurface.lockCanvas(bounds);

                if (debugLogging) {
                    AppLog.log(1, FrameData.decodeText(""));
                }

                renderTimer.start();
                // Black fill covers any area that the bitmap, drawn unscaled at the origin, does
                // not reach.
                c.drawColor(Color.BLACK);
                c.drawBitmap(bitmap.getBitmap(), 0, 0, null);
                renderTimer.stop();
            } finally {
                // Runs in finally, so the timestamp is recorded and the canvas posted even if
                // drawing throws. This keeps frame indices in step with the frames the encoder
                // receives.
                presentationTimes.put(frameIndex++, timestamp);
                inputSurface.unlockCanvasAndPost(c);
            }

            if (debugLogging) {
                AppLog.log(1, ObjectPool.xorDecode(""));
            }

            encodeTimer.start();
            // Drains only ready output, so encoded samples may trail behind submitted frames until
            // flush.
            drainEncoder(false);
            encodeTimer.stop();

            drawTimer.stop();
        }
    }

    @Override public boolean isActive() {
        return false;
    }

    public VideoEncoder() { }

    private void startMuxer() throws IOException {
        // A second start (for example, data before the format change and then the format change)
        // stops the old muxer and opens a new one at the same path.
        if (muxer != null) {
            AppLog.log(2, FrameData.decodeText(""));
            muxer.stop();
            muxer.release();
            muxer = null;
        }

        AppLog.logFormatted(1, ObjectPool.xorDecode(""), outputPath, encoder.getOutputFormat().toString());
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // writeSampleData uses this track index.
        trackIndex = muxer.addTrack(encoder.getOutputFormat());
        muxer.start();
    }
}
