/*
 * Stands in as a study object with empty ids, zero counts and scores, and a reset that does
 * nothing, while random questions come from the whole app model. getInstance always returns the
 * same instance, built with an empty name and display order 0.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.StudyObject

class VirtualStudyObject(name: String, displayOrder: Int) : StudyObject(
    "",
    name,
    "",
    displayOrder
) {

    override val clearedQuestionsCount: Int = 0
    override val challengedQuestionsCount: Int = 0
    override val questionsCount: Int = 0
    override val score: Int = 0
    override val maxScore: Int = 0

    /**
     * Delegates to AppState.model, so the result, including null, is whatever that model returns.
     */
    override fun questionAtRandom(): Question? {
        return AppState.model.questionAtRandom()
    }

    override fun reset() {
        // Do nothing
    }

    override val intentSerialIDName: String = ""

    override val logName: String = "virtual_study_objects"

    companion object {
        /**
         * Created once with the companion object and shared by every caller of getInstance.
         */
        private val EMPTY = VirtualStudyObject("", 0)

        fun getInstance(): VirtualStudyObject {
            return EMPTY
        }
    }
}
