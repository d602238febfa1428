/*
 * Declares the per-app hooks that shared quiz code calls to build app-specific pieces: question
 * bar buttons, quiz challenges, list cell view models, result view holders, award certificates and
 * settings categories. It also exposes flags that switch features on or off. Each implementation
 * decides which activities, cells and certificates its app uses, so shared code asks through this
 * interface instead of branching on the app itself.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context

import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.setting.SettingFragment
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel

interface AppType {
    /* Instantiate */
    fun buildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem
    fun buildQuizChallengeFrom(quiz: Quiz): QuizChallenge
    /**
     * The plain Quiz and the TestQuiz get separate cell builders, and both receive the list's
     * ClickLocker.
     */
    fun buildChallengeListQuizViewModel(quiz: Quiz, clickLocker: ClickLocker): CellViewModel
    fun buildChallengeListTestQuizViewModel(quiz: TestQuiz, clickLocker: ClickLocker): CellViewModel
    fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity, renderer: QuestionCellViewRenderer): ChallengeResultViewHolder

    /* Properties */
    val quizEnabled: Boolean
    val cardEnabled: Boolean

    /**
     * Both activity classes may be null, so callers must handle an app that lacks that screen.
     */
    fun challengeListActivityClass(): Class<*>?
    fun studyActivityClass(): Class<*>?

    fun makeModelAwardCertificate(): AwardCertificate
    /**
     * Unlike makeModelAwardCertificate, this certificate depends on the given category.
     */
    fun makeQuizCategoryAwardCertificate(quizCategory: QuizCategory): AwardCertificate
    fun mantenNameResIDFromQuiz(quiz: Quiz): Int
    /**
     * The answer depends on both the context and the challenge passed in.
     */
    fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String
    fun isChallengedQuestionsEnabled(context: Context): Boolean
    val challengeMusicPlayerIsPlayQuizResult2: Boolean
    val isAnswerOKNG: Boolean
    val hasTutorial: Boolean
    val isRequestReviewOnChallengeResult: Boolean

    /**
     * Both receive the settings fragment and its root screen and return one PreferenceCategory for
     * that screen.
     */
    fun createResetSettings(settingsFragment: SettingFragment, root: PreferenceScreen): PreferenceCategory
    fun createDebugSettings(settingsFragment: SettingFragment, root: PreferenceScreen): PreferenceCategory
}
