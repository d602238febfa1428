/*
 * Outcome of an operation: either Success holding data or Error holding an exception.
 */
package jp.co.renmeto.quiz_kit.model.feature

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
