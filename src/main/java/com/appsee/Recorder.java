package com.appsee;

interface Recorder {
	boolean isActive();
	void onRecord(int uid, int width, int height, int stride, String path, boolean flagged) throws Exception;
	void onFrame(RecyclableBitmap frame, long timestamp) throws Exception;
	void flush() throws Exception;
}
