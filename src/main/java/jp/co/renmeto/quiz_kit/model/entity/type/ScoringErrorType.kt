/*
 * Classifies scoring failures into throwable kinds with user-facing text; from turns a numeric
 * code and a description into one of these kinds.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

sealed class ScoringErrorType(val title: String, val description: String) : Exception() {
    data object InvalidText : ScoringErrorType(
        title = "無効なテキスト", description = "英語以外の文字が含まれています。\n英語のみで入力してください。"
    )

    data object NumberOfWordsError : ScoringErrorType(
        title = "入力文字数に問題があります", description = "入力したテキストの単語数が不足しています。\n問題文で指定されている語数を目安に入力してください。"
    )

    /**
     * The raw text is added after a separator in the description, so each instance shows its own
     * detail.
     */
    data class Unknown(val text: String) : ScoringErrorType(
        title = "サーバーエラー", description = "エラーが発生しました。\nアプリ内の設定＞お問い合わせからご連絡ください。\n\n------------\n$text"
    )

    companion object {
        /**
         * Only 2002 and 2003 have their own kinds; any other code becomes Unknown with the given
         * description.
         */
        fun from(number: Int, description: String): ScoringErrorType {
            return when (number) {
                2002 -> InvalidText
                2003 -> NumberOfWordsError
                else -> Unknown(description)
            }
        }
    }

}
