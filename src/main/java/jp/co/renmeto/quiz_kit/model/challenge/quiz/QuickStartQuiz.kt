/*
 * A quiz on a category picked at random from the app model when constructed, whose answers never
 * mark questions as cleared or challenged.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz

class QuickStartQuiz()
  : Quiz(
    AppState.model.quizCategoryAtRandom,
    "quick_start_quiz",
    "クイックスタート",
    "",
    0,
    5,
    "",
    emptyList()) {

  override val questionRecordable: Boolean = false

  fun hasNextButton(): Boolean = false

  /**
   * Each read asks the category for a new random set of answerCount questions.
   */
  val challengeQuestions: List<Question> get() {
    return quizCategory.questions.getRandomQuestions(answerCount)
  }
}
