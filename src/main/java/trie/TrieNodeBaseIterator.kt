package trie

import checks.Assertions

@Suppress("UNCHECKED_CAST")
abstract class TrieNodeBaseIterator<K, V> : Iterator<Any?> {

    private var buffer = TrieNode.EMPTY.buffer
    private var index = 0
    private var limit = 0

    /**
     * Returns the current element without advancing iterator state.
     */
    fun currentElement(): Any? {
        Assertions.check(hasMoreEntries())
        return buffer[index]
    }

    /**
     * Returns the current node without advancing iterator state.
     */
    fun currentNode(): TrieNode<K, V> {
        Assertions.check(hasMoreNodes())
        return buffer[index] as TrieNode<K, V>
    }

    /**
     * Buffer holding key/value pairs and child nodes.
     */
    protected fun getBuffer(): Array<Any?> = buffer

    /**
     * Index of the currently active key/value pair or child node.
     */
    protected fun getIndex(): Int = index

    /**
     * `true` while the iterator still has key/value pairs to return.
     */
    fun hasMoreEntries(): Boolean = index < limit

    override fun hasNext(): Boolean = hasMoreEntries()

    /**
     * `true` while the iterator still has child nodes to return.
     */
    fun hasMoreNodes(): Boolean {
        Assertions.check(index >= limit)
        return index < buffer.size
    }

    /**
     * Moves the iterator on to the next entry. Fails if not possible.
     */
    fun advanceEntry() {
        Assertions.check(hasMoreEntries())
        index += 2
    }

    /**
     * Moves the iterator on to the next node.
     */
    fun advanceSlot() {
        Assertions.check(hasMoreNodes())
        index++
    }

    fun reset(buffer: Array<Any?>, baseIndex: Int) {
        initialize(buffer, baseIndex, 0)
    }

    fun initialize(buffer: Array<Any?>, baseIndex: Int, index: Int) {
        this.buffer = buffer
        limit = baseIndex
        this.index = index
    }

    protected fun setIndex(index: Int) {
        this.index = index
    }
}
