/*
 * Callback interface with five notifications, each receiving one holder object from the caller.
 */
package com.appsee;

public interface Listener {
	void onSnapshot(FlagHolder sessionStart);

	void onEventBatch(LabelHolder sessionEnd);

	void onChunk(TextHolder screen);

	void onMarker(FlaggedLabel background);

	void onPage(LabelFlagPair sessionStarted);
}
