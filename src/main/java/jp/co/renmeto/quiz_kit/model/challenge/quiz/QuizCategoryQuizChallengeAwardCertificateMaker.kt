/*
 * Adds a per-category check to the model certificate check: the category's cleared flag is
 * captured at construction and compared when the challenge ends.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class QuizCategoryQuizChallengeAwardCertificateMaker(private val quizCategory: QuizCategory) : ModelQuizChallengeAwardCertificateMaker() {

  private var isBeforeQuizCategoryAwardCertificateAcuired = isQuizCategoryAwardCertificateAcuired

  private val isQuizCategoryAwardCertificateAcuired: Boolean
    get() = quizCategory.isCleared

  private val shouldMakeQuizCategoryAwardCertifcate: Boolean
    get() {
      return !isBeforeQuizCategoryAwardCertificateAcuired && isQuizCategoryAwardCertificateAcuired
    }

  /**
   * The model certificate wins when both changed, and the category's certificate is returned only
   * if the category went from not cleared to cleared.
   */
  override fun makeAwardCertifcate(): AwardCertificate? {
    return if (shouldMakeModelAwardCertifcate) {
      super.makeAwardCertifcate()
    } else if (shouldMakeQuizCategoryAwardCertifcate) {
      quizCategory.awardCertifiacate
    } else {
      null
    }
  }

}
