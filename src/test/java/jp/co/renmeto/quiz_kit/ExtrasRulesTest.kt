/*
 * Robolectric tests run against the app's bundled model, found by ids such as c_kanji_kaki and
 * s_words. They check which questions the test, random and bookmark quizzes take, and when an
 * award certificate is made. The kanji category is shared model state, and the bookmark and
 * certificate tests change it.
 */
package jp.co.renmeto.quiz_kit

import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizCategoryQuizChallengeAwardCertificateMaker
import jp.co.renmeto.quiz_kit.model.challenge.quiz.RandomQuiz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which questions the test, random and bookmarks quizzes take, and when a certificate is earned. */
@RunWith(RobolectricTestRunner::class)
class ExtrasRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The getter looks the category up on each access, and !! fails the test when the id is
     * missing.
     */
    private val kanji get() = AppState.model.findQuizCategoryByID("c_kanji_kaki")!!

    @Test
    fun aTestQuizTakesEachQuestionOnceUpToTen() {
        val words = AppState.model.findSubjectByID("s_words")!!
        val questions = words.testQuiz.challengeQuestions(0, false)
        // The number of distinct ids must equal min(10, questionsCount), so a subject with 25
        // questions gives 10 ids and one with 4 gives 4.
        assertEquals(minOf(10, words.questionsCount), questions.map { it.id }.toSet().size)
    }

    @Test
    fun aRandomQuizPlaysTheQuestionsOfOneQuizOfTheCategory() {
        val category = AppState.model.findQuizCategoryByID("c_words_mc")!!
        val ids = RandomQuiz(app, category).challengeQuestions().map { it.quizID }.toSet()
        // Every question must carry the same quizID, and that quiz must belong to the category.
        assertEquals(1, ids.size)
        assertTrue(category.quizzes.loadedQuizzes.any { it.id in ids })
    }

    @Test
    fun bookmarksHoldOnlyTheBookmarkedQuestionsOfACategoryAndItsSubject() {
        // The destructuring needs at least two loaded questions.
        val (first, second) = kanji.questions.loadedQuestions
        kanji.bookmarks.toggleIsBookmarked(second)
        assertEquals(listOf(second), kanji.bookmarks.getQuestions())
        // A bookmark made in the category also appears in its subject's bookmarks.
        assertEquals(listOf(second), kanji.subject.bookmarks.questions)
        // Toggling again removes the second question, so the quiz built next holds only the first.
        kanji.bookmarks.toggleIsBookmarked(second)
        kanji.bookmarks.setIsBookmarked(first, true)
        assertEquals(listOf(first), kanji.bookmarks.createQuiz(app).questions)
    }

    @Test
    fun aCertificateIsEarnedOnlyByTheChallengeThatClearsTheLastQuestion() {
        val questions = kanji.questions.loadedQuestions
        questions.dropLast(1).forEach { it.isCleared = true }
        kanji.updateStatus()
        val maker = QuizCategoryQuizChallengeAwardCertificateMaker(kanji)
        // With the last question still uncleared, no certificate is made.
        assertNull(maker.makeAwardCertifcate())
        questions.last().isCleared = true
        kanji.updateStatus()
        // The maker built before the final clear returns the category's own certificate instance.
        // A maker built afterwards returns null, so the certificate comes only from the challenge
        // that cleared the last question.
        assertSame(kanji.awardCertifiacate, maker.makeAwardCertifcate())
        assertNull(QuizCategoryQuizChallengeAwardCertificateMaker(kanji).makeAwardCertifcate())
    }
}
