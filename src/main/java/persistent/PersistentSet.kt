/*
 * Keeps an insertion-ordered immutable set on a persistent hash map, where each element maps to a
 * node naming its previous and next elements, forming a doubly linked chain inside the map. first
 * and last hold the ends of that chain, so add appends after last and iteration starts from first.
 * Every add or remove returns a new set built from an updated map and leaves the receiver
 * unchanged.
 */
package persistent

import immutable.ImmutableSet
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import marker.Sentinel

internal class PersistentSet(
    private val first: Any,
    private val last: Any,
    private val map: PersistentMap<Any, Any>
) : AbstractSet<Any>(), ImmutableSet<Any> {

    override val size: Int
        get() = map.size

    /**
     * Adding an element that is already present returns this same instance, so order reflects
     * first insertion only.
     */
    override fun add(element: Any): ImmutableSet<Any> {
        if (map.containsKey(element)) {
            return this
        }

        return if (isEmpty()) {
            PersistentSet(
                first = element,
                last = element,
                map = map.put(element, PersistentSetNode())
            )
        } else {
            // Appending c to [a, b] rewrites b's node to next = c and stores c with prev = b, with
            // last becoming c.
            val lastNode = map[last] as PersistentSetNode

            PersistentSet(
                first = first,
                last = element,
                map = map
                    .put(last, lastNode.withNext(element))
                    .put(element, PersistentSetNode(prev = last))
            )
        }
    }

    override fun contains(element: Any): Boolean {
        return map.containsKey(element)
    }

    override fun iterator(): Iterator<Any> {
        return PersistentSetIterator(
            next = first,
            map = map
        )
    }

    override fun remove(element: Any): ImmutableSet<Any> {
        val node: PersistentSetNode? = map[element] as PersistentSetNode?
        if (node == null) {
            return this
        }

        // Removing b from [a, b, c] points a's next at c and c's prev at a; first and last stay a
        // and c.
        var newMap: PersistentMap<Any, Any> = map.remove(element)

        if (node.hasPrev()) {
            val prev = newMap[node.prev()] as PersistentSetNode
            newMap = newMap.put(node.prev(), prev.withNext(node.next()))
        }
        if (node.hasNext()) {
            val next = newMap[node.next()] as PersistentSetNode
            newMap = newMap.put(node.next(), next.withPrev(node.prev()))
        }

        // An end moves only when the removed element was at that end.
        return PersistentSet(
            first = if (node.hasPrev()) first else node.next(),
            last = if (node.hasNext()) last else node.prev(),
            map = newMap
        )
    }

    companion object {
        /**
         * Sentinel only fills first and last while the map is empty; add's empty branch replaces
         * both without reading them.
         */
        private val EMPTY = PersistentSet(
            first = Sentinel,
            last = Sentinel,
            map = persistentHashMapOf()
        )

        fun emptyOf(): ImmutableSet<Any> = EMPTY
    }
}
