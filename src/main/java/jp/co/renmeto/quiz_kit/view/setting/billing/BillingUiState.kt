/*
 * Describes one screen of billing settings as plain values: a title bar, sound settings, products,
 * link and restore texts, a loading flag and an optional dialog.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

/**
 * Equality and hashCode include the var fields, so changing sound, products, isLoading or dialog
 * in place changes them; dialog stays null until a pair is set.
 */
data class BillingUiState(
    val barTitle: String,
    val barItem: BarItem,
    var sound: Sound,
    var products: List<Product>,
    val term: String,
    val policy: String,
    val qa: String,
    val retrieveTitle: String,
    val retrieveDescription: String,
    val retrieveButton: String,
    var isLoading: Boolean,
    var dialog: Pair<String?, String?>? = null,
) {
    // The string form is labelled "UIState".
    override fun toString(): String =
        "UIState(barTitle=$barTitle, barItem=$barItem, sound=$sound, products=$products, term=$term, " +
            "policy=$policy, qa=$qa, retrieveTitle=$retrieveTitle, retrieveDescription=$retrieveDescription, " +
            "retrieveButton=$retrieveButton, isLoading=$isLoading, dialog=$dialog)"

    data class BarItem(val icon: Int?, val text: String?)

    data class Sound(val se: String?, val bgm: String?)

    /**
     * Every field is a val, so updating a product needs copy().
     */
    data class Product(
        val id: String,
        val title: String,
        val description: String,
        val button: String,
        val price: String,
        val purchased: Boolean,
        val detailPagePath: String,
    )
}
