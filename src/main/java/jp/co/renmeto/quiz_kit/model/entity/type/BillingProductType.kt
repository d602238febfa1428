/*
 * Maps each subscription product to its store id and the text, image, page path, colour and flags
 * used to present it. fromValue turns an id back into a constant, and every other property is a
 * when over all constants, so a new constant only compiles once each property gives it a value.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

import jp.co.renmeto.quiz_kit.R

// サブスクリプションタイプ
enum class BillingProductType(val id: String) {
    SyuchuPlan("subscription.syuchuplansilver"),
    HonkiPlan("subscription.honkiplansilver");

    companion object {
        /**
         * Compares against the id strings above and returns null for any id that matches no
         * constant.
         */
        fun fromValue(id: String): BillingProductType? = entries.firstOrNull { type -> type.id == id }
    }

    // サブスクリプションタイトル
    val title: String
        get() = when(this) {
            SyuchuPlan -> "学習集中プラン"
            HonkiPlan -> "本気で勉強プラン"
        }

    // サブスクリプション説明文
    val text: String
        get() = when(this) {
            SyuchuPlan -> "学習集中プラン(広告を消す)のご案内"
            HonkiPlan -> "本気で勉強プラン(広告を消す)のご案内"
        }

    // サブスクリプション説明ダイアログに表示する画像
    val dialogImage: Int
        get() = when(this) {
            SyuchuPlan -> R.drawable.qk_subscription_syuchu_ad_promotion_dialog
            HonkiPlan -> R.drawable.qk_subscription_shikaku_promotion_dialog
        }

    // 補足ページへの遷移パス
    val detailPagePath: String
        get() = when(this) {
            SyuchuPlan -> "iap/autorenewablesubscription.syuchuplan_faq.html"
            HonkiPlan -> "iap/autorenewablesubscription.honkiplan_faq.html"
        }

    // プロモーション部分の色
    val dialogButtonColor: Long
        get() = when(this) {
            // Packed as 0xAARRGGBB, so the leading ff makes the colour fully opaque.
            SyuchuPlan -> 0xff0145EE
            HonkiPlan -> 0xffD85A01
        }

    // サブスクリプションのタイプ
    val purchaseType: PurchaseType
        get() = when(this) {
            // Both plans give the same value, but the when is kept so that each constant has to
            // choose one.
            SyuchuPlan -> PurchaseType.Subscription
            HonkiPlan -> PurchaseType.Subscription
        }

    // 広告無し
    val hasAdFreeFunction: Boolean
        get() = when(this) {
            // Every constant currently returns true, so this flag does not yet tell the plans
            // apart.
            SyuchuPlan -> true
            HonkiPlan -> true
        }
}
