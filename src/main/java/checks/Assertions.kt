/*
 * Delegates to Kotlin assert, so the check runs only when assertions are enabled.
 */
package checks

object Assertions {
    fun check(condition: Boolean) {
        assert(condition)
    }
}
