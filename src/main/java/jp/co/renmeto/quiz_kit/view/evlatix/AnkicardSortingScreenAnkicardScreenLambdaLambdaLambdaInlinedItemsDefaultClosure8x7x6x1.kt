/*
 * A single shared function object that ignores its argument and returns null for any item.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

/**
 * どの項目に対してもnullを返す。
 */
object AnkicardSortingScreenAnkicardScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
