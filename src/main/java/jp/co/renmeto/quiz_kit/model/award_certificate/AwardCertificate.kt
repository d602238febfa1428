/*
 * Derives a certificate's text and state from one study object given by subclasses. Acquired
 * status comes from the object's isCleared and the sub-name from its name, while the fixed texts
 * come from string resources. It also supplies the activity class and the enter and exit
 * animations for showing it.
 */
package jp.co.renmeto.quiz_kit.model.award_certificate

import android.content.Context
import java.io.Serializable
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.award_certificate.AwardCertificateActivity

/**
 * 学習対象の問題を全部正解すると獲得する賞状
 */
abstract class AwardCertificate : AwardCertificateInfo, Serializable {
    /** 対象の学習オブジェクト */
    protected abstract val studyObject: StudyObject

    /**
     * This is computed on every read, so it follows the study object's current state rather than a
     * stored value.
     */
    val isAcquired: Boolean
        get() = studyObject.isCleared

    val activityClass: Class<*>
        get() = AwardCertificateActivity::class.java
    val inTransitionResID: Int
        get() = R.anim.apk_slide_from_bottom
    val outTransitionResID: Int
        get() = R.anim.apk_slide_dummy_animation

    override val imageResId: Int
        get() = R.drawable.qk_icon_award_certificate

    override fun title(context: Context): String = context.getString(R.string.qk_award_certificate)
    override fun targetName(context: Context): String = context.getString(R.string.qk_app_name)
    override fun targetSubName(context: Context): String = studyObject.name
    override fun messageTop(context: Context): String = context.getString(R.string.qk_award_certificate_message_top)
    override fun messageMiddle(context: Context): String = context.getString(R.string.qk_award_certificate_message_middle)
    override fun messageBottom(context: Context): String = context.getString(R.string.qk_award_certificate_message_bottom)

    /** まだ獲得していないときの案内 */
    fun getConfirmMessage(context: Context): String = getCellTitleMessage(context)

    /** 獲得済みの賞状を開く前の確認（無し） */
    fun getPlayConfirmMessage(context: Context): String = ""

    /**
     * A cleared target shows the certificate title. Otherwise the until-get string is formatted
     * with the number of uncleared questions, for example 12.
     */
    fun getCellTitleMessage(context: Context): String =
        if (isAcquired) title(context)
        else context.getString(R.string.qk_award_certificate_until_get, studyObject.unclearedQuestionsCount)
}
