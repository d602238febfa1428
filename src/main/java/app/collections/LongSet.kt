/*
 * Keeps distinct long values in insertion order in a growable array, using linear scans for lookup
 * and removal. add and addIfAbsent append through setAt only when contains finds no match. remove
 * finds a match and shifts the tail left through removeAt, so the order is kept and positions stay
 * packed from zero.
 */
package app.collections

import kotlin.math.max

class LongSet {
    private var values = LongArray(2)
    var size: Int = 0
        private set

    fun contains(value: Long): Boolean {
        for (index in 0 until size) {
            if (values[index] == value) return true
        }
        return false
    }

    fun isEmpty(): Boolean = size == 0

    fun add(value: Long): Boolean = addIfAbsent(value)

    fun addIfAbsent(value: Long): Boolean {
        if (contains(value)) return false
        setAt(size, value)
        return true
    }

    fun remove(value: Long): Boolean {
        for (index in 0 until size) {
            if (value == getAt(index)) {
                removeAt(index)
                return true
            }
        }
        return false
    }

    fun discard(value: Long): Boolean = remove(value)

    fun getAt(index: Int): Long = values[index]

    fun setAt(index: Int, value: Long) {
        if (index >= values.size) {
            // Growth at least doubles the capacity, so appending at index 2 of a capacity-2 array
            // gives capacity 4.
            values = values.copyOf(max(index + 1, values.size * 2))
        }
        values[index] = value
        if (index >= size) {
            size = index + 1
        }
    }

    fun removeAt(index: Int): Boolean {
        if (index >= size) return false
        for (moveIndex in index until size - 1) {
            values[moveIndex] = values[moveIndex + 1]
        }
        size -= 1
        return true
    }

    fun clear() {
        size = 0
    }
}
