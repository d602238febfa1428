package trie

/** A node of a hash trie: key/value pairs followed by child nodes, in one buffer. */
class TrieNode<K, V>(val buffer: Array<Any?>) {
    companion object {
        val EMPTY = TrieNode<Nothing, Nothing>(emptyArray())
    }
}
