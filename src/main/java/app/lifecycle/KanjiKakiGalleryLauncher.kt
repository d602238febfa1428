/*
 * Starts the kanji-writing question gallery for one question. Its intent is filled from either a
 * QuizCategory or a ChallengeService, depending on which constructor built the launcher.
 */
package app.lifecycle

import android.app.Activity
import android.content.Intent

import app.intents.GalleryIntentReader

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.kanjikaki.KanjiKakiQuestionGalleryActivity

/**
 * KanjiKaki ギャラリー画面を起動する。
 */
class KanjiKakiGalleryLauncher {

    /**
     * Each constructor sets exactly one of challengeService and category; the other stays null for
     * the life of the object.
     */
    private var challengeService: ChallengeService? = null
    private var category: QuizCategory? = null
    private val question: Question

    /** ChallengeService を指定 */
    constructor(challengeService: ChallengeService, question: Question) {
        this.challengeService = challengeService
        this.question = question
    }

    /** QuizCategory を直接指定 */
    constructor(category: QuizCategory, question: Question) {
        this.category = category
        this.question = question
    }

    fun launchGallery(activity: Activity) {
        val intent = Intent(activity, KanjiKakiQuestionGalleryActivity::class.java)
        // The category path takes precedence and also sets the play-music extra to true; the
        // challenge path leaves that extra unset.
        if (category != null) {
            if (category != null) {
                GalleryIntentReader.putCategoryExtras(intent, category!!, question)
                intent.putExtra("jp.co.renmeto.is_play_music", true)
            }
        } else if (challengeService != null) {
            if (challengeService != null) {
                GalleryIntentReader.putChallengeExtras(activity, intent, challengeService!!, question)
            }
        }
        activity.startActivity(intent)
    }
}
