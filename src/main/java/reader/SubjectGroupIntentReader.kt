/*
 * Passes a subject group between screens as an Intent extra, keyed by the group's own
 * intentSerialIDName, and reads it back against the global model.
 */
package reader

import android.content.Intent
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup

/**
 * Intent で科目グループを渡す。付いていなければモデル自身（科目グループの無いアプリ）。
 */
object SubjectGroupIntentReader {
    fun putSubjectGroup(intent: Intent, subjectGroup: SubjectGroup): Intent =
        intent.putExtra(subjectGroup.intentSerialIDName, subjectGroup.id)

    /**
     * Reads the key that the model itself names. If there is no extra, or no group has that id,
     * the model is returned as the group.
     */
    fun read(intent: Intent): SubjectGroup {
        val id = intent.getStringExtra(AppState.model.intentSerialIDName) ?: return AppState.model
        return AppState.model.subjectGroups.firstOrNull { it.id == id } ?: AppState.model
    }
}
