/*
 * Starts listening playback for a quiz category: it turns each loaded question that has a raw
 * sound resource into a music model, stores the list and the calling context's class in
 * MusicResourceManager, then connects a MusicService that skips to queue item 0 and plays.
 */
package jp.co.valmera.quiz_kit.question_player.activity

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.services.MusicService

/**
 * 問題の聞き流し: クイズカテゴリの問題の音声を順に再生する
 */
object QuestionPlayerAction {
    fun execute(context: Context, quizCategory: QuizCategory) {
        // Questions without a raw resource for their sound path are dropped, so the queue holds
        // only the kept questions.
        MusicResourceManager.musicModels = quizCategory.questions.loadedQuestions
            .filter { ScreenMetrics.hasRawResource(context, it.playerTitleSoundPath) }
            .map { question ->
                MusicModel().apply {
                    mediaId = question.id
                    title = question.playerTitle
                    subtitle = question.normalizedPlayerSubtitle()
                    mediaResourceId = ScreenMetrics.getRawResId(context, question.playerTitleSoundPath)
                }
            }
        MusicResourceManager.sessionActivityClass = context.javaClass
        MusicService(context, object : MusicService.MusicServiceListener {
            override fun onConnected(controller: MediaControllerCompat) {
                controller.transportControls.skipToQueueItem(0)
                controller.transportControls.play()
            }

            override fun onError() {}
        }).connect()
    }
}
