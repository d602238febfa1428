/*
 * Single-method contract that produces the certificate a quiz challenge awards; the result may be
 * null.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate

/**
 * クイズのチャレンジで新しく獲得した賞状を作る
 */
interface QuizChallengeAwardCertificateMaker {
    fun makeAwardCertifcate(): AwardCertificate?
}
