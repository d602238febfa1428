/*
 * Makes the whole model the target, so this certificate counts as acquired once the model reports
 * that it is cleared.
 */
package jp.co.renmeto.quiz_kit.model.award_certificate

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.study.StudyObject

/**
 * アプリの全問正解の賞状
 */
class AllQuestionsClearedAwardCertificate : AwardCertificate() {
    override val studyObject: StudyObject
        get() = AppState.model
}
