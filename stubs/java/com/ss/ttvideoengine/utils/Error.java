/* Stand-in for TTVideoEngine (ByteDance VOD player, not served here): a playback error. */
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String toString() {
        return "Error{" + code + ", " + description + "}";
    }
}
