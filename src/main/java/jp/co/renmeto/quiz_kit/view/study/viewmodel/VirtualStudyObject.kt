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

    private var clearedQuestionsCount: Int = 0
    private var challengedQuestionsCount: Int = 0
    private var questionsCount: Int = 0
    private var score: Int = 0
    private var maxScore: Int = 0
    override fun getClearedQuestionsCount(): Int {
        return clearedQuestionsCount
    }

    override fun getChallengedQuestionsCount(): Int {
        return challengedQuestionsCount
    }

    override fun getQuestionsCount(): Int {
        return questionsCount
    }

    override fun getScore(): Int {
        return score
    }

    override fun getMaxScore(): Int {
        return maxScore
    }

    override fun questionAtRandom(): Question {
        return AppState.model.questionAtRandom
    }

    override fun reset() {
        // Do nothing
    }

    override fun getIntentSerialIDName(): String? {
        return ""
    }

    override fun getLogName(): String? {
        return "virtual_study_objects"
    }

    companion object {
        private val EMPTY = VirtualStudyObject("", 0)

        fun getInstance(): VirtualStudyObject {
            return EMPTY
        }
    }
}
