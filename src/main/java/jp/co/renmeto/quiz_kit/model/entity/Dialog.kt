/*
 * Describes a dialog's title, message, buttons, optional image resource and description; each
 * button has a display style and an optional callback.
 */
package jp.co.renmeto.quiz_kit.model.entity

data class Dialog(
    val title: String? = null,
    val message: String? = null,
    var actions: List<Action>,
    val image: Int? = null,
    val description: String? = null,
) {
    data class Action(
        val text: String,
        val style: ActionStyle,
        val action: (() -> Unit)? = null
    )

    enum class ActionStyle(val rawValue: Int) {
        Default(0), Cancel(1), Destructive(2),
    }
}
