/*
 * Drill variant that turns off the review request after results and labels a single-answer quiz's
 * full score with qk_correct instead of qk_manten.
 */
package jp.co.renmeto.quiz_kit.service.drill

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Quiz

open class PuzzleDrillAppType : DrillAppType() {
  public override val isRequestReviewOnChallengeResult: Boolean
    get() {
    return false
  }

  public override fun mantenNameResIDFromQuiz(quiz: Quiz): Int {
    if (1 < quiz.answerCount) {
      return R.string.qk_manten
    }

    return R.string.qk_correct
  }
}
