package app.common;

/** Base of RequestHolder; nothing calls a member of it. */
public interface RequestContract {
}
