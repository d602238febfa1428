/*
 * Runs one attempt at a quiz: questions are fixed at construction, answers accumulate through
 * addUserAnswer while goNext advances status.index, and calculateResult turns them into a 0-100
 * point score, a level and a ChallengeResult. Scoring also updates question flags when the quiz
 * allows recording and asks a certificate maker built at construction whether a certificate was
 * newly earned.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import android.content.Context

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeInstruction
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.service.quiz.QuizChallengeService

import kotlin.math.ceil

open class QuizChallenge(val quiz: Quiz)
  : Challenge {

  override val quizCategory: QuizCategory
    get() = quiz.quizCategory

  override val hasSoundPath: Boolean
    get() = quizCategory.questions.hasSoundPath

  override val isMaruBatsu: Boolean
    get() = quizCategory.questions.isMaruBatsu

  override val is2Taku: Boolean
    get() = quizCategory.questions.is2Taku

  override val hasAnswerExplanation: Boolean
    get() = quizCategory.questions.hasAnswerExplanation

  override var result: ChallengeResult? = null

  override val status = ChallengeStatus()

  /**
   * Fetched once when the challenge is created, so every read of currentQuestion sees the same
   * set.
   */
  private val questions: List<Question> = quiz.challengeQuestions()

  override val answerCount: Int
    get() = quiz.answerCount

  override val isLastQuestion: Boolean
    get() = status.index == answerCount - 1

  override val isFinish: Boolean
    get() = userAnswers.size >= answerCount

  override val leftQuestionsCount: Int
    get() = answerCount - status.index

  private val _userAnswers = mutableListOf<UserAnswer>()

  override val userAnswers: List<UserAnswer>
    get() = _userAnswers

  override val instruction = if (quiz.instruction.isNotBlank()) ChallengeInstruction(quiz.name, quiz.instruction) else null

  override val isLastChallenge: Boolean
    get() {
      return quiz === quiz.quizCategory.quizzes.last
    }

  /**
   * Null when the quiz offers no same or next quiz; otherwise the app type builds a new challenge.
   */
  override fun retryChallenge(): Challenge? = quiz.sameQuiz()?.let {
    AppState.app.appType.buildQuizChallengeFrom(it)
  }

  override fun nextChallenge(): Challenge? = quiz.nextQuiz()?.let {
    AppState.app.appType.buildQuizChallengeFrom(it)
  }

  override val currentQuestion: Question
    get() = status.index.let { index ->
      getQuestionAt(index)
    }

  /**
   * Wraps indexes past the list, so fewer questions than answerCount repeat: with 3 questions,
   * index 4 reads element 1. An empty list cannot be indexed, which canChallenge reports.
   */
  private fun getQuestionAt(at: Int): Question {
    return questions[if (at >= questions.size) at % questions.size else at]
  }

  override fun goNext() {
    status.index = status.index + 1
  }

  override val isFirstQuestion: Boolean
    get() = status.index == 0

  override val challengeID: String
    get() = "quiz/${quiz.id}"

  override val challengeResultID: String
    get() {
      // The local copy lets the nullable var be smart-cast, giving IDs such as quiz/<id>/80.
      val result = result
      return if (result != null) {
        "quiz/${quiz.id}/${result.score}"
      } else {
        challengeID
      }
    }

  override val canChallenge: Boolean
    get() = questions.isNotEmpty()

  override fun calculateResult() {
    // Scoring runs once; a second call keeps the first result, including its award certificate.
    if (result != null) return
    val scoreInfo = setupScoreInfo()
    if (currentQuestion.questionType == QuestionType.WRITING) {
      setupWritingQuestion(scoreInfo)
    }
    setupStatus(scoreInfo)
    setupResult(scoreInfo)
  }

  override fun pauseChallenge() {
  }

  override val diff: ChallengeStatus?
    get() = null

  override fun addAnsweringMillTime(time: Long) {
    status.time = status.time + time
  }

  override val challengeTime: Int
    get() = quiz.quizCategory.challengeTime

  /**
   * Each question is worth 100/answerCount, the second slot earns half of that and the last two
   * earn nothing; with 5 questions the scores are 20, 10, 0 and 0.
   */
  class ScoreInfo(answerCount: Int) {
    var score = 0f
    var statusChanged = false
    // 1問あたりの満点の半分
    private val sankakuScore = 100f / (answerCount * 2f)
    val scores = floatArrayOf(sankakuScore * 2f, sankakuScore, 0f, 0f)
    val answerCount = intArrayOf(0, 0, 0, 0)
  }

  private fun setupScoreInfo(): ScoreInfo {
    val scoreInfo = ScoreInfo(answerCount)
    if (quizCategory.bookmarks.isUpdated) {
      scoreInfo.statusChanged = true
    }
    userAnswers.forEach {
      scoreInfo.score += scoreInfo.scores[it.answerKind.intValue]
      scoreInfo.answerCount[it.answerKind.intValue] = scoreInfo.answerCount[it.answerKind.intValue] + 1
      // Cleared and challenged flags change only when the quiz records questions, and
      // statusChanged is raised only on a real change.
      if (quiz.questionRecordable) {
        val question = it.question
        if (it.answerKind == AnswerKind.MARU && !question.isCleared) {
          question.isCleared = true
          scoreInfo.statusChanged = true
        }
        if (!question.isChallenged) {
          question.isChallenged = true
          scoreInfo.statusChanged = true
        }
      }
    }
    return scoreInfo
  }

  private fun setupWritingQuestion(scoreInfo: ScoreInfo,
                                   useCase: WritingScoringUseCase = WritingScoringUseCaseImpl.shared) {
    // A null result leaves the tally untouched; judge A gives 90, B gives 50 and anything else 0,
    // and a full score from the scorer lifts it to 100.
    val userAnswer = useCase.result
    if (userAnswer != null) {
      if (userAnswer.judge == "A") {
        scoreInfo.score = 90f
        currentQuestion.isCleared = true
        quiz.mantenCount = quiz.mantenCount + 1
      } else if (userAnswer.judge == "B") {
        scoreInfo.score = 50f
        currentQuestion.isCleared = true
        quiz.mantenCount = quiz.mantenCount + 1
      } else {
        scoreInfo.score = 0f
      }
      if (useCase.score == useCase.total) {
        scoreInfo.score = 100f
      }
    }
    scoreInfo.statusChanged = true
  }

  private fun setupStatus(scoreInfo: ScoreInfo) {
    // Rounds up so float sums reach whole marks: with 3 questions, three full answers of 33.333
    // add to just under 100 and become 100, and the cap keeps it at most 100.
    status.point = ceil(scoreInfo.score.toDouble()).toLong().coerceAtMost(100L)
    // Recounted from the final answer list, so answers swapped by replaceLastUserAnswer, which
    // leaves the running counter alone, are reflected.
    status.maruCount = scoreInfo.answerCount[AnswerKind.MARU.intValue]
  }

  private fun setupResult(scoreInfo: ScoreInfo) {
    val result = ChallengeResult()
    result.minScore = 0
    result.maxScore = 100
    result.score = status.point
    result.maruCount = status.maruCount

    val below20 = result.score < 20
    val below30 = result.score < 30
    val below60 = result.score < 60
    val below80 = result.score < 80
    val below100 = result.score < 100

    // Scores below 20 give level 0, 20-29 give 1, 30-59 give 2, 60-79 give 3, 80-99 give 4, and
    // only 100 reaches 5; a score of 70 gives level 3.
    result.level =
      when {
        below20 -> { 0 }
        below30 -> { 1 }
        below60 -> { 2 }
        below80 -> { 3 }
        below100 -> { 4 }
        else -> { 5 }
      }

    if (result.level == 5) {
      result.isClear = true
      quiz.addMantenCount()
      // With challengeTime 0 or below, updateRecordMillTime is not called and isNewRecordTime is
      // false.
      result.isNewRecordTime = challengeTime > 0 && quiz.updateRecordMillTime(status.time)
      result.recordTime = status.time
      scoreInfo.statusChanged = true
    }
    result.statusChanged = scoreInfo.statusChanged
    if (result.statusChanged) {
      quizCategory.updateStatus()
      quiz.updateStatus()
    }
    // Runs after the status updates above and compares against states captured when this challenge
    // was constructed.
    result.awardCertificate = awardCertificateMaker.makeAwardCertifcate()
    this.result = result
  }

  /**
   * Built during construction, so its before-states are those at challenge start; categories with
   * a certificate also get the per-category check.
   */
  open val awardCertificateMaker: QuizChallengeAwardCertificateMaker =
    if (quizCategory.awardCertifiacate != null)
      QuizCategoryQuizChallengeAwardCertificateMaker(quizCategory)
    else
      ModelQuizChallengeAwardCertificateMaker()

  /**
   * Returns answerCount questions in play order, repeating from the start when fewer were fetched.
   */
  override fun collectAllQuestions() = (0 until answerCount)
    .fold(mutableListOf<Question>()) { acc, index ->
      acc.add(getQuestionAt(index))
      acc
    }

  var quizChallengeStatusProcessing: Boolean = false

  override fun addUserAnswer(userAnswer: UserAnswer) {
    _userAnswers.add(userAnswer)
    if (userAnswer.answerKind == AnswerKind.MARU) {
      status.combo += 1
      status.maruCount += 1
    } else {
      status.combo = 0
    }
  }

  override fun replaceLastUserAnswer(userAnswer: UserAnswer) {
    // Does nothing without answers; combo and the running maruCount are not adjusted.
    if (_userAnswers.isEmpty()) return
    _userAnswers.removeAt(userAnswers.size - 1)
    _userAnswers.add(userAnswer)
  }

  override fun getName(context: Context): String = quiz.name

  override fun buildChallengeService(): ChallengeService = QuizChallengeService(this)
}
