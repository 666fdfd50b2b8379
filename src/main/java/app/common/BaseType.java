package app.common;

/** Base of SubtitleType; nothing calls a member of it. */
public interface BaseType {
}
