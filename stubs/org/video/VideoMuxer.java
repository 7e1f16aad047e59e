// Stand-in for the library's muxer, which cannot be had here: hands the container work on to android.media.MediaMuxer.
package org.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the library's muxer (org.video.VideoMuxer): turns a raw H.264 Annex-B stream into an MP4,
 * handing the container work on to android.media.MediaMuxer.
 */
public class VideoMuxer {

	private static final byte[] START_CODE = {0, 0, 0, 1};

	public void mux(File rawH264, String outputPath, List<Long> ptsMicros) throws IOException {
		List<byte[]> nals = splitNals(readAll(rawH264));
		byte[] sps = null;
		byte[] pps = null;
		List<ByteArrayOutputStream> frames = new ArrayList<ByteArrayOutputStream>();
		List<Boolean> keyFrames = new ArrayList<Boolean>();
		ByteArrayOutputStream frame = null;
		boolean frameHasSlice = false;
		for (byte[] nal : nals) {
			int type = nal[0] & 0x1F;
			if (type == 7) {
				if (sps == null)
					sps = nal;
				continue;
			}
			if (type == 8) {
				if (pps == null)
					pps = nal;
				continue;
			}
			boolean slice = type == 1 || type == 5;
			// a new frame starts at a non-slice unit after a slice, or at a slice whose first_mb_in_slice is 0
			if (frame == null || (frameHasSlice && (!slice || (nal.length > 1 && (nal[1] & 0x80) != 0)))) {
				frame = new ByteArrayOutputStream();
				frames.add(frame);
				keyFrames.add(false);
				frameHasSlice = false;
			}
			frame.write(START_CODE);
			frame.write(nal);
			frameHasSlice |= slice;
			if (type == 5)
				keyFrames.set(frames.size() - 1, true);
		}
		if (sps == null || pps == null)
			throw new IOException("stream has no SPS/PPS");

		int[] size = readSize(sps);
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size[0], size[1]);
		format.setByteBuffer("csd-0", ByteBuffer.wrap(withStartCode(sps)));
		format.setByteBuffer("csd-1", ByteBuffer.wrap(withStartCode(pps)));

		MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		try {
			int track = muxer.addTrack(format);
			muxer.start();
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int count = Math.min(frames.size(), ptsMicros.size());
			for (int i = 0; i < count; i++) {
				byte[] data = frames.get(i).toByteArray();
				info.set(0, data.length, ptsMicros.get(i), keyFrames.get(i) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
				muxer.writeSampleData(track, ByteBuffer.wrap(data), info);
			}
			muxer.stop();
		} finally {
			muxer.release();
		}
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Splits an Annex-B stream at its 00 00 01 / 00 00 00 01 start codes; returns the units without them. */
	static List<byte[]> splitNals(byte[] s) {
		List<byte[]> nals = new ArrayList<byte[]>();
		int start = -1;
		int i = 0;
		while (i + 2 < s.length) {
			if (s[i] == 0 && s[i + 1] == 0 && s[i + 2] == 1) {
				if (start >= 0)
					addNal(nals, s, start, i);
				i += 3;
				start = i;
			} else {
				i++;
			}
		}
		if (start >= 0)
			addNal(nals, s, start, s.length);
		return nals;
	}

	private static void addNal(List<byte[]> nals, byte[] s, int from, int to) {
		while (to > from && s[to - 1] == 0) // zero bytes before the next start code belong to it
			to--;
		if (to > from) {
			byte[] nal = new byte[to - from];
			System.arraycopy(s, from, nal, 0, nal.length);
			nals.add(nal);
		}
	}

	private static byte[] withStartCode(byte[] nal) {
		byte[] out = new byte[START_CODE.length + nal.length];
		System.arraycopy(START_CODE, 0, out, 0, START_CODE.length);
		System.arraycopy(nal, 0, out, START_CODE.length, nal.length);
		return out;
	}

	/** Reads the picture width and height (after cropping) from a sequence parameter set. */
	static int[] readSize(byte[] sps) {
		BitReader r = new BitReader(sps);
		r.bits(8); // NAL header
		int profile = r.bits(8);
		r.bits(16); // constraint flags, level
		r.ue(); // seq_parameter_set_id
		int chromaFormat = 1;
		if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
				|| profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139 || profile == 134 || profile == 135) {
			chromaFormat = r.ue();
			if (chromaFormat == 3)
				r.bits(1); // separate_colour_plane_flag
			r.ue(); // bit_depth_luma_minus8
			r.ue(); // bit_depth_chroma_minus8
			r.bits(1); // qpprime_y_zero_transform_bypass_flag
			if (r.bits(1) == 1) { // seq_scaling_matrix_present_flag
				for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
					if (r.bits(1) == 1) {
						int last = 8, next = 8;
						for (int j = 0; j < (i < 6 ? 16 : 64) && next != 0; j++) {
							next = (last + r.se() + 256) % 256;
							last = next == 0 ? last : next;
						}
					}
				}
			}
		}
		r.ue(); // log2_max_frame_num_minus4
		int pocType = r.ue();
		if (pocType == 0) {
			r.ue(); // log2_max_pic_order_cnt_lsb_minus4
		} else if (pocType == 1) {
			r.bits(1); // delta_pic_order_always_zero_flag
			r.se(); // offset_for_non_ref_pic
			r.se(); // offset_for_top_to_bottom_field
			int cycle = r.ue();
			for (int i = 0; i < cycle; i++)
				r.se();
		}
		r.ue(); // max_num_ref_frames
		r.bits(1); // gaps_in_frame_num_value_allowed_flag
		int widthMbs = r.ue() + 1;
		int heightMapUnits = r.ue() + 1;
		int frameMbsOnly = r.bits(1);
		if (frameMbsOnly == 0)
			r.bits(1); // mb_adaptive_frame_field_flag
		r.bits(1); // direct_8x8_inference_flag
		int width = widthMbs * 16;
		int height = (2 - frameMbsOnly) * heightMapUnits * 16;
		if (r.bits(1) == 1) { // frame_cropping_flag
			int cropX = chromaFormat == 0 || chromaFormat == 3 ? 1 : 2;
			int cropY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
			width -= cropX * (r.ue() + r.ue());
			height -= cropY * (r.ue() + r.ue());
		}
		return new int[] {width, height};
	}

	/** Reads bits and Exp-Golomb codes from a NAL unit, skipping emulation prevention bytes. */
	private static class BitReader {
		private final byte[] data;
		private int pos;
		private int bit;
		private int zeros;

		BitReader(byte[] data) {
			this.data = data;
		}

		int bits(int n) {
			int v = 0;
			for (int i = 0; i < n; i++) {
				if (bit == 0 && zeros >= 2 && data[pos] == 3) { // emulation prevention byte
					pos++;
					zeros = 0;
				}
				int b = (data[pos] >> (7 - bit)) & 1;
				v = (v << 1) | b;
				if (++bit == 8) {
					zeros = data[pos] == 0 ? zeros + 1 : 0;
					bit = 0;
					pos++;
				}
			}
			return v;
		}

		int ue() {
			int leading = 0;
			while (bits(1) == 0)
				leading++;
			return (1 << leading) - 1 + (leading == 0 ? 0 : bits(leading));
		}

		int se() {
			int k = ue();
			return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
		}
	}
}
