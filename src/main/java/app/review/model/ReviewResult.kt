/*
 * Outcome passed back from the review dialog, either success or an error carrying an integer code.
 */
package app.review.model

sealed class ReviewResult {
    data object Success : ReviewResult()
    class Error(private val code: Int) : ReviewResult()
}
