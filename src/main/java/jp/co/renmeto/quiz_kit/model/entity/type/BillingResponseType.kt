/*
 * Turns integer billing response codes into a closed set of cases and gives the Japanese alert
 * text for purchase and restore results. fromValue looks a code up in the hand-written entries
 * list, and any code not listed becomes Unknown, which keeps the raw number so it can appear in
 * the error text. The purchase title and message are never null, but restoreTitle is null for
 * Owned and restoreMessage is null for OK, so callers must handle a missing value.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

sealed class BillingResponseType(val id: Int) {
    companion object {
        /**
         * Unknown is not listed here. A new case must be added to this list, or fromValue will map
         * its code to Unknown.
         */
        val entries : List<BillingResponseType> = listOf(
            OK, UserCanceled, Unavailable, NetworkError, BillingUnavailable, ItemUnavailable, Owned, Error
        )
        /**
         * Matching is by id, not by position in the list. For example, fromValue(7) gives Owned,
         * while fromValue(5) gives Unknown(5).
         */
        fun fromValue(id: Int): BillingResponseType = entries.firstOrNull { type -> type.id == id } ?: Unknown(id)
    }
    data object OK : BillingResponseType(0)
    data object UserCanceled : BillingResponseType(1)
    data object Unavailable : BillingResponseType(2) // サービス利用不可（決済サービス）
    /**
     * The ids are not in numeric order, which is harmless because lookup compares ids.
     */
    data object NetworkError : BillingResponseType(12)
    data object BillingUnavailable : BillingResponseType(3) // 決済機能を利用できない
    data object ItemUnavailable : BillingResponseType(4) // 要求された商品はリリースされていない
    data object Owned : BillingResponseType(7) // 既に所有している商品
    data object Error : BillingResponseType(6) // 不明なエラー
    /**
     * Its id is the raw code it was built from, and as a data class two Unknowns with the same
     * code are equal.
     */
    data class Unknown(val value: Int) : BillingResponseType(value)

    /*
     アラートタイトル
     */
    val title: String
        get() =
            when(this) {
                OK -> "登録完了"
                UserCanceled -> "中断"
                Unavailable -> "エラー"
                NetworkError -> "ネットワークエラー"
                BillingUnavailable -> "エラー"
                ItemUnavailable -> "エラー"
                Owned -> "完了"
                Error -> "不明なエラー"
                is Unknown -> "不明なエラー"
            }

    /*
     アラートメッセージ
     */
    fun message(value: String = ""): String {
        // value is used only by OK, where it is put before the suffix. For example,
        // message("学習集中プラン") returns "学習集中プランが有効になりました".
        return when (this) {
            BillingResponseType.OK -> "${value}が有効になりました"
            BillingResponseType.UserCanceled -> "操作をキャンセルしました"
            BillingResponseType.Unavailable -> "サービスが無効です"
            BillingResponseType.NetworkError -> "インターネット接続がありません"
            BillingResponseType.BillingUnavailable -> "課金機能が無効です"
            BillingResponseType.ItemUnavailable -> "この商品は無効です"
            BillingResponseType.Owned -> "この商品は購入済です"
            // The code shown is this.id, so Error shows 6 and Unknown(5) shows 5.
            BillingResponseType.Error -> "不明なエラーが発生しました\\nエラーコード：${this.id}"
            is BillingResponseType.Unknown -> "不明なエラーが発生しました\\nエラーコード：${this.id}"
        }
    }

    /*
     アラートタイトル
     */
    val restoreTitle: String?
        get() =
            when(this) {
                OK -> "復元完了"
                UserCanceled -> "中断"
                Unavailable -> "ネットワークエラー"
                NetworkError -> "ネットワークエラー"
                BillingUnavailable -> "エラー"
                // On restore, ItemUnavailable is shown as nothing to restore, not as an error.
                ItemUnavailable -> "復元"
                Owned -> null
                Error -> "不明なエラー"
                is Unknown -> "不明なエラー"
            }
    /*
     アラートメッセージ
     */
    val restoreMessage: String?
        get() = when (this) {
            // A successful restore shows a title but no message text.
            OK -> null
            UserCanceled -> "操作がキャンセルされました"
            Unavailable -> "エラーが発生しました。ネットワークを確認して、再度お試しください。"
            NetworkError -> "エラーが発生しました。ネットワークを確認して、再度お試しください。"
            BillingUnavailable -> "このデバイスでは Google Play の課金がサポートされていません"
            ItemUnavailable -> "復元可能なアイテムはありません"
            Owned -> "購入済です"
            Error -> "不明なエラーが発生しました"
            is Unknown -> "不明なエラーが発生しました"
        }
}
