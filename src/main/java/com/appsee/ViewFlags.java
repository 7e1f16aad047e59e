/*
 * Enum whose ordinals double as bit positions in an int mask.
 */
package com.appsee;

import java.util.EnumSet;

enum ViewFlags {
	VERBOSE, LOGCAT_FLAG, SAMPLING_FLAG, VIDEO, FLAG_LOG_VIEWS, FLAG_LOG_WINDOWS;

	// The flags whose bits (1 << ordinal) are set in the mask
	static EnumSet<ViewFlags> fromMask(int mask) {
		EnumSet<ViewFlags> set = EnumSet.noneOf(ViewFlags.class);
		for (ViewFlags flag : values()) {
			// Example: mask 5 (bits 0 and 2) yields VERBOSE and SAMPLING_FLAG; bits above 5 are
			// ignored.
			if ((mask & (1 << flag.ordinal())) != 0)
				set.add(flag);
		}
		return set;
	}
}
