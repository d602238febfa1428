/*
 * Builds a category's questions once, at construction, by reflectively instantiating a generator
 * class named in the CSV. Every status count except the cleared count is recomputed on each read.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * プログラムで作る問題（CSV の問題クラス名が `<名前>Generator` のクイズカテゴリ）。
 * `jp.co.renmeto.quiz_kit.model.question.<名前>Generator` が [Generator] として問題を作る。
 */
class ProgramQuizCategoryQuestions(quizCategory: QuizCategory, generatorClassString: String) :
    QuizCategoryQuestions(quizCategory) {

    interface Generator {
        fun generate(quizCategory: QuizCategory): List<Question>
    }

    /**
     * The class needs a public no-argument constructor and must implement Generator; otherwise
     * construction throws ClassNotFoundException, a reflection exception or ClassCastException.
     */
    override val loadedQuestions: List<Question> =
        (Class.forName("jp.co.renmeto.quiz_kit.model.question.$generatorClassString")
            .getDeclaredConstructor().newInstance() as Generator).generate(quizCategory)

    override val questionsCount: Int get() = loadedQuestions.size
    override val challengedQuestionsCount: Int get() = loadedQuestions.count { it.isChallenged }
    /**
     * Cached value, refreshed only by updateStatus and reset; a value from the debug setter lasts
     * until the next refresh.
     */
    override var clearedQuestionsCount: Int = 0
        private set
    override val first: Question get() = loadedQuestions.first()
    override val last: Question get() = loadedQuestions.last()
    /**
     * These read the first question, so an empty generated list throws NoSuchElementException.
     */
    override val is2Taku: Boolean get() = first.is2Taku
    override val isMaruBatsu: Boolean get() = first.isMaruBatsu
    override val hasAnswerExplanation: Boolean get() = first.answerExplanation.isNotBlank()
    override val hasSoundPath: Boolean get() = first.hasSound
    override val survivalChallengeParam: SurvivalChallengeParam? get() = null

    override fun get(at: Int): Question? = loadedQuestions.getOrNull(at)
    override fun indexOf(question: Question): Int = loadedQuestions.indexOf(question)
    override fun random(): Question = loadedQuestions.random()
    /**
     * Draws with replacement, so 3 draws from a and b may give a, a, b.
     */
    override fun getRandomQuestions(count: Int): List<Question> = List(count) { loadedQuestions.random() }

    override fun reset() {
        loadedQuestions.forEach { it.reset() }
        updateStatus()
    }

    override fun setClearedQuestionsCountForDebug(count: Int) {
        clearedQuestionsCount = count
    }

    override fun updateStatus() {
        clearedQuestionsCount = loadedQuestions.count { it.isCleared }
    }
}
