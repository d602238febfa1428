/*
 * Decides whether finishing a challenge newly earned the model-wide award certificate, by
 * comparing the acquired flag captured at construction with its current value.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate

open class ModelQuizChallengeAwardCertificateMaker() : QuizChallengeAwardCertificateMaker {

  // 挑戦開始時点での取得状態
  private var isBeforeModelAwardCertificateAcuired = isModelAwardCertificateAcuired

  /**
   * A missing certificate counts as not acquired.
   */
  private val isModelAwardCertificateAcuired: Boolean
    get() = AppState.model.awardCertificate?.isAcquired ?: false

  protected val shouldMakeModelAwardCertifcate: Boolean
    get() {
      return !isBeforeModelAwardCertificateAcuired && isModelAwardCertificateAcuired
    }

  /**
   * Returns the certificate only on a false-to-true change, so a challenge started after
   * acquisition yields null.
   */
  override fun makeAwardCertifcate(): AwardCertificate? {
    return if (shouldMakeModelAwardCertifcate) {
      AppState.model.awardCertificate
    } else {
      null
    }
  }

}
