/*
 * Helpers for inquiry mail, alerts, app sharing and the privacy policy link. For a question,
 * buildQuestionPath makes an identifying header with the ID, category path, 1-based order,
 * ordering flag and deep link. buildQuestionDetails lists the question's non-blank fields with
 * their tags removed. Both go through showInquiryConfirm, which asks the user and, on Yes, hands
 * them to InquiryMailComposer to be sent by email. A null question yields empty strings for both
 * parts.
 */
package app.inquiry

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.lifecycle.InquiryMailComposer
import app.util.AppLauncher
import app.util2.replaceImgTags
import app.util2.stripTags
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

object QuestionInquiry {

    /**
     * Starts the app type's study activity, then finishes this one so it leaves the back stack.
     */
    fun returnToStudy(activity: Activity) {
        val intent: Intent = Intent(activity, AppState.app.appType.studyActivityClass())
        activity.startActivity(intent)
        activity.finish()
    }

    fun showInquiryConfirm(activity: FragmentActivity, questionPath: String?, details: String?) {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setMessage(R.string.qk_mail_inquiry_ask)
        // Only Yes sends the inquiry; No has no listener and just closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.qk_yes) { dialog: DialogInterface, which: Int -> this.sendInquiry(activity, questionPath, details, dialog, which) }
        alertDialogBuilder.setNegativeButton(R.string.qk_no, null)
        alertDialogBuilder.show()
    }

    /**
     * Blank values, whether empty or whitespace only, are dropped. Others become "name:value",
     * with replaceImgTags applied before stripTags.
     */
    private fun appendField(list: MutableList<String>, name: String, value: String) {
        if (value.isBlank()) {
            return
        }
        list.add(name + ":" + value.replaceImgTags().stripTags())
    }

    private fun buildQuestionDetails(question: Question?): String {
        if (question == null) {
            return ""
        }
        val infomations = mutableListOf<String>()
        appendField(infomations, "description", question.description)
        appendField(infomations, "description2", question.description2)
        appendField(infomations, "imagePath", question.imagePath)
        appendField(infomations, "soundPath", question.soundPath)
        appendField(infomations, "answer", question.answer)
        appendField(infomations, "choiceAnswersString", question.choiceAnswersString)
        appendField(infomations, "answerExplanation", question.answerExplanation)
        appendField(infomations, "answerImagePath", question.answerImagePath)
        appendField(infomations, "answerSoundPath", question.answerSoundPath)
        appendField(infomations, "hintDescription", question.hintDescription)
        appendField(infomations, "hintImagePath", question.hintImagePath)
        appendField(infomations, "hintSoundPath", question.hintSoundPath)
        appendField(infomations, "extraDescription", question.extraDescription)
        appendField(infomations, "extraImagePath", question.extraImagePath)
        appendField(infomations, "extraSoundPath", question.extraSoundPath)
        appendField(infomations, "descriptionAnswer", question.descriptionAnswer)

        // Fields are joined with newlines in the fixed order above; for example, a question with
        // only description "Hi" and answer "A" gives "description:Hi\nanswer:A".
        return infomations.joinToString("\n")
    }

    private fun buildQuestionPath(question: Question?): String {
        if (question == null) {
            return ""
        }
        val items = mutableListOf<String>()
        // The path is subject and category, plus the quiz name when the question has a quiz, for
        // example "Subject > Category > Quiz".
        val subject = question.quizCategory.subject
        items.add(subject.name)
        items.add(question.quizCategory.name)
        question.quiz?.let {
            items.add(it.name)
        }

        // Converts the 0-based index to 1-based while keeping -1 as -1: 0 becomes 1, 4 becomes 5,
        // and -1 stays -1.
        val questionOrderBase1 = if (question.indexOnQuiz != -1) question.indexOnQuiz + 1 else -1

        val path = items.joinToString(" > ")

        // trimIndent removes the shared indentation and the blank first and last lines, leaving
        // four key:value lines, one blank line, and the deep link.
        return """
            QuestionID:${question.id}
            QuetionPath:$path
            QuestionOrderBase1:$questionOrderBase1
            IsChallengeQuestionsOrdered:${question.quizCategory.isChallengeQuestionsOrdered}

            ${question.deepLinkURL}

            """.trimIndent()
    }

    fun showQuestionInquiry(activity: FragmentActivity, question: Question?) {
        val questionPath: String = buildQuestionPath(question)

        val details: String = buildQuestionDetails(question)

        showInquiryConfirm(activity, questionPath, details)
    }

    /**
     * Works like showQuestionInquiry, but the caller's content takes the place of the field list.
     */
    fun showInquiryWithContent(activity: FragmentActivity, question: Question?, content: String) {
        val questionPath = buildQuestionPath(question)

        showInquiryConfirm(activity, questionPath, content)
    }

    fun openPrivacyPolicy(context: Context) {
        val privacyPolicyUrl = context.getString(R.string.qk_developer_privacy_policy_url)
        AppLauncher.openUrl(context, privacyPolicyUrl, true, true)
    }

    private fun sendInquiry(activity: FragmentActivity, questionPath: String?, details: String?, dialog: DialogInterface, which: Int) {
        InquiryMailComposer
            .createInquiry(activity, questionPath, details)
            .sendEmail(activity)
    }

    fun showAlert(activity: Activity, titleResID: Int, messageResID: Int) {
        val alert: AlertDialog.Builder = AlertDialog.Builder(activity)
        alert.setTitle(titleResID)
        alert.setMessage(messageResID)
        // The OK button has no listener and only closes the alert.
        alert.setPositiveButton(activity.getString(R.string.qk_ok), null)
        alert.show()
    }

    fun shareApp(activity: Activity) {
        // The share text is the share string with the app name filled in, passed through
        // getShareAppMessage; no URI is attached.
        AppLauncher.shareContent(
            context = activity,
            shareType = ShareType.Others,
            title = activity.getString(R.string.qk_finish_interstitial_share_title),
            text = AppState.app.getShareAppMessage(
                context = activity,
                message = String.format(
                    activity.getString(R.string.qk_finish_interstitial_share),
                    activity.getString(R.string.qk_app_name)
                )
            ),
            uri = null
        )
    }
}
