package jp.co.renmeto.quiz_kit.model.feature

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * 問題のギャラリー
 */
object GalleryFeature {
    /** ギャラリーを持つクイズカテゴリがある */
    val enabled: Boolean
        get() = AppState.model.quizCategories.any { it.gallery.enabled }

    /** 科目の一覧に置くギャラリーのクイズカテゴリ（リソースでIDを指定、空なら無し） */
    val studySubjectGroupGalleryQuizCategory: QuizCategory?
        get() = AppState.model.findQuizCategoryByID(
            QuizApplication.shared.getString(R.string.qk_feature_gallery_subject_group_quiz_category_id)
        )
}
