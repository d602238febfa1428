/*
 * Targets one quiz category, keeping only its ID and looking the category up in AppState.model on
 * each read.
 */
package jp.co.renmeto.quiz_kit.model.award_certificate

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject

/**
 * クイズカテゴリの全問正解の賞状（Intentで渡せるようIDで持つ）
 */
class QuizCategoryQuestionsClearedAwardCertificate(quizCategory: QuizCategory) : AwardCertificate() {
    private val quizCategoryID = quizCategory.id

    /**
     * Throws if the ID no longer resolves to a category in the current model.
     */
    override val studyObject: StudyObject
        get() = AppState.model.findQuizCategoryByID(quizCategoryID)!!
}
