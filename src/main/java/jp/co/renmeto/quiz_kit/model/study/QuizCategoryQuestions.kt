/*
 * Defines what a category's question source must provide: indexed and random access, counts of
 * challenged and cleared questions, reset and status refresh, and format flags such as two-choice
 * and true/false. The companion factory picks a program-generated or CSV-backed source from the
 * class string it is given. Callers obtain an instance through that factory rather than
 * constructing a subclass directly.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context

import java.io.IOException
import java.lang.reflect.InvocationTargetException

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * [QuizCategory] が持つ[Question]に関するインターフェース部分
 */
abstract class QuizCategoryQuestions(val quizCategory: QuizCategory) {
    companion object {
        /**
         * Declaring these exceptions lets Java callers catch the loading and reflection failures
         * the subclasses may raise.
         */
        @Throws(IOException::class, ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun createQuizCategoryQuestions(context: Context, quizCategory: QuizCategory, questionClassString: String): QuizCategoryQuestions {
            // The choice is made only on the suffix: "MathGenerator" gives a program source, and
            // "Math" or "Math.csv" gives a CSV source.
            return if (questionClassString.endsWith("Generator")) { ProgramQuizCategoryQuestions(quizCategory, questionClassString) } else { CSVQuizCategoryQuestions(context, quizCategory, questionClassString) }
        }
    }
    /**
     * Questions already loaded into memory.
     */
    abstract val loadedQuestions: List<Question>
    abstract val questionsCount: Int
    /**
     * Together with `questionsCount`, these counts feed the ratios and cleared state computed in
     * `StudyObject`.
     */
    abstract val challengedQuestionsCount: Int
    abstract val clearedQuestionsCount: Int

    /**
     * Nullable result, so an out-of-range index can be reported as null rather than thrown.
     */
    abstract fun get(at: Int): Question?
    abstract fun indexOf(question: Question): Int
    abstract fun random(): Question
    abstract fun reset()

    abstract fun setClearedQuestionsCountForDebug(count: Int)

    abstract val first: Question
    abstract val last: Question

    /**
     * Returns a list of `count` randomly chosen questions.
     */
    abstract fun getRandomQuestions(count: Int): List<Question>

    /**
     * Recomputes the cached counts after question records change.
     */
    abstract fun updateStatus()

    abstract val is2Taku: Boolean
    abstract val hasAnswerExplanation: Boolean
    abstract val hasSoundPath: Boolean
    abstract val isMaruBatsu: Boolean

    /** サバイバルのパラメータ */
    abstract val survivalChallengeParam: SurvivalChallengeParam?
}
