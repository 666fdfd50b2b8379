/*
 * An immutable set that keeps insertion order. Each element maps to a ValuePair with its previous
 * and next elements, which form a doubly linked chain inside a persistent hash map, and first and
 * last hold the ends. add and remove build a new map and return a new set with relinked
 * neighbours. Iteration starts at first and follows the links, and the empty set uses EndOfChain
 * for both ends.
 */
package orderedset

import chain.EndOfChain
import persistentmap.PersistentHashMap

class PersistentSet<T> (
    private val first: Any?,
    private val last: Any?,
    private val map: PersistentHashMap<T, ValuePair>
) : AbstractSet<T>(), persistent.PersistentSet<T> {
    override fun add(t: T): persistent.PersistentSet<T> {
        if (map.containsKey(t)) {
            return this
        }
        if (isEmpty()) {
            val newMap = map.put(t, ValuePair())
            return PersistentSet(t, t, newMap)
        }
        val last = this.last
        // Appending links the old last element forward to t and gives t a back link to it; adding
        // c to [a, b] sets b's next to c and c's previous to b.
        val newMap = map.put(last as T, map[last]!!.withSecond(t)).put(t, ValuePair(last))
        return PersistentSet(first, t, newMap)
    }

    override fun contains(element: T): Boolean {
        return map.containsKey(element)
    }

    override val size get() = map.size

    override fun iterator(): Iterator<T> {
        return PersistentSetIterator(first, map)
    }

    override fun remove(t: T): persistent.PersistentSet<T> {
        val valuePair = map[t] ?: return this
        var newMap = map.remove(t)
        if (valuePair.hasFirst()) {
            val prev = newMap[valuePair.first as T]!!
            newMap = newMap.put(valuePair.first as T, prev.withSecond(valuePair.second))
        }
        if (valuePair.hasSecond()) {
            val next = newMap[valuePair.second as T]!!
            newMap = newMap.put(valuePair.second as T, next.withFirst(valuePair.first))
        }
        // When the removed element had no predecessor, its successor becomes first; likewise its
        // predecessor becomes last when it had no successor.
        val first: Any? = if (valuePair.hasFirst()) this.first else valuePair.second
        val last: Any? = if (valuePair.hasSecond()) this.last else valuePair.first
        return PersistentSet(first, last, newMap)
    }

    companion object {
        /**
         * One shared empty instance serves every element type through the unchecked cast in
         * empty().
         */
        private val EMPTY: PersistentSet<Any> = PersistentSet<Any>(EndOfChain, EndOfChain, PersistentHashMap.empty())

        fun <E> empty(): persistent.PersistentSet<E> = EMPTY as persistent.PersistentSet<E>
    }
}
