/*
 * A quiz whose questions come from a quiz picked at random within one category on each request; it
 * records no progress and points next, previous and retry back to itself.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import android.content.Context

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

open class RandomQuiz(
  context: Context,
  quizCategory: QuizCategory
) : Quiz(
  quizCategory,
  "Random_QUIZ_${quizCategory.id}",
  context.getString(R.string.qk_feature_test_quiz_random_quiz),
  "",
  R.drawable.qk_challenge_list_test_quiz,
  1,
  "",
  emptyList()
) {

  override val modifiedName: String = context.getString(R.string.qk_feature_test_quiz_random_quiz)

  /**
   * If random() yields null the list is empty, and QuizChallenge then reports canChallenge false.
   */
  override fun challengeQuestions(count: Int, isOrdered: Boolean): List<Question> =
      quizCategory.quizzes.random()?.challengeQuestions(count, isOrdered) ?: emptyList()

  override val questionRecordable: Boolean = false
  override val quizRecordable: Boolean = false

  /**
   * Returning this makes retry and next build a new QuizChallenge, which fetches questions again
   * from a newly picked quiz.
   */
  override fun nextQuiz(): Quiz? = this
  override fun prevQuiz(): Quiz? = this
  override fun sameQuiz(): Quiz? = this
  override val hasRetryAd: Boolean = true
  override val hasNextButton: Boolean = false
}
