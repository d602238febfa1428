/*
 * Turns a per-item contentType function into an index-based one by reading items at index and
 * passing that element on.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

/** Synthetic class */
class CategoryListScreenCategoryListScreenLambdaLambdaInlinedItemsDefaultClosure4x3x3(
    private val contentType: Function1<
            @ParameterName(name = "item") Any?, Any?
            >,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when index is outside 0 until items.size.
        return contentType(items.get(index))
    }
}
