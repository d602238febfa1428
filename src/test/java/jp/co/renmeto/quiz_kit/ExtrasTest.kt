/*
 * Robolectric UI tests that drive the app from its menus by finding shown text views, tapping them
 * and launching whichever activity each tap started. start builds and sets up an activity, records
 * its controller and settles. next reads the intent the shadow reports as started next and starts
 * its target the same way, so each step of a flow runs on the intent the previous screen produced.
 * The tests cover bookmarks, the subject test quiz, the award certificate, the kanji gallery
 * including its rebuild after the gallery map is emptied, hints, sharing and today's recommended
 * quiz.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.intents.GalleryIntentReader
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.model.challenge.quiz.SubjectTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TodaysRecommendedQuiz
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.feature.TodaysRecommendedQuizFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryBookmarksQuiz
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivityNavigationBarManager
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionShareImageButton
import jp.co.renmeto.quiz_kit.view.menu.categorylist.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.DrillStudySubjectGroupActivity
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import navigation.SubjectIntentReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Bookmarks, test quiz, award certificate, kanji gallery, hints and sharing, each from the app's menus. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h2000dp")
class ExtrasTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every test uses the c_kanji_kaki sample category; the !! fails the test at once if the model
     * lacks it.
     */
    private val category get() = AppState.model.findQuizCategoryByID("c_kanji_kaki")!!

    /**
     * Kept so a test can drive an activity's lifecycle later, as the bookmark test does when it
     * pauses the last one.
     */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * setClass fills in the component, so either a menu's intent or a fresh empty one targets the
     * requested class.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).also { controllers += it }.setup().get().also { settle() }

    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        // The started intent names its target only by class name, so the class is loaded by name
        // and checked to be an Activity before it is launched.
        return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /**
     * Depth-first list of a view and every descendant, with the view itself first.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(a: Activity) = views(a.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun tap(a: Activity, text: String, last: Boolean = false) {
        // Matches the exact text among shown text views only; last picks the final match when a
        // label appears more than once.
        val found = views(a.window.decorView).filter { it is TextView && it.isShown && it.text.toString() == text }
        // The error lists every shown text, so a failed lookup reports what was on screen.
        var v = (if (last) found.lastOrNull() else found.firstOrNull()) ?: error("no \"$text\" in ${texts(a)}")
        // The label is often a child of the clickable cell, so this climbs parents until one has a
        // click listener; the cast fails if no ancestor up to the decor view is clickable.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        settle()
    }

    private fun challengeList() = start(DrillChallengeListActivity::class.java, QuizCategoryIntentReader.putQuizCategory(Intent(), category))

    /** The category's first quiz, started from its cell on [list]. */
    private fun natureQuiz(list: Activity = challengeList()): QuizChallengeActivity {
        tap(list, "Nature")
        return next(list) as QuizChallengeActivity
    }

    private fun subjectMenu() = start(DrillStudySubjectActivity::class.java, SubjectIntentReader.putSubject(Intent(), category.subject))

    private fun questionResultMenuItem(a: QuizChallengeActivity) =
        a.findViewById<Toolbar>(R.id.qk_toolbar).menu.findItem(ChallengeActivityNavigationBarManager.QUESTION_RESULT_BUTTON_MENU_ITEM_ID)!!

    private fun answer(a: QuizChallengeActivity) {
        // Taps the text equal to the current question's answer, then presses the study-next button
        // only when it is shown.
        tap(a, a.challenge.currentQuestion.answer)
        a.findViewById<View>(R.id.qk_challenge_question_result_study_next_button)?.takeIf { it.isShown }?.performClick()
        settle(3)
    }

    @Test
    fun aQuestionBookmarkedDuringAQuizComesBackInTheBookmarksQuiz() {
        val quiz = natureQuiz()
        tap(quiz, quiz.challenge.currentQuestion.answer)
        val bookmarked = quiz.challenge.currentQuestion
        // Performing the question-result item after answering marks the question bookmarked, as
        // the next assertion checks.
        quiz.findViewById<Toolbar>(R.id.qk_toolbar).menu
            .performIdentifierAction(ChallengeActivityNavigationBarManager.QUESTION_RESULT_BUTTON_MENU_ITEM_ID, 0)
        assertTrue(bookmarked.isBookmarked)
        controllers.last().pause()
        // Reads the bookmark back through a Model newly built from the app after the pause, so the
        // flag must have been stored, not only set on the in-memory question.
        assertTrue(Model(app, AppState.model.id).findQuestionByQuestionPath("c_kanji_kaki/${bookmarked.id}")!!.isBookmarked)

        val again = challengeList()
        // The label carries the bookmark count, so exactly one bookmark must exist at this point.
        tap(again, "Bookmarks (1)")
        settle()
        val bookmarks = next(again) as QuizChallengeActivity
        assertTrue((bookmarks.challenge as QuizChallenge).quiz is QuizCategoryBookmarksQuiz)
        assertEquals(listOf(bookmarked), bookmarks.challenge.collectAllQuestions())
    }

    @Test
    fun aTestQuizFromTheSubjectMenuPlaysQuestionsOfTheWholeSubject() {
        val menu = subjectMenu()
        // The line break is part of the label's text.
        tap(menu, "Test\n(3 questions)")
        val quiz = next(menu) as QuizChallengeActivity
        assertTrue((quiz.challenge as QuizChallenge).quiz is SubjectTestQuiz)
        val questions = quiz.challenge.collectAllQuestions()
        // Three distinct ids show that three different questions were drawn.
        assertEquals(3, questions.map { it.id }.toSet().size)
        assertTrue(questions.all { it.quizCategory.subject === category.subject })
        repeat(3) { answer(quiz) }
        // All three are answered with their right text, so the challenge counts three maru.
        assertEquals(3, quiz.challenge.status.maruCount)
    }

    @Test
    fun clearingEveryQuestionOfACategoryDrawsItsAwardCertificate() {
        val list = challengeList()
        // Before playing, the list says three more questions are needed; answering all three right
        // then earns the certificate.
        assertTrue(texts(list).contains("3 more questions to the award certificate"))
        val quiz = natureQuiz(list)
        repeat(3) { answer(quiz) }
        settle(5)
        assertNotNull(quiz.challenge.result!!.awardCertificate)
        val certificate = next(quiz)
        val image = (certificate.window.decorView as ViewGroup).let { views(it) }.filterIsInstance<ImageView>().first()
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // A bitmap larger than 1x1 shows that the certificate image was actually drawn.
        assertTrue(bitmap.width > 1 && bitmap.height > 1)

        assertTrue(texts(challengeList()).contains("Award certificate"))
    }

    @Test
    fun theKanjiGalleryShowsTheReadingsOfAQuestion() {
        val menu = subjectMenu()
        // last = true because the label appears more than once on the subject menu; the last match
        // is the one that opens the gallery grid.
        tap(menu, "Kanji writing", last = true)
        val grid = next(menu)
        tap(grid, "川")
        val detail = next(grid)
        assertTrue(texts(detail).containsAll(listOf("川", "セン", "かわ", "河川")))
        tap(detail, "▶")
        // ▶ moves to the next question in the gallery, whose kanji here is 木.
        assertTrue(texts(detail).containsAll(listOf("木", "モク;ボク")))
        // the process is made again: the gallery opens from its intent alone
        (GalleryIntentReader::class.java.getDeclaredField("dataSources").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // With the map emptied, read finds no entry for the intent's key and rebuilds from the
        // category and question-id extras; relaunching the same intent must show 川 and its
        // readings again.
        assertTrue(texts(start(detail.javaClass, detail.intent)).containsAll(listOf("川", "セン", "かわ", "河川")))
    }

    @Test
    fun theHintScreenOpensFromTheQuestionsAnswerButton() {
        val quiz = natureQuiz()
        quiz.findViewById<View>(R.id.qk_challenge_question_answer_button).performClick()
        // Item 0 of the dialog that the answer button opens leads to the hint screen.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        settle()
        val hint = next(quiz)
        // Checked by simple name, since the hint activity class is not imported here.
        assertEquals("QuestionHintActivity", hint.javaClass.simpleName)
        assertTrue(hint.findViewById<View>(R.id.qk_challenge_hint_image).isShown)
        assertFalse(hint.findViewById<View>(R.id.qk_challenge_hint_no_hints).isShown)
    }

    @Test
    fun sharingAQuestionSendsItsImageThroughTheFileProvider() {
        val quiz = natureQuiz()
        tap(quiz, quiz.challenge.currentQuestion.answer)
        views(quiz.window.decorView).first { it is QuestionShareImageButton }.performClick()
        // Sharing goes out as a chooser whose wrapped send intent holds the image stream.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("jp.co.renmeto.quiz_kit.fileprovider", uri.authority)
        // The shared image must have been written to the app's files directory before the chooser
        // starts.
        assertTrue(java.io.File(app.filesDir, "images/share.png").length() > 0)
    }

    @Test
    fun todaysRecommendedQuizPlaysFromTheSubjectGroupMenu() {
        val menu = start(DrillStudySubjectGroupActivity::class.java, Intent())
        tap(menu, "Today's quiz")
        val quiz = next(menu) as QuizChallengeActivity
        val played = (quiz.challenge as QuizChallenge).quiz as TodaysRecommendedQuiz
        // assertSame requires the played quiz to be the very object listed first as recommended,
        // not an equal copy.
        assertSame(TodaysRecommendedQuizFeature.currentRecommendedQuizzes(app)[0], played.quiz)
    }
}
