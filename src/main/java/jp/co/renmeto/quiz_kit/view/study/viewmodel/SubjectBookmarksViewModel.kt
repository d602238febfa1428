/*
 * Cell view model for a subject's bookmarks, drawn with the special study object renderer. A click
 * plays the selection sound. It then either explains that there are no bookmarks, or builds a quiz
 * from them and launches it with a delay.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.app.AlertDialog

import androidx.fragment.app.FragmentActivity

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.SubjectBookmarks
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import app.lifecycle.QuizLauncher

/**
 * ブックマークセルのViewModel。
 * ブックマークが無い場合はメッセージを表示し、ある場合はクイズを開始する。
 */
class SubjectBookmarksViewModel(
    override val model: SubjectBookmarks,
    clickLocker: ClickLocker
) : ResettableCellViewModel(clickLocker, ) {

    override fun createRenderer(): QKViewModelCellRenderer<*> = SpecialStudyObjectCellRenderer()

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(
            AppState.style.selectQuizResID()
        )
        if (model.questionsCount == 0) {
            // The dialog can't be cancelled, so the OK button is the only way out and the only
            // place the click lock is released on this path.
            AlertDialog.Builder(activity)
                .setMessage(R.string.qk_feature_bookmarks_no_bookmarks_message)
                .setPositiveButton(activity.getString(R.string.qk_ok)) { _, _ ->
                    clickLocker.unlock()
                }
                .setCancelable(false)
                .show()
            return
        }
        val quiz = model.createQuiz(activity)
        QuizLauncher.launchQuizChallengeDelayed(activity, quiz)
    }
}
