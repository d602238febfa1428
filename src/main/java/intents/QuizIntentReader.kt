/*
 * Each putQuiz stores the quiz in an in-process map under a new key starting at 1. Only that key
 * goes into the intent, and the intent is returned for chaining.
 */
package intents

import android.app.Activity
import android.content.Intent
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.SpecifiedQuiz

/**
 * Intent でクイズを渡す。
 * テスト・ブックマークなどその場で作るクイズもあるので、クイズはプロセス内に預けてその番号を付ける。
 */
object QuizIntentReader {
    private const val KEY = "jp.co.renmeto.quiz_kit.quiz_key"
    private val quizzes = mutableMapOf<Int, Quiz>()
    private var lastKey = 0

    fun putQuiz(intent: Intent, quiz: Quiz): Intent {
        lastKey++
        quizzes[lastKey] = quiz
        return intent.putExtra(KEY, lastKey)
    }

    /** 1問だけのクイズを渡す */
    fun putQuestion(intent: Intent, question: Question): Intent = putQuiz(intent, SpecifiedQuiz(question))

    /** [putQuestion] で渡した問題 */
    fun readQuestion(intent: Intent): Question = quizzes.getValue(intent.getIntExtra(KEY, 0)).questions.first()

    /** 預けたクイズ */
    fun read(activity: Activity, intent: Intent): Quiz = quizzes.getValue(intent.getIntExtra(KEY, 0))
}
