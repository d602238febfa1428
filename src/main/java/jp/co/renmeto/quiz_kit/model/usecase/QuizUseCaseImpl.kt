/*
 * Picks a challenge-list image for a quiz from its manten count and progress counters, and
 * supplies a manten label string. The shared instance reads resources, style and app type once,
 * when shared is first touched.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.content.res.Resources
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AppState as ResultScreenRoute
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.style.Style
import jp.co.renmeto.quiz_kit.service.common.AppType

class QuizUseCaseImpl private constructor(
    private val resources: Resources = QuizApplication.shared.applicationContext.resources,
    private val style: Style = ResultScreenRoute.style,
    private val appType: AppType = ResultScreenRoute.app.appType,
) : QuizUseCase {
    companion object {
        val shared: QuizUseCase = QuizUseCaseImpl()
    }

    override fun imageResID(quiz: Quiz) = when {
        // A quiz with a manten but fewer cleared questions than answerCount shows the progress
        // image before any stamp; stamps follow for counts of 3 and up, 2, and 1.
        quiz.mantenCount >= 1 &&
                quiz.cachedClearedQuestionsCount < quiz.answerCount ->
            style.drillChallengeListProgressQuizImageResIDs[quiz.indexInQuizCategory % ResultScreenRoute.style.drillChallengeListQuizImageResIDs.size]

        quiz.mantenCount >= 3 ->
            R.drawable.qk_challenge_list_stamp_master

        quiz.mantenCount == 2 ->
            R.drawable.qk_challenge_list_stamp_perfect

        quiz.mantenCount == 1 ->
            R.drawable.qk_challenge_list_stamp_good

        else -> {
            // Images cycle by position, e.g. indexInQuizCategory 7 with three images picks index
            // 1; the progress list is indexed with the plain list's size, so it needs at least
            // that many entries.
            val quizImages = style.drillChallengeListQuizImageResIDs
            when {
                quiz.cachedChallengedQuestionsCount > 0 -> {
                    style.drillChallengeListProgressQuizImageResIDs[quiz.indexInQuizCategory % quizImages.size]
                }

                else -> style.drillChallengeListQuizImageResIDs[quiz.indexInQuizCategory % quizImages.size]
            }
        }
    }

    override fun mantenName(quiz: Quiz) = if (quiz.questions.any { it.questionType == QuestionType.WRITING }) {
        "合格"
    } else {
        resources.getString(appType.mantenNameResIDFromQuiz(quiz))
    }
}
