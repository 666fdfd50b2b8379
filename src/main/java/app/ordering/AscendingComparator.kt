/*
 * Sorts comparables by their own compareTo, and reversed() returns the descending singleton rather
 * than a new wrapper.
 */
package app.ordering

import java.util.Comparator

object AscendingComparator : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> = DescendingComparator

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
