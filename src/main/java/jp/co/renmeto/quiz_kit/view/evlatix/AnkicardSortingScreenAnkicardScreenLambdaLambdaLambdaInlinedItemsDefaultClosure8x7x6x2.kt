/*
 * Turns a per-item key function into an index lookup over items; an index outside the list throws
 * instead of returning a key.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

/**
 * [index]に対応するIndex番目の項目のキーを取得する。
 */
class AnkicardSortingScreenAnkicardScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
