/*
 * Walks the set's chain from the first element by following each node's next link, and stops after
 * as many steps as the map has entries.
 */
package persistent

import java.util.ConcurrentModificationException

internal open class PersistentSetIterator<E>(
    private var next: Any?,
    private val map: Map<E, Any>
) : Iterator<E> {

    private var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    override fun hasNext(): Boolean {
        val b = index < map.size
        return b
    }

    override fun next(): E {
        ensureHasNext()

        @Suppress("UNCHECKED_CAST")
        val toReturn = next as E
        index++

        val node: Any? = map[toReturn]

        // A missing node means the element can no longer be found in the map by lookup, reported
        // as ConcurrentModificationException.
        node ?: throw ConcurrentModificationException(
            "Hash code of an element ($toReturn) has changed after it was added to the persistent set."
        )

        next = (node as PersistentSetNode).next()

        return toReturn
    }

}
