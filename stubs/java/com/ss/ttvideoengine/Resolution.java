/* Stand-in for TTVideoEngine (ByteDance VOD player, not served here): stream resolutions. */
package com.ss.ttvideoengine;

public enum Resolution {Standard, High, SuperHigh}
