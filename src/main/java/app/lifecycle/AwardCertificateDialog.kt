/*
 * Decides whether an award certificate screen opens at once or behind a confirmation dialog,
 * optionally returning to the study screen first. showCertificateWithLocker picks one of three
 * paths. The play-confirm dialog's OK button and the direct path both end in launchCertificate.
 * That method starts the certificate activity for a result and applies the certificate's own
 * transition.
 */
package app.lifecycle

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import app.inquiry.QuestionInquiry

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

object AwardCertificateDialog {


    /**
     * The locker is only used by the unlock-confirm dialog; every other path ignores it.
     */
    fun showCertificateWithLocker(
        activity: FragmentActivity,
        awardCertificate: AwardCertificate,
        hasMessage: Boolean,
        unlockConfirm: Boolean,
        returnToStudy: Boolean,
        locker: ClickLocker? = null
    ) {
        // An unacquired certificate in unlock-confirm mode only shows its message; OK unlocks the
        // locker and the certificate screen is not opened.
        if (unlockConfirm && !awardCertificate.isAcquired) {
            AlertDialog.Builder(activity).setMessage(awardCertificate.getConfirmMessage(activity))
                .setPositiveButton(R.string.qk_ok) { di, i -> onConfirmUnlock(locker, di, i) }.show()
            return
        }
        // In unlock-confirm mode an already acquired certificate skips the play confirmation and
        // falls through to the direct launch.
        if (!unlockConfirm) {
            // A blank play message skips the dialog: with unlockConfirm false, a blank message and
            // returnToStudy true, the code returns to study and then launches immediately.
            if (awardCertificate.getPlayConfirmMessage(activity).isNotBlank()) {
                AlertDialog.Builder(activity).setMessage(awardCertificate.getPlayConfirmMessage(activity))
                    .setPositiveButton(R.string.qk_ok) { di, i ->
                        onPlayConfirm(
                            returnToStudy,
                            activity,
                            awardCertificate,
                            hasMessage,
                            di,
                            i
                        )
                    }.show()
                return
            }
        }
        // Returning to study runs before the certificate activity is started, here and in
        // onPlayConfirm alike.
        if (returnToStudy) {
            QuestionInquiry.returnToStudy(activity)
        }
        launchCertificate(activity, awardCertificate, hasMessage)
    }

    /**
     * 賞状を表示
     * @param activity Activity
     * @param awardCertificate 賞状
     * @param hasMessage メッセージ
     * @param unlockConfirm 取得確認モード
     * @param returnToStudy 出題画面に戻る
     */
    fun showCertificate(
        activity: FragmentActivity,
        awardCertificate: AwardCertificate,
        hasMessage: Boolean,
        unlockConfirm: Boolean,
        returnToStudy: Boolean
    ) { showCertificateWithLocker(activity, awardCertificate, hasMessage, unlockConfirm, returnToStudy) }

    private fun launchCertificate(activity: Activity, certificate: AwardCertificate, hasMessage: Boolean) {
        val intent = Intent(activity, certificate.activityClass)
        intent.putExtra("jp.co.renmeto.quiz_kit.award_certificate_has_message", hasMessage)
        intent.putExtra("jp.co.renmeto.quiz_kit.award_certificate", certificate)
        // Request code 1001 is what the calling activity receives back in its result callback.
        activity.startActivityForResult(intent, 1001)
        // Applied right after the start so it affects this transition, using the resources carried
        // by the certificate itself.
        activity.overridePendingTransition(certificate.inTransitionResID, certificate.outTransitionResID)
    }

    private fun onConfirmUnlock(locker: ClickLocker?, di: DialogInterface, i: Int) {
        locker?.unlock()
    }

    private fun onPlayConfirm(
        returnToStudy: Boolean,
        activity: FragmentActivity,
        awardCertificate: AwardCertificate,
        hasMessage: Boolean,
        di: DialogInterface,
        i: Int
    ) {
        if (returnToStudy) {
            QuestionInquiry.returnToStudy(activity)
        }
        launchCertificate(activity, awardCertificate, hasMessage)
    }
}
