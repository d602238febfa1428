package immutable

/** A read-only set whose add and remove return a new set and leave this one as it is. */
interface ImmutableSet<E> : Set<E> {
    fun add(element: E): ImmutableSet<E>

    fun remove(element: E): ImmutableSet<E>
}
