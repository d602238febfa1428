package jp.co.renmeto.quiz_kit.view.challenge

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import intents.QuizIntentReader
import java.io.File
import java.time.Duration
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChoicePlayTest {
    private fun settle(s: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    private fun launch(categoryID: String): QuizChallengeActivity {
        val quiz = AppState.model.findQuizCategoryByID(categoryID)!!.quizzes[0]!!
        val intent = QuizIntentReader.putQuiz(Intent(RuntimeEnvironment.getApplication(), QuizChallengeActivity::class.java), quiz)
        return Robolectric.buildActivity(QuizChallengeActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private var shot = 0
    private fun show(a: QuizChallengeActivity, tag: String) {
        val root = a.window.decorView
        println("== $tag: ${texts(root).joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val f = File("target/screens/choice_%s_%02d.png".format(tag, ++shot)); f.parentFile.mkdirs()
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) && v.visibility == View.VISIBLE -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    private fun tapText(a: QuizChallengeActivity, text: String) {
        findText(a.window.decorView, text)!!.performClick(); settle()
    }

    private fun tapButtons(a: QuizChallengeActivity, chars: String) {
        val io = find(a.window.decorView, QuestionButtonBaseUserIOView::class.java)!!
        chars.forEach { c -> (io.inputButtons.first { it.buttonTitle == c.toString() && it.outputButton == null } as View).performClick(); settle(1) }
        settle()
    }

    private fun next(a: QuizChallengeActivity) {
        a.findViewById<View>(jp.co.renmeto.quiz_kit.R.id.qk_challenge_question_result_study_next_button)?.takeIf { it.isShown }?.performClick()
        settle()
    }

    @Test
    fun explore() {
        val id = System.getProperty("cat") ?: "c_mc3"
        val steps = System.getProperty("steps").orEmpty().split("|")
        val a = launch(id)
        show(a, id)
        steps.forEach { s ->
            when {
                s.startsWith("b:") -> tapButtons(a, s.removePrefix("b:"))
                s == "next" -> next(a)
                s.isNotBlank() -> tapText(a, s)
            }
            show(a, id)
        }
        settle(5)
        show(a, id)
        println("result=${a.challenge.result?.let { "maru=" + a.challenge.status.maruCount } } answers=${a.challenge.userAnswers.map { it.answerKind }}")
    }
}
