package com.appsee;

interface Recorder {
	boolean isActive();
	void onRecord(int width, int height, int bitRate, int frameRate, String outputPath, boolean debugLogging) throws Exception;
	void onFrame(RecyclableBitmap frame, long timestamp) throws Exception;
	void flush() throws Exception;
}
