package app.task;

import app.core.TaskContext;

/**
 * Callback that receives a {@link TaskContext}.
 */
public interface TaskCallback {

    /**
     * Single abstract method, so a lambda can implement this callback.
     */
    void apply(TaskContext config);
}
