/*
 * Turns a per-item content type function into an index lookup over items; an index outside the
 * list throws instead of returning a type.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

/**
 * [index]に対応するIndex番目の項目のContent Typeを取得する。
 */
class AnkicardSortingScreenAnkicardScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
