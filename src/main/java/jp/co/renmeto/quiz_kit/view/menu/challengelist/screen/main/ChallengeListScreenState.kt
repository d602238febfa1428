/*
 * Screens the challenge list can move to, each carrying what the next screen needs: a quiz, a quiz
 * category, a study content manager with its category, or a billing product type. Going back and
 * opening settings carry nothing.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager

/**
 * チャレンジ一覧画面から遷移する先
 */
sealed class ChallengeListScreenState {
    data object GoBack : ChallengeListScreenState()
    data class OpenStudyContent(val manager: StudyContentManager, val category: QuizCategory) : ChallengeListScreenState()
    data class OpenQuiz(val quiz: Quiz) : ChallengeListScreenState()
    data class ShowBillingProductDialog(val productType: BillingProductType) : ChallengeListScreenState()
    data object OpenSettings : ChallengeListScreenState()
    data class LaunchQuestionPlayer(val category: QuizCategory) : ChallengeListScreenState()
    data class OpenAwardCertificate(val category: QuizCategory) : ChallengeListScreenState()
    data class OpenSpecialQuiz(val category: QuizCategory) : ChallengeListScreenState()
    data class OpenSurvivalChallenge(val category: QuizCategory) : ChallengeListScreenState()
    data class OpenSurvivalRanking(val category: QuizCategory) : ChallengeListScreenState()
    /**
     * Carries only the category, not a quiz, unlike OpenQuiz.
     */
    data class StartQuizChallengeDelayed(val category: QuizCategory) : ChallengeListScreenState()
}
