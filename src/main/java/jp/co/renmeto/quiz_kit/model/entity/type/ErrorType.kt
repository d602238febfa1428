/*
 * Throwable error kinds, each carrying a user-facing title and description; ScoringError reuses
 * the title and description of the ScoringErrorType it wraps.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

sealed class ErrorType(val title: String, val description: String) : Exception() {
    data object NetworkError : ErrorType(
        title = "ネットワークエラー",
        description = "この採点にはインターネット接続が必要です。通信状況をご確認ください。それでも解決しない場合はしばらく経ってからお試しください。"
    )

    data object Unknown : ErrorType(
        title = "不明なエラー", description = "不明なエラーが発生しました。もし宜しければ、この画面をスクリーンショットに撮り、アプリ内の設定＞お問い合わせからご連絡ください。"
    )

    class ScoringError(val type: ScoringErrorType) : ErrorType(type.title, type.description)
}
