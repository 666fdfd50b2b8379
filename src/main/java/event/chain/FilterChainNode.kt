package event.chain

import app.collect.ElementKey
import app.collect.MapEntry
import app.collect.Visitable
import app.collect.Visitor

class FilterChainNode(
    val ownFilter: Function1<FilterEvent, Boolean>?,
    val fallbackFilter: Function1<FilterEvent, Boolean>?,
    override val key: ElementKey
) : Visitable, MapEntry {

    var parent: FilterChainNode? = null


    // Recursively walks up the parent chain. Returns true if any parent's fallbackFilter
    // OR this node's fallbackFilter matches the event; parents are asked first.
    fun matchesFallback(event: FilterEvent): Boolean {
        val p = this.parent
        if (p != null && p.matchesFallback(event)) {
            return true
        }
        val fallback = this.fallbackFilter
        return if (fallback != null) fallback.invoke(event) as Boolean else false
    }

    override fun getValue(): FilterChainNode = this

    // Asks this node's ownFilter first, then the parent chain.
    fun matchesOwn(event: FilterEvent): Boolean {
        val own = this.ownFilter
        if (own != null && own.invoke(event) as Boolean) {
            return true
        }
        val p = this.parent
        return p?.matchesOwn(event) ?: false
    }

    // Composite matcher: true if either the fallback chain or the own-filter chain matches.
    fun matches(event: FilterEvent): Boolean {
        // Fallback filters of the whole chain run before any own filter, and the own filters are
        // skipped once a fallback matches.
        return matchesFallback(event) || matchesOwn(event)
    }

    // Links this node to the node registered under the same key in the visitor.
    override fun accept(visitor: Visitor) {
        // A missing entry leaves parent null, which ends the chain at this node. The links must
        // not form a cycle, because both matchers recurse up the chain with no depth limit.
        this.parent = visitor[key] as FilterChainNode?
    }
}
