package com.appsee;

public interface Listener {
	void onSnapshot(FlagHolder uploadeds);

	void onEventBatch(LabelHolder labels);

	void onChunk(TextHolder mappings);

	void onMarker(FlaggedLabel scanning);

	void onPage(LabelFlagPair flusher);
}
