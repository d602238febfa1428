/*
 * One text run with optional color, size resources and bold flag.
 */
package app.lifecycle

data class AttributedStringPart(
    val text: String,
    val colorResId: Int? = null,
    val textSizeResId: Int? = null,
    val isBold: Boolean = false
)
