/*
 * Maps purchase type strings to enum entries, giving null for unmatched strings.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

enum class PurchaseType(val value: String) {
    InApp("inapp"), Subscription("subs");

    companion object {
        fun fromValue(value: String) : PurchaseType? = entries.firstOrNull { it.value == value }

    }
}
