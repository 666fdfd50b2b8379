package worker.queue

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.internal.Ref

/**
 * The capacity must stay a power of two so that "index and MASK" wraps an index into the buffer.
 * With 128, MASK is 127, so producer index 130 lands in slot 2.
 */
private const val BUFFER_CAPACITY = 128
private const val MASK = BUFFER_CAPACITY - 1

/**
 * A queue of tasks made of a last-scheduled slot and a ring buffer,
 * with a counter of the blocking tasks in the buffer
 */
internal class WorkQueue {
    @JvmField
    val buffer = AtomicReferenceArray<NotificationChannelFactory?>(BUFFER_CAPACITY) // Shared buffer

    @Volatile
    private var `lastScheduledTask$volatile`: Any? = null

    @Volatile
    private var `producerIndex$volatile`: Int = 0

    @Volatile
    private var `consumerIndex$volatile`: Int = 0

    @Volatile
    private var `blockingTasksInBuffer$volatile`: Int = 0

    fun size(): Int {
        // Both indices only ever increase, and the subtraction still gives the right count after
        // Int overflow. Example: producer 5 minus consumer Int.MAX_VALUE - 2 wraps to 8.
        return producerIndexUpdater.get(this) - consumerIndexUpdater.get(this)
    }

    fun poll(): NotificationChannelFactory? {
        // The last scheduled task is taken before any buffered task.
        return lastScheduledTaskUpdater.getAndSet(this, null) as NotificationChannelFactory? ?: pollBuffer()
    }

    fun pollBuffer(): NotificationChannelFactory? {
        while (true) { // Poll the buffer
            val tailLocal = consumerIndexUpdater.get(this)
            if (producerIndexUpdater.get(this) - tailLocal == 0) return null
            val index = tailLocal and MASK
            // The index is claimed by CAS before the slot is read. A slot that is already null
            // after claiming was taken by pollBufferAt, so the loop moves on to the next index.
            if (consumerIndexUpdater.compareAndSet(this, tailLocal, tailLocal + 1)) {
                // Clearing the slot here lets a producer spinning in offloadTask reuse it.
                val element = buffer.getAndSet(index, null) ?: continue
                decrementBlockingCount(element)
                return element
            }
        }
    }

    fun decrementBlockingCount(element: NotificationChannelFactory?) {
        if (element != null && element.taskContext.mode() == 1) { // TASK_BLOCKING
            blockingTasksInBufferUpdater.decrementAndGet(this)
        }
    }

    fun offloadTask(task: NotificationChannelFactory): NotificationChannelFactory? {
        // One slot is always kept free. At 127 of 128 the buffer counts as full, and the task goes
        // back to the caller.
        if (size() == BUFFER_CAPACITY - 1) return task
        // The count is raised before the task becomes visible, so it never lags behind the
        // blocking tasks actually stored.
        if (task.taskContext.mode() == 1) { // TASK_BLOCKING
            blockingTasksInBufferUpdater.incrementAndGet(this)
        }
        val tail = producerIndexUpdater.get(this) and MASK
        // A consumer can advance consumerIndex before it clears the slot. The producer waits until
        // that slot is empty.
        while (buffer.get(tail) != null) { // Try to find the place in buffer, waiting for consumers to clear entries if needed
            Thread.yield()
        }

        // Store the task before the producer index makes it visible to consumers
        buffer.lazySet(tail, task)
        producerIndexUpdater.incrementAndGet(this)
        return null
    }

    fun drainTo(consumer: TaskConsumer) {
        // The last scheduled task goes first. Then the buffer is drained until pollBuffer finds it
        // empty.
        val stolen = lastScheduledTaskUpdater.getAndSet(this, null) as NotificationChannelFactory?
        stolen?.let { consumer.accept(it) }

        while (true) {
            if (!tryDrainTo(consumer)) break
        }
    }

    fun tryDrainTo(consumer: TaskConsumer): Boolean {
        val task = pollBuffer() ?: return false
        consumer.accept(task)
        return true
    }

    /**
     * Takes the last scheduled task if its mode matches [onlyBlocking],
     * otherwise scans the buffer from the newest task backwards.
     */
    fun trySteal(onlyBlocking: Boolean): NotificationChannelFactory? {
        while (true) {
            val lastScheduled = lastScheduledTaskUpdater.get(this) as NotificationChannelFactory? ?: break
            val isBlocking = lastScheduled.taskContext.mode() == 1
            if (isBlocking != onlyBlocking) break // This is not a steal we're looking for
            if (lastScheduledTaskUpdater.compareAndSet(this, lastScheduled, null)) return lastScheduled
        }

        // Failed to take the last scheduled task, try using buffer
        val start = consumerIndexUpdater.get(this)
        // This is a snapshot of both indices. The scan runs from the newest slot (end - 1) back to
        // start.
        var end = producerIndexUpdater.get(this)
        while (start != end) {
            // A blocking count of zero ends the scan early, because no remaining slot can match.
            if (onlyBlocking && blockingTasksInBufferUpdater.get(this) == 0) return null
            end--
            val result = pollBufferAt(end, onlyBlocking)
            if (result != null) return result
        }
        return null
    }

    fun stealBlockingTask(): NotificationChannelFactory? {
        return trySteal(true)
    }

    fun pollBufferByMode(stealingMode: Int): NotificationChannelFactory? {
        var tailLocal = consumerIndexUpdater.get(this)
        var headCache = producerIndexUpdater.get(this)
        val blockingOnly = stealingMode == 1
        while (true) {
            if (tailLocal == headCache) return null
            if (blockingOnly && blockingTasksInBufferUpdater.get(this) == 0) return null
            // Only the local copy advances, not consumerIndex. A slot taken here leaves a null
            // that pollBuffer later skips.
            val result = pollBufferAt(tailLocal++, blockingOnly) ?: continue // try the next slot
            return result
        }
    }

    fun pollBufferAt(index: Int, blockingOnly: Boolean): NotificationChannelFactory? {
        val i = index and MASK
        val task = buffer.get(i) ?: return null
        // A task is taken only if its mode matches. With blockingOnly false, only non-blocking
        // tasks qualify.
        if ((task.taskContext.mode() == 1) != blockingOnly) return null
        // CAS rather than set, so if another thread already took the task, this call returns null.
        if (buffer.compareAndSet(i, task, null)) {
            // Only blocking tasks match when blockingOnly is true, so only they are subtracted
            // from the count.
            if (blockingOnly) {
                blockingTasksInBufferUpdater.decrementAndGet(this)
            }
            return task
        }
        return null
    }

    /**
     * Adds task to the buffer when [fair], otherwise makes it the last scheduled task.
     * Returns the task that did not fit into the buffer, if any.
     */
    fun add(task: NotificationChannelFactory, fair: Boolean): NotificationChannelFactory? {
        if (fair) {
            return offloadTask(task)
        }
        // Forcefully prepend (replace) the lastScheduledTask
        val previous = lastScheduledTaskUpdater.getAndSet(this, task) as NotificationChannelFactory? ?: return null
        // Move the replaced one to the buffer
        return offloadTask(previous)
    }

    /**
     * Takes the last scheduled task if it matches [stealingMode] and has waited long enough.
     *
     * @return `-2` if there is no last scheduled task in the specified mode.
     * `-1` if there was a last scheduled task in the specified mode, it is assigned to [task] out-parameter.
     * otherwise, a positive number of nanoseconds to wait for its mandatory local time-slice expiration.
     */
    fun tryTakeLastScheduled(stealingMode: Int, task: Ref.ObjectRef<NotificationChannelFactory?>): Long {
        while (true) {
            val lastScheduled = lastScheduledTaskUpdater.get(this) as NotificationChannelFactory? ?: return -2L
            val lastScheduledMode = when (lastScheduled.taskContext.mode()) {
                1 -> 1 // TASK_BLOCKING == 1
                else -> 2 // TASK_CPU_BOUND == 2
            }
            // stealingMode is a bit mask: 1 for blocking, 2 for CPU-bound, 3 for either. Mode 1
            // against a CPU-bound task gives 0, so the result is -2.
            if ((lastScheduledMode and stealingMode) == 0) return -2L
            val time = SchedulerConfig.clock.nanoTime()
            val staleness = time - lastScheduled.submissionTime
            // Example: a threshold of 100000 and a staleness of 30000 return 70000 ns still to
            // wait.
            if (staleness < SchedulerConfig.stealThresholdNanos) return SchedulerConfig.stealThresholdNanos - staleness
            // The CAS fails if another thread took or replaced the task. The loop then rereads the
            // slot.
            if (lastScheduledTaskUpdater.compareAndSet(this, lastScheduled, null)) {
                task.element = lastScheduled
                return -1L
            }
            // Lost the race for this task, look again.
        }
    }


    fun sizeWithLastScheduled(): Int {
        return if (lastScheduledTaskUpdater.get(this) != null) {
            size() + 1
        }
        else {
            size()
        }
    }

    fun tryPollWithDelay(stealingMode: Int, task: Ref.ObjectRef<NotificationChannelFactory?>): Long {
        // First try to dequeue the corresponding task type
        val queueResult: NotificationChannelFactory? = when (stealingMode) {
            // Mode 3 takes any task in FIFO order. Modes 1 and 2 use the filtered scan.
            3 -> pollBuffer() // STEAL_ANY == 3
            else -> pollBufferByMode(stealingMode)
        }
        if (queueResult != null) {
            task.element = queueResult
            return -1L
        }

        // Queue is empty, try to steal the last scheduled task
        return tryTakeLastScheduled(stealingMode, task)
    }

    companion object {
        @JvmField
        val lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(
            WorkQueue::class.java, Any::class.java, "lastScheduledTask\$volatile"
        )

        @JvmField
        val producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "producerIndex\$volatile")

        @JvmField
        val consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "consumerIndex\$volatile")

        @JvmField
        val blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(
            WorkQueue::class.java, "blockingTasksInBuffer\$volatile"
        )
    }

}
