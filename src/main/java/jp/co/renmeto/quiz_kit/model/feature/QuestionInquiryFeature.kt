/*
 * Boolean switch taken from the settings inquiry resource on every call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 問題ごとの問い合わせ（メール）
 */
object QuestionInquiryFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_settings_inquiry)
}
