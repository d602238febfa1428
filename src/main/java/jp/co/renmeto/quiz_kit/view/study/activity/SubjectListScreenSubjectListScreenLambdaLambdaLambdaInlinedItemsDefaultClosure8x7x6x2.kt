/*
 * Turns a per-item key function into an index-based one by reading items at index and passing that
 * element to key.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

/** Synthetic class */
class SubjectListScreenSubjectListScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x2(
    private val key: Function1<
            @ParameterName(name = "item") Any?, Any
            >,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws; key's non-null result is returned as Any?.
        return key(items.get(index))
    }
}
