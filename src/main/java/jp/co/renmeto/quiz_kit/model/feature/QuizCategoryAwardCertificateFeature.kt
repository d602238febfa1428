package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * クイズカテゴリの賞状
 */
object QuizCategoryAwardCertificateFeature {
    /** 賞状のボタンをセルではなくツールバーに置く */
    fun isQuizCategoryAwardCertificateButtonOnNavigationBar(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_is_quiz_category_award_certificate_button_on_navigation_bar)
}
