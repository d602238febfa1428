/*
 * Stores a subject's id in an Intent extra and reads it back by looking it up in the app's global
 * model.
 */
package navigation

import android.content.Intent
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.study.Subject

/**
 * Intent で科目を渡す。付いていなければモデルの最初の科目（科目が1つのアプリ）。
 */
object SubjectIntentReader {
    private const val KEY = "jp.co.renmeto.quiz_kit.subject_id"

    fun putSubject(intent: Intent, subject: Subject): Intent = intent.putExtra(KEY, subject.id)

    /**
     * If the extra is missing, or the lookup gives null, the model's first subject is used.
     * first() throws if the model has no subjects.
     */
    fun read(intent: Intent): Subject =
        intent.getStringExtra(KEY)?.let { AppState.model.findSubjectByID(it) } ?: AppState.model.subjects.first()
}
