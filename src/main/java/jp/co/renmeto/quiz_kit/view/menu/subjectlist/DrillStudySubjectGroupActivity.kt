/*
 * Shows a drill subject group and, when the course selection setting is on, lets the user choose
 * which course (subject group) is shown. On create, refreshCourse reads the stored course id. With
 * no id it opens a dialog of course buttons; with an id it swaps in the matching group and
 * reloads. Picking a course stores its id, runs refreshCourse again and closes the dialog, and a
 * gear menu entry reopens that dialog.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import drill.DrillSubjectCellViewModel
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel

class DrillStudySubjectGroupActivity : SubjectGroupListActivity() {

    /**
     * The layout depends only on the first subject, and first() throws if the group has no
     * subjects.
     */
    override val layoutResID: Int get() {
        val subject = subjectGroup.subjects.first()
        return if (subject.hasImage) AppState.style.drillSubjectHasImageLayoutResID() else AppState.style.drillSubjectLayoutResID()
    }

    /**
     * refreshCourse may open the course dialog right away when no course is stored yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshCourse()
        setupToolbarAction()
    }

    override fun createSubjectItem(subject: Subject): CellViewModel {
        return DrillSubjectCellViewModel(subject, clickLocker)
    }

    // 歯車メニューに教材選択の項目を追加する
    private fun setupToolbarAction(
        features: AppSettings = AppSettingsHolder.shared,
        strings: StringsRepository = StringsRepositoryImpl.shared
    ) {
        // With the setting off, the gear menu is left unchanged.
        if (features.courseSelection) {
            val (label, action) = Pair(
                strings.kanjiOrder,
                { dismissDialogAndReload(this) })
            // The label is the kanjiOrder string, and tapping it closes the gear menu and opens
            // the course dialog.
            gearMenuDialog.gearPair = label to action
        }
    }

    // 教材選択画面を表示する。
    private fun showCourseSelectionDialog(
        courses: List<SubjectGroup> = AppState.model.subjectGroups,
        strings: StringsRepository = StringsRepositoryImpl.shared,
        userData: UserDataRepository = UserDataRepositoryImpl.shared
    ) {
        // Inflated without a parent and then set as the dialog's content.
        val dialogView = layoutInflater.inflate(R.layout.course_selection_dialog, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        val titleTextView = dialogView.findViewById<TextView>(R.id.dialogTitle)
        val messageTextView = dialogView.findViewById<TextView>(R.id.dialogMessage)
        val buttonContainer = dialogView.findViewById<LinearLayout>(R.id.buttonContainer)

        // ダイアログのタイトルとメッセージを設定する
        titleTextView.text = strings.selectTextbookTitle
        messageTextView.text = strings.selectTextbookMessage

        // One button per course, in list order, and tapping one runs selectCourse with this
        // dialog.
        courses.forEach { course ->
            val courseButton = Button(this).apply {

                // 現在選択中の教材の前にチェックマークが表示されるようにする
                val checkMark = if(userData.course == course.id) "✔ " else ""
                text = "$checkMark${course.name}"
                setOnClickListener { selectCourse(userData, course, this@DrillStudySubjectGroupActivity, dialog, it) }
            }
            buttonContainer.addView(courseButton)
        }

        // Cancel appears only when a course is already stored, so a first-time user has no button
        // that closes the dialog without choosing a course.
        if(userData.course != null) {
            val cancelButton = Button(this).apply {
                text = StringsRepositoryImpl.shared.cancel
                backgroundTintList = context.getColorStateList(android.R.color.darker_gray)
                setTextColor(context.getColor(android.R.color.white))
                setOnClickListener { dismissDialog(dialog, it) }
            }
            buttonContainer.addView(cancelButton)
        }

        dialog.show()
    }

    private fun refreshCourse(
        model: Model = AppState.model,
        features: AppSettings = AppSettingsHolder.shared,
        userData: UserDataRepository = UserDataRepositoryImpl.shared
    ) {
        // With the setting off nothing here runs, not even the title update.
        if (features.courseSelection) {
            // 保存されている教材IDを取得する。
            val courseId = userData.course

            // After the user picks a course, selectCourse calls this method again, and the else
            // branch then runs.
            if (courseId == null) {
                // 教材IDが無い場合は、選択ダイアログを表示する。
                showCourseSelectionDialog()
            } else {
                // Example: if the stored id is B while group A is shown, the method finds B,
                // assigns it and reloads; an id with no matching group leaves A in place.
                if (subjectGroup.id != courseId) {
                    // 教材IDと一致したモデルを取得し、参照を更新する。
                    val matchGroup = model.subjectGroups.firstOrNull { it.id == courseId }
                    if (matchGroup != null) {
                        subjectGroup = matchGroup
                        reload()
                    }
                }
            }
            // タイトルにモデル名を設定する
            title = model.name
        }
    }

    /**
     * These helpers take the activity as a parameter, and as companion members they can still call
     * its private methods.
     */
    companion object {

        private fun dismissDialogAndReload(activity: DrillStudySubjectGroupActivity) {
            activity.gearMenuDialog.dismiss()
            activity.showCourseSelectionDialog()
        }

        private fun selectCourse(
            userData: UserDataRepository,
            course: SubjectGroup,
            activity: DrillStudySubjectGroupActivity,
            dialog: AlertDialog,
            view: View
        ) {
            // The id is saved before refreshCourse runs, so that call reads the new value.
            userData.course = course.id
            activity.refreshCourse()
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }
}
