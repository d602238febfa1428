/*
 * Builds a category's question list from a raw resource of rows and keeps the challenged and
 * cleared counts for it. Each row becomes a question through a reflected constructor that takes
 * the category and the row's fields. Several category-wide flags are copied from the first
 * question once, at construction. The counts change only through reset, updateStatus and the debug
 * setter. Nothing recounts them when a question's own state changes.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context

import util.DeviceInfoData
import util.RandomSource

import java.util.Random

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.question.Question

class CSVQuizCategoryQuestions(context: Context,
                               quizCategory: QuizCategory,
                               questionClassString: String): QuizCategoryQuestions(quizCategory) {
    /**
     * Holds the value from the last updateStatus or reset, or zero before either runs.
     */
    override var challengedQuestionsCount: Int = 0
        private set
    override var clearedQuestionsCount: Int = 0
        private set

    override val loadedQuestions: List<Question>
    override val hasSoundPath: Boolean
    override val isMaruBatsu: Boolean
    override val is2Taku: Boolean
    override val hasAnswerExplanation: Boolean

    init {
        // Each CSV row is turned into an instance of the question class named by questionClassString
        val questionClass = Class.forName("jp.co.renmeto.quiz_kit.model.question.${questionClassString}Question" )
        // The question class must have a public constructor taking exactly (QuizCategory,
        // Array<String>), or getConstructor throws.
        val constructor = questionClass.getConstructor(QuizCategory::class.java, Array<String>::class.java)

        loadedQuestions = DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, quizCategory.id + "_questions")) { items, _: Context ->
            constructor.newInstance(quizCategory, items) as Question
        }
        // The resource must produce at least one row, because first() throws on an empty list.
        val firstQuestion = loadedQuestions.first()
        // These flags come from the first question alone, so every row is treated as having the
        // same format.
        hasSoundPath    = firstQuestion.hasSound
        isMaruBatsu     = firstQuestion.isMaruBatsu
        is2Taku         = firstQuestion.is2Taku
        hasAnswerExplanation = !firstQuestion.answerExplanation.isBlank()
    }

    override operator fun get(at: Int): Question {
        return loadedQuestions[at]
    }

    override val first: Question get() {
        return loadedQuestions.first()
    }

    override val last: Question get() {
        return loadedQuestions.last()
    }

    override val questionsCount: Int
        get() = loadedQuestions.size

    override val survivalChallengeParam: SurvivalChallengeParam?
        get() = null

    /**
     * If count is larger than the list, the result keeps cycling from the start of the shuffled
     * order. For example, with 3 questions [a,b,c] shuffled and count 5, the result is
     * [a,b,c,a,b].
     */
    override fun getRandomQuestions(count: Int): List<Question> {
        val deterministicRandom = Random(System.nanoTime())
        val shuffled = loadedQuestions.shuffled(deterministicRandom)
        if (shuffled.size >= count) {
            return shuffled.subList(0, count)
        }

        val result = ArrayList<Question>(count)
        result.addAll(shuffled)
        for (i in 0 until count - shuffled.size) {
            result.add(shuffled[i % shuffled.size])
        }
        return result
    }

    override fun indexOf(question: Question): Int {
        return loadedQuestions.indexOf(question)
    }

    override fun random(): Question {
        return loadedQuestions.random(RandomSource.random())
    }

    override fun reset() {
        challengedQuestionsCount = 0
        clearedQuestionsCount = 0
        for (question in loadedQuestions) {
            question.reset()
        }
    }

    override fun setClearedQuestionsCountForDebug(count: Int) {
        clearedQuestionsCount = count
    }

    /**
     * Recounts from scratch on each call. A question can add to one count without the other,
     * because the two checks are independent.
     */
    override fun updateStatus() {
        clearedQuestionsCount = 0
        challengedQuestionsCount = 0
        for (question in loadedQuestions) {
            if (question.isCleared) {
                clearedQuestionsCount++
            }
            if (question.isChallenged) {
                challengedQuestionsCount++
            }
        }
    }

}
