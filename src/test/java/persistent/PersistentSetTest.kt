/*
 * Unit test that PersistentSet keeps first-insertion order, ignores a repeated add, and leaves
 * earlier sets unchanged after add and remove.
 */
package persistent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PersistentSetTest {

    @Test
    fun keepsInsertionOrderThroughAddAndRemove() {
        val empty = PersistentSet.emptyOf()
        val set = empty.add("b").add("a").add("c").add("a")

        assertEquals(listOf("b", "a", "c"), set.toList())
        assertEquals(listOf("b", "c"), set.remove("a").toList())
        assertEquals(listOf("a", "c"), set.remove("b").toList())
        assertEquals(listOf("b", "a"), set.remove("c").toList())
        // Each remove built a new set, so set itself still holds all three.
        assertEquals(listOf("b", "a", "c"), set.toList())
        assertTrue(empty.isEmpty())
    }
}
