/*
 * Builds one shared executor when the class loads, sized from the processor count, with named
 * non-daemon threads and a fallback for rejected tasks.
 */
package app.analytics.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread Pool Factory.
 */
public abstract class ThreadPools {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the sizing below working even when a non-positive processor count is reported.
     */
    public static final int coreCount = (processorCount <= 0) ? 1 : processorCount;
    // 线程数取 coreCount - 1，限定在 2 到 6 之间，再乘以 2
    public static final int corePoolSize = 2 * (Math.max(2, Math.min(coreCount - 1, 6)));

    /**
     * With 8 processors: min(7,6)=6, max(2,6)=6, core 12, max 25. With 1 processor: min(0,6)=0 is
     * raised to 2, giving core 4, max 9.
     */
    public static final int maxPoolSize = 2 * corePoolSize + 1;

    public static final BlockingQueue workQueue = new LinkedBlockingQueue();

    public static final NamedThreadFactory threadFactory = new NamedThreadFactory("TTDefaultExecutors");

    public static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Each rejected task gets a new cached pool and runs there instead of being dropped.
            Executors.newCachedThreadPool().execute(r);
        }
    };

    public static ExecutorService executor;

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * This counter is static, so each factory instance takes the next pool number and gets a
         * distinct prefix, e.g. TTDefaultExecutors-1-Thread-3.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);

        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the
            // creating thread's group.
            group = (s != null) ? s.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            namePrefix = name + "-"
                    + poolNumber.getAndIncrement()
                    + "-Thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here to non-daemon and normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    static {
        // allowCoreThreadTimeOut lets core threads also exit after 30 idle seconds, so an idle
        // pool can shrink to no threads.
        executor = new NamedPoolExecutor(
                corePoolSize,
                maxPoolSize,
                30,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                rejectionHandler
        );
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

}
