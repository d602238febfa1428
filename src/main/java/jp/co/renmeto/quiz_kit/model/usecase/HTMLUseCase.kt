/*
 * Contract for wrapping an HTML fragment in a complete page.
 */
package jp.co.renmeto.quiz_kit.model.usecase

interface HTMLUseCase {
    fun template(body: String): String
}
