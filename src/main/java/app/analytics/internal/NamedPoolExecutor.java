/*
 * A ThreadPoolExecutor that adds no behaviour of its own. The constructor passes all seven
 * settings unchanged to the superclass, so thread names come from the given factory and overflow
 * handling comes from the given handler.
 */
package app.analytics.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool of {@link ThreadPools}; its threads are named by the factory passed in.
 */
public class NamedPoolExecutor extends ThreadPoolExecutor {
    public NamedPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                             RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
