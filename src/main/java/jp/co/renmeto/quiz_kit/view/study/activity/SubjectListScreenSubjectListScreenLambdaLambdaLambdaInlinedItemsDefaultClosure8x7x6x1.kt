/*
 * Maps every item, including null, to null, ignoring its argument.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

object SubjectListScreenSubjectListScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
