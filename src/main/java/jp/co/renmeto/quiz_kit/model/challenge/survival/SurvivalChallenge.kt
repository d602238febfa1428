/*
 * Runs one endless survival challenge over a quiz category's questions. status holds the running
 * totals: life, points, combo, round and the position within the current 10-question round. diff
 * is cleared and refilled on each addUserAnswer, so it shows only that answer's change. goNext
 * draws questions at random, life gains and losses come from the category's
 * SurvivalChallengeParam, and play ends once life drops to -4500 or below. calculateResult then
 * records the score in the category's survival ranking.
 */
package jp.co.renmeto.quiz_kit.model.challenge.survival

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeInstruction
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.service.survival.SurvivalChallengeService

class SurvivalChallenge(override val quizCategory: QuizCategory) : Challenge {

    override val status: ChallengeStatus
    override val diff: ChallengeStatus
    override var currentQuestion: Question
    override var result: ChallengeResult? = null
    val param: SurvivalChallengeParam
    /**
     * The LinkedHashSet keeps each missed question once, in the order it was first missed.
     */
    private val mBatsuQuestions: MutableSet<Question> = LinkedHashSet()
    override val instruction: ChallengeInstruction?
        get() = null
    override val canChallenge: Boolean
        get() = quizCategory.questionsCount > 0

    /**
     * Compares by identity, so it redraws only when the very same instance comes up. With a single
     * question in the category, all ten tries return that question.
     */
    override fun goNext() {
        // Up to 10 attempts to pick a question other than the current one.
        for (i in 0..9) {
            val oldQuestion = currentQuestion
            val newQuestion = quizCategory.questions.random()
            currentQuestion = newQuestion
            if (newQuestion !== oldQuestion) {
                break
            }
        }
    }

    override fun pauseChallenge() {

    }

    override fun addAnsweringMillTime(time: Long) {

    }

    override fun calculateResult() {
        result = quizCategory.survival.updateRanking(status)
    }

    override fun retryChallenge(): Challenge {
        return SurvivalChallenge(quizCategory)
    }

    override fun replaceLastUserAnswer(userAnswer: UserAnswer) {

    }

    override fun collectAllQuestions(): List<Question> {

        return emptyList()
    }

    override fun nextChallenge(): Challenge {
        return SurvivalChallenge(quizCategory)
    }

    override fun addUserAnswer(userAnswer: UserAnswer) {
        diff.clear()
            // Round 1 reads element 0 of the per-round life tables, and rounds past a table's end
            // reuse its last element.
            val index = status.round - 1
        when(userAnswer.answerKind){
            AnswerKind.MARU -> {
                diff.maruCount = 1
                diff.combo = 1
                // Uses the combo from before this answer is counted. For example, combo 3 in round
                // 2 gives (3*100+1000)*2 = 2600 points, and both factors stop growing at 50.
                val combo = Math.min(status.combo, 50)
                val round = Math.min(status.round, 50)
                diff.point = ((combo * 100 + 1000) * round).toLong()
                diff.life = if (index < param.plusDiffTime.size)
                    param.plusDiffTime[index]
                else
                    param.plusDiffTime[param.plusDiffTime.size - 1]
            }
            // A SANKAKU answer leaves score, life and combo unchanged but still advances the
            // question index below.
            AnswerKind.SANKAKU -> {}
            else -> {
                // Cancels the whole combo so that status.combo becomes 0.
                diff.combo = -status.combo
                diff.life = if (index < param.minusDiffTime.size)
                    param.minusDiffTime[index]
                else
                    param.minusDiffTime[param.minusDiffTime.size - 1]
                mBatsuQuestions.add(userAnswer.question)
            }
        }
        status.combo += diff.combo
        status.maruCount += diff.maruCount
        status.point += diff.point
        status.life += diff.life
        // Extra life for a combo of 3 or more, not recorded in diff. Combo 4 adds 4 * comboBonus,
        // while combo 7 is capped at 5 * comboBonus.
        if (status.combo > 2){
            val level = if (status.combo < 5) status.combo else 5
            status.life += level * param.comboBonus
        }
        diff.userAnswersCount = 1; diff.index = 1
        status.userAnswersCount += diff.userAnswersCount
        status.index += diff.index
        // After the tenth answer of a round, the index wraps to 0 and diff.index becomes -9, the
        // net move from 9 to 0. The round-clear bonus is given only while life is at least -4500.
        if (status.index == ANSWER_COUNT){
            status.index = 0
            diff.index = 1 - ANSWER_COUNT
            diff.round = 1
            status.round += diff.round
            if (status.life >= GAME_OVER_LIFE){
                status.life += param.roundClearBonus
            }
        }

        // The clamp runs last so that no bonus can leave life above maxLife.
        status.life = Math.min(status.life, param.maxLife)
    }

    override fun buildChallengeService(): ChallengeService {
        return SurvivalChallengeService(this)
    }

    override fun getName(context: Context): String {
        return context.getString(R.string.qk_game_mode)
    }
    fun getStatusString():String =
        status.index.toString() + " / " + answerCount
    /**
     * Changes life by twice the given value; negative values reduce it.
     */
    fun changeTime(time: Long) {
        status.life += time * 2
    }

    override val challengeTime: Int
        get() {
            return quizCategory.challengeTime
        }

    override val leftQuestionsCount: Int
        get() {
            return answerCount - status.index
        }

    /**
     * Empty until calculateResult sets result. After that, each missed question is reported once
     * as a BATSU answer with an empty string.
     */
    override val userAnswers: List<UserAnswer>
        get() {
            if (result == null) return emptyList()

            val answers = ArrayList<UserAnswer>(mBatsuQuestions.size)
            for (question in mBatsuQuestions) {
                val answer = UserAnswer(question, AnswerKind.BATSU, "")
                answers.add(answer)
            }
            return answers
        }

    override val challengeID: String
        get() {
            return "survival/" + quizCategory.id
        }

    override val challengeResultID: String
        get() = challengeID

    override val is2Taku: Boolean
        get() {
            return quizCategory.questions.is2Taku
        }

    override val isMaruBatsu: Boolean
        get() {
            return quizCategory.questions.isMaruBatsu
        }

    override val hasAnswerExplanation: Boolean
        get() {
            return quizCategory.questions.hasAnswerExplanation
        }

    override val hasSoundPath: Boolean
        get() {
            return quizCategory.questions.hasSoundPath
        }

    val isPinch:Boolean
        get() = status.life <= param.pinchLife

    override val isFirstQuestion: Boolean
        get() = status.index == 0 && status.round == 1
    /**
     * The challenge never ends on a question count; only isFinish, which depends on life, ends it.
     */
    override val isLastQuestion: Boolean
        get() = false

    override val isFinish: Boolean
        get() = status.life <= GAME_OVER_LIFE

    override val isLastChallenge: Boolean
        get() = false

    override val answerCount: Int
        get() = ANSWER_COUNT

    /**
     * Order matters here: param must be loaded before status.life can take its initialLife.
     */
    init {
        status = ChallengeStatus()
        diff = ChallengeStatus()
        status.time = SURVIVAL_CHALLENGE_TIME.toLong()
        status.round = 1
        param = quizCategory.challengeActivityBuilder.survivalChallengeParam(quizCategory)
        status.life = param.initialLife
        this.currentQuestion = quizCategory.questions.random()
    }
companion object {

    const val ANSWER_COUNT = 10
    const val SURVIVAL_CHALLENGE_TIME = 20
    const val GAME_OVER_LIFE = -4500

}
}
