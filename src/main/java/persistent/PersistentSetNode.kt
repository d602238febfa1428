package persistent

import marker.Sentinel

/** The links of one element of a [PersistentSet] to the elements added before and after it. */
internal class PersistentSetNode(
    private val prev: Any = Sentinel,
    private val next: Any = Sentinel
) {
    fun prev(): Any = prev

    fun next(): Any = next

    fun hasPrev(): Boolean = prev !== Sentinel

    fun hasNext(): Boolean = next !== Sentinel

    fun withPrev(element: Any) = PersistentSetNode(element, next)

    fun withNext(element: Any) = PersistentSetNode(prev, element)
}
