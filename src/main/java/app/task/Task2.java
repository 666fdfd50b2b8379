package app.task;

import app.core.TaskContext;

/**
 * Base for tasks that carry two fixed int values and run against a {@link TaskContext}.
 */
public abstract class Task2 {

    public final int priority;
    public final int limit;

    /**
     * Both values are fixed at construction, with no range check applied.
     */
    public Task2(int priority, int limit) {
        this.priority = priority;
        this.limit = limit;
    }

    public abstract void execute(TaskContext config);
}
