/*
 * Ignores its argument and always returns null, giving every item the same null content type.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

object ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x5 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
