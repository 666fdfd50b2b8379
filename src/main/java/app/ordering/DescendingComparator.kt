/*
 * Sorts comparables in reverse natural order, and reversed() returns the ascending singleton.
 */
package app.ordering

import java.util.Comparator

object DescendingComparator : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator

    /**
     * Swapping the arguments reverses the order without negating the result, so an Int.MIN_VALUE
     * result cannot overflow.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
}
