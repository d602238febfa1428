/*
 * Applies contentType to the item found at a given list index.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

internal class ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x11(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // An index outside items fails here with IndexOutOfBoundsException.
        return contentType(items[p1])
    }
}
