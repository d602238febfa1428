/*
 * Assembles a category's quizzes by grouping the category's already-loaded questions by quiz ID.
 * It then builds one Quiz per row of the category's quiz resource, in file order. load() runs
 * after construction and restores each quiz's mantenCount and recordMillTime from
 * SharedPreferences, under keys built from the quiz ID. When a valid migration applies, it can
 * fall back to an old quiz ID. It then reconciles cleared questions with mantenCount before each
 * quiz updates its status. save() writes the same keys back under the current IDs only.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import android.content.SharedPreferences

import util.DeviceInfoData
import util.RandomSource

import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuickStartQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizCategoryTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.RandomQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.common.NullQuiz
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.feature.SpecialQuizFeature
import jp.co.renmeto.quiz_kit.model.migration.CSVIDMigration
import jp.co.renmeto.quiz_kit.model.question.Question

class DefaultQuizCategoryQuizzes (
    context: Context,
    override val quizCategory: QuizCategory
) : QuizCategoryQuizzes() {

    override val testQuiz: TestQuiz
    override val nullQuiz: NullQuiz
    override val specialQuiz: Quiz

    override val loadedQuizzes: List<Quiz>

    init {
        testQuiz = QuizCategoryTestQuiz(context, quizCategory)
        nullQuiz = NullQuiz(quizCategory)
        // When random mode is off, specialQuiz is the same object as testQuiz.
        specialQuiz = when {
            SpecialQuizFeature.isRandom(context) -> RandomQuiz(context, quizCategory)
            else -> testQuiz
        }

        loadedQuizzes = loadQuizzes<Question>(context, quizCategory)
    }

    /**
     * A quiz whose question count is at most its answer count and that has a positive mantenCount
     * gets every one of its questions marked cleared.
     */
    private fun fixConflictToSetCleared() {
        for (quiz in loadedQuizzes) {
            if (quiz.questions.count() <= quiz.answerCount &&
                quiz.mantenCount > 0) {
                quiz.questions.forEach {
                    it.isCleared = true
                }
            }
        }
    }

    /**
     * This does the inverse of fixConflictToSetCleared. A quiz with no positive mantenCount whose
     * questions are all cleared gets mantenCount 1. It runs only when the migrator enables it for
     * this category and RandomSource.isDone does not report the per-category key.
     */
    private fun fixConflictToSetMantenCount(migrator: CSVIDMigration?, pref: SharedPreferences) {
        if (migrator == null || !migrator.isFixQuizMantenCountFromQuestionStatusOn(quizCategory)) {
            return
        }

        val fixConflictKey = "fixConflict:" + quizCategory.id
        if (RandomSource.isDone(fixConflictKey, pref)) {
            return
        }
        for (quiz in loadedQuizzes) {
            if (quiz.questions.count() <= quiz.answerCount &&
                quiz.mantenCount <= 0 &&
                quiz.questions.all { it.isCleared }) {
                quiz.mantenCount = 1
            }
        }
    }

    /**
     * Only mantenCount falls back to the key under migrator.oldQuizID. recordMillTime is read
     * under the current ID alone. A stored value of -1, or a missing key, leaves the quiz's
     * existing value in place.
     */
    private fun loadOrMigrateQuizRecords(migrator: CSVIDMigration, pref: SharedPreferences) {
        for (quiz in loadedQuizzes) {
            var mantenCount = pref.getInt("MANTEN_QUIZ_ID_" + quiz.id, -1)
            if (mantenCount == -1) {
                mantenCount = pref.getInt("MANTEN_QUIZ_ID_" + migrator.oldQuizID(quiz), -1)
            }

            val recordMillTime = pref.getLong("RECORD_TIME_QUIZ_ID_" + quiz.id, -1L)
            if (mantenCount >= 0) {
                quiz.mantenCount = mantenCount
            }
            if (recordMillTime >= 0) {
                quiz.recordMillTime = recordMillTime
            }
        }
    }

    private fun loadQuizRecords(pref: SharedPreferences) {
        for (quiz in loadedQuizzes) {
            val mantenCount = pref.getInt("MANTEN_QUIZ_ID_" + quiz.id, -1)
            val recordMillTime = pref.getLong("RECORD_TIME_QUIZ_ID_" + quiz.id, -1L)
            if (mantenCount >= 0) {
                quiz.mantenCount = mantenCount
            }
            if (recordMillTime >= 0) {
                quiz.recordMillTime = recordMillTime
            }
        }
    }

    /**
     * The map is sized to about one quiz per five questions, so 100 questions start it at capacity
     * 21. Questions whose quizID matches no resource row never reach any quiz.
     */
    private inline fun <reified Q: Question> loadQuizzes(context: Context, quizCategory: QuizCategory) : List<Quiz> {
        val questions = quizCategory.questions.loadedQuestions
        val questionsForQuiz = HashMap<String, ArrayList<Question>>(questions.count() / 5 + 1)
        for (question in questions) {
            val quizID = question.quizID
            if (questionsForQuiz.containsKey(quizID)) {
                questionsForQuiz[quizID]?.add(question)
            } else {
                val list = ArrayList<Question>(8)
                list.add(question)
                questionsForQuiz[quizID] = list
            }
        }

        var quizIndex = 0
        // Each row's first field is its quiz ID. A row whose ID has no grouped questions fails the
        // require with an IllegalArgumentException. quizIndex counts the rows built so far, so
        // indexInQuizCategory follows file order from zero.
        return DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, quizCategory.id)) { items, _: Context ->
            val quizID = items[0]
            val quizQuestions = questionsForQuiz[quizID]
            require(quizQuestions != null) { "LoadQuizzesError. questionsFor Quiz(${quizID}) is not exits" }

            val quiz = Quiz(context, quizCategory, items, quizQuestions)
            quiz.indexInQuizCategory = quizIndex
            ++ quizIndex
            quiz
        }
    }

    private fun loadTestQuiz(pref: SharedPreferences) {
        val mantenCount = pref.getInt("MANTEN_QUIZ_ID_" + testQuiz.id, -1)
        val recordMillTime = pref.getLong("RECORD_TIME_QUIZ_ID_" + testQuiz.id, -1L)
        if (mantenCount >= 0) {
            testQuiz.mantenCount = mantenCount
        }
        if (recordMillTime >= 0) {
            testQuiz.recordMillTime = recordMillTime
        }
    }

    private fun saveTestQuiz(editor: SharedPreferences.Editor) {
        editor.putInt("MANTEN_QUIZ_ID_" + testQuiz.id,    testQuiz.mantenCount)
        editor.putLong("RECORD_TIME_QUIZ_ID_" + testQuiz.id, testQuiz.recordMillTime)
    }

    override fun findQuizByID(quizID: String): Quiz? {
        return loadedQuizzes.firstOrNull{
            it.id == quizID
        }
    }

    override fun get(at: Int): Quiz? {
        if (at >= loadedQuizzes.size) {
            return null
        }

        return loadedQuizzes[at]
    }

    /**
     * Counts quizzes with a positive mantenCount; the test quiz is not in loadedQuizzes.
     */
    override val clearedCount: Int get() {
        return loadedQuizzes.sumBy {
            when {
                it.mantenCount > 0 -> 1
                else -> 0
            }
        }
    }

    override val first: Quiz? get() {
        if (loadedQuizzes.isEmpty()) {
            return null
        }
        return loadedQuizzes[0]
    }

    override val last: Quiz? get() {
        if (loadedQuizzes.isEmpty()) {
            return null
        }
        return loadedQuizzes[loadedQuizzes.size - 1]
    }

    /**
     * Returns the first quiz with mantenCount 0 whose next quiz also has 0, or which has no next
     * quiz. For counts [1,0,1,0,0] it returns index 3. For [1,0,1,1] it returns null.
     */
    override val lastUncleared: Quiz? get() {
        val size = loadedQuizzes.size
        for (i in 0 until size) {
            val quiz = loadedQuizzes[i]
            val nextQuiz = when (i + 1 < loadedQuizzes.size) {
                true -> loadedQuizzes[i + 1]
                false -> null
            }
            if (quiz.mantenCount == 0 && (nextQuiz == null || nextQuiz.mantenCount == 0)) {
                return quiz
            }
        }
        return null
    }

    /**
     * A quick-start quiz is followed by a new QuickStartQuiz, and any TestQuiz by this category's
     * testQuiz. Otherwise the result is the following list entry, or null for the last quiz or one
     * not in the list.
     */
    override fun getNextOf(quiz: Quiz): Quiz? {
        if (quiz is QuickStartQuiz) {
            return QuickStartQuiz()
        }
        if (quiz is TestQuiz) {
            return testQuiz
        }
        val quizIndex = loadedQuizzes.indexOf(quiz)
        if (quizIndex == -1 || quizIndex >= loadedQuizzes.size - 1) {
            return null
        }

        return loadedQuizzes[quizIndex + 1]
    }

    /**
     * Mirrors getNextOf. The result is null for the first quiz or one not in the list.
     */
    override fun getPrevOf(quiz: Quiz): Quiz? {
        if (quiz is QuickStartQuiz) {
            return QuickStartQuiz()
        }
        if (quiz is TestQuiz) {
            return testQuiz
        }
        val quizIndex = loadedQuizzes.indexOf(quiz)
        if (quizIndex == -1 || quizIndex <= 0) {
            return null
        }

        return loadedQuizzes[quizIndex - 1]
    }

    override val size: Int get() {
        return loadedQuizzes.size
    }

    override fun indexOf(quiz: Quiz): Int {
        return loadedQuizzes.indexOf(quiz)
    }

    /**
     * An empty quiz list counts as clear, because all() returns true when there is nothing to
     * check.
     */
    override val isClear: Boolean get() {
        // testQuizは除外する
        return loadedQuizzes.all { (it.mantenCount > 0) }
    }

    /**
     * A null migration, or one whose isValidFor returns false, takes the plain load path. The
     * conflict fix for mantenCount runs before the fix for cleared flags, and each quiz's
     * updateStatus runs last, after both.
     */
    override fun load(migration: CSVIDMigration?, pref: SharedPreferences) {
        loadTestQuiz(pref)
        when (migration?.isValidFor(quizCategory)) {
            true -> {
                loadOrMigrateQuizRecords(migration, pref)
                fixConflictToSetMantenCount(migration, pref)
            }
            else -> {
                loadQuizRecords(pref)
            }
        }

        fixConflictToSetCleared()

        for (quiz in loadedQuizzes) {
            quiz.updateStatus()
        }
    }

    override fun random(): Quiz? {
        if (loadedQuizzes.isEmpty()) {
            return null
        }
        return loadedQuizzes.random()
    }

    override fun reset() {
        testQuiz.reset()
        for (quiz in loadedQuizzes) {
            quiz.reset()
        }
    }

    /**
     * Writes under the current quiz IDs. After a migrated load, values read from old-ID keys are
     * saved under the new keys.
     */
    override fun save(editor: SharedPreferences.Editor) {
        saveTestQuiz(editor)
        for (quiz in loadedQuizzes) {
            editor.putInt("MANTEN_QUIZ_ID_" + quiz.id,    quiz.mantenCount)
            editor.putLong("RECORD_TIME_QUIZ_ID_" + quiz.id, quiz.recordMillTime)
        }
    }

}
