/*
 * Supplies the result-screen texts, button flags and save behaviour for a regular quiz challenge,
 * reading everything from the wrapped QuizChallenge, its quiz and its category. Score and
 * sub-score are built as HTML strings with Locale.JAPAN formatting. Which sub-score text is shown
 * depends on the private hasRecord and hasCategoryAwardCertificate checks. Saving relies on a
 * snapshot of each question's bookmark flag, taken at construction and refreshed on every write,
 * so AppState.model saves the quiz only when a bookmark changed or the first time a result exists.
 */
package jp.co.renmeto.quiz_kit.service.quiz

import android.content.Context

import java.util.Locale

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

internal open class QuizChallengeService(
    override val challenge: QuizChallenge) : ChallengeService
{
    override val challengeResultTitleResID: Int
        get() = R.string.qk_result

    override val challengeResultImageResID: Int
        get() = AppState.style.challengeResultImageResourceID(challenge)

    override val cannotChallengeMessageResID: Int
        get() {
            return challenge.quiz.cannotChallengeMessage
        }

    override val pauseTitleResID: Int
        get() = R.string.qk_challenge_pause

    override val pauseMessageResID: Int
        get() = R.string.qk_challenge_give_up_message

    override val pauseActionResID: Int
        get() = R.string.qk_challenge_give_up

    override fun getScoreHTML(context: Context): String {
        // Only the current question is checked; for a writing question the score text comes from
        // the shared writing scoring use case instead of the challenge result.
        if (challenge.currentQuestion.questionType == QuestionType.WRITING) {
            return WritingScoringUseCaseImpl.shared.totalScore
        }
        // With no result yet, %d receives null and Formatter prints "null" before the point unit.
        return String.format(Locale.JAPAN, "%d%s", challenge.result?.score, context.getString(R.string.qk_point))
    }

    override fun getSubScoreHTML(context: Context): String{
        val newRecordTitle: String =
            if (challenge.result?.isNewRecordTime == true) String.format(
                Locale.JAPAN, "<font color=#FF0000><small>%s</small></font> ",
                context.getString(R.string.qk_record_updated)
            ) else ""
        // Record time is held in milliseconds and shown in seconds to one decimal, for example
        // 12345 becomes 12.3; a missing result shows 0.0.
        val recordText = String.format(
            Locale.JAPAN, "%s%s%s <font color=#FF0000>%.1f</font> %s",

            newRecordTitle,
                                       context.getString(R.string.qk_manten),
                                       context.getString(R.string.qk_record),
                                       (challenge.result?.recordTime ?: 0L) / 1000.0,
                                       context.getString(R.string.qk_seconds)
        )

        val certificateText = context.getString(
            R.string.qk_award_certificate_until_get,
            challenge.quizCategory.unclearedQuestionsCount
        )

        // Order decides the text: a record wins, then a cleared category gives an empty string,
        // otherwise the uncleared-count text.
        if (hasRecord) return recordText
        if (hasCategoryAwardCertificate) return ""
        return certificateText
    }

    // Mirrors getSubScoreHTML: with a record, shown only for a cleared challenge; without one,
    // shown only while the category is uncleared, which is the certificate-text case.
    override fun hasSubScore(): Boolean {
        if (hasRecord) {
            return challenge.result?.isClear == true
        }
        return hasCategoryAwardCertificate.not()
    }

    override fun hasGotoTopButton(): Boolean {
        return challenge.quiz.hasGotoTopButton
    }
    override fun hasRetryButton(): Boolean {
        return true
    }

    override fun hasNextButton(): Boolean {
        return challenge.quiz.hasNextButton
    }

    override fun hasRetryAd(): Boolean {
        return challenge.quiz.hasRetryAd
    }

    override fun submitScore(context: Context) {
    }

    // true once the quiz category has been cleared
    private val hasCategoryAwardCertificate: Boolean
        get() {
            val quizCategory = challenge.quizCategory
            return if (quizCategory.isCleared) {
                true
            } else false
        }

    private val hasRecord: Boolean
        get() {
            // 通常クイズではチャレンジ結果画面で記録を表示するか否かの設定を見る。
            return challenge.challengeTime > 0 && challenge.quiz.isShowRecordTimeOnChallengeResult
        }

    // Set on the first save that sees a result, so that save writes unconditionally exactly once
    // after the challenge ends.
    private var mChangedStatusSavedOnChallenge = false

    // A null result means the challenge is paused, so the quiz is written only if a bookmark
    // changed. Every write takes a new snapshot, so later comparisons start from the saved state.
    override fun save(context: Context) {
        val result = challenge.result
        if (result == null) {
            // 一時停止
            if (isBookmarkUpdated()) {
                saveBookmarkStatus()
                AppState.model.saveQuiz()
            }
        } else if (mChangedStatusSavedOnChallenge.not()) {
            // 初回のみ更新。
            mChangedStatusSavedOnChallenge = true
            saveBookmarkStatus()
            AppState.model.saveQuiz()
        } else if(isBookmarkUpdated()) {
            saveBookmarkStatus()
            AppState.model.saveQuiz()
        }
    }

    fun getQuiz(): Quiz{
        return challenge.quiz
    }

    private var bookmarkStatuses : List<Boolean> = listOf()

    // Kotlin runs initializers in source order, so this runs after bookmarkStatuses is set to the
    // empty list and replaces it with the snapshot.
    init {
        this.saveBookmarkStatus()
    }

    private fun saveBookmarkStatus() {
        this.bookmarkStatuses = challenge.quiz.questions.mapIndexed{_, value -> value.isBookmarked }
    }

    // Only indices present in the snapshot are compared against the current questions.
    private fun isBookmarkUpdated(): Boolean{
        for (index in this.bookmarkStatuses.indices) {
            if (this.bookmarkStatuses[index] != challenge.quiz.questions[index].isBookmarked) {
                return true
            }
        }
        return false
    }
}
