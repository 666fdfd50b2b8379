package ordering

/**
 * Order of the record lists: the later time first.
 */
object OrderingHelper {
    fun compareTime(t0: Long, t1: Long): Int = compareValues(t1, t0)
}
