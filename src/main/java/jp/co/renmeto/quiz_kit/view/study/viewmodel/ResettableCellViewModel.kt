/*
 * Adds a reset flow to cell view models: showResetDialog asks for confirmation, and on yes it
 * resets the model, saves the quiz state and confirms with a second dialog.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.app.AlertDialog
import android.content.Context

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

abstract class ResettableCellViewModel(
    clickLocker: ClickLocker,
    requiresConnection: Boolean = false,
    offlineMessageResId: Int = 0
) : CellViewModel(clickLocker, requiresConnection, offlineMessageResId) {

    /**
     * Requires model to be a StudyObject; each access casts it and throws ClassCastException
     * otherwise. Both messages take the object's name as their format argument, and both use the
     * bookmarks wording when that feature is enabled.
     */
    fun showResetDialog(context: Context) {
        // リセット確認ダイアログを表示し、承認されたら学習対象をリセットする
        val messageId = if (BookmarksFeature.enabled(context))
            R.string.qk_settings_reset_study_object_message_with_bookmarks
        else
            R.string.qk_settings_reset_study_object_message
        AlertDialog.Builder(context)
            .setMessage(context.getString(messageId, (model as StudyObject).name))
            .setPositiveButton(context.getString(R.string.qk_yes)) { _, _ ->
                (model as StudyObject).reset()
                // Saved before the done dialog appears, so the reset persists even if that dialog
                // is dismissed.
                AppState.model.saveQuiz()

                val doneId = if (BookmarksFeature.enabled(context))
                    R.string.qk_settings_reset_study_object_message_done_with_bookmarks
                else
                    R.string.qk_settings_reset_study_object_message_done
                AlertDialog.Builder(context)
                    .setMessage(context.getString(doneId, (model as StudyObject).name))
                    .setPositiveButton(R.string.qk_ok, null)
                    .show()
            }
            .setNegativeButton(context.getString(R.string.qk_no), null)
            .show()
    }
}
