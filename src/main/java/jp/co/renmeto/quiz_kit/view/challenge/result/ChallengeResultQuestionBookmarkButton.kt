/*
 * Shows a bookmark toggle for one question on the challenge result screen. Setting question
 * redraws the icon from its isBookmarked flag. A click flips the bookmark through the question's
 * category bookmarks and then redraws, so the icon follows the model state. With no question set,
 * clicks and refreshes leave the image unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.result

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

class ChallengeResultQuestionBookmarkButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    var question: Question? = null
        set(value) {

            field = value
            this.refreshBookmarkIcon()
        }

    init {
        // 背景色を透過にする
        setBackgroundColor(Color.TRANSPARENT)

        // 画像を枠内に収めて中央に表示する
        scaleType = ImageView.ScaleType.CENTER_INSIDE

        // 内部の余白をゼロにする。
        setPadding(0, 0, 0, 0)

        setOnClickListener { view -> toggleBookmark(this, view) }
    }

    fun refreshBookmarkIcon() {
        this.question?.let {
            setImageResource(if(it.isBookmarked) R.drawable.qk_challenge_question_bookmark_on else R.drawable.qk_challenge_question_bookmark_off)
        }
    }

    companion object {
        private fun toggleBookmark(bookmarkButton: ChallengeResultQuestionBookmarkButton, view: View) {
            bookmarkButton.question?.let {
                it.quizCategory.bookmarks.toggleIsBookmarked(it)
            }
            // The refresh runs after the toggle so that the icon reads the updated isBookmarked
            // value.
            bookmarkButton.refreshBookmarkIcon()
        }
    }
}
