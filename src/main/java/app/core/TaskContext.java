package app.core;

/** What Task2 and TaskCallback run against; nothing calls a member of it. */
public interface TaskContext {
}
