/*
 * Shows an HTML multiple-choice question with ruby text and adds buttons that toggle the readings.
 * After the parent binds a challenge, bindChallenge puts a kana button, and optionally a wider
 * pinyin button, in the bottom-left corner of the description's first RelativeLayout child. Each
 * click toggles the matching ruby on RubyHTMLQuestionDescriptionView and sets the button
 * background from that view's shown state. hideButtons and showButtons wrap the parent's button
 * handling and switch these buttons between INVISIBLE and VISIBLE.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.html.RubyHTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/** ルビ付きの HTML 選択問題。
 * 振り仮名の表示非表示のボタンを表示。
 */
internal class RubyHtmlMcQuestionContent(
        challengeActivity: BaseChallengeActivity,
        isOnePinyin: Boolean
) : ChallengeListAdapter(
        challengeActivity,
        when {
            /**
             * When isOnePinyin is true the qk_challenge_ruby_html_mc layout is used, and when it
             * is false the only_one variant is used. The same flag later decides whether the
             * pinyin button is added.
             */
            isOnePinyin -> R.layout.qk_challenge_ruby_html_mc_question_content
            else -> R.layout.qk_challenge_only_one_ruby_html_mc_question_content
        },
        4
) {

    /** ピンインの表示を切り替えるボタン。 */
    private var pinyinButton: Button? = null
    /** カナの表示を切り替えるボタン。 */
    private var kanaButton: Button? = null

    /** ピンインのボタンを表示するかどうか。 */
    private val isOnePinyin: Boolean = isOnePinyin

    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)

        // The property is copied to a local so that the is-check below can smart cast it.
        val questionDescriptionView = questionDescriptionView

        // 振り仮名を表示/非表示ボタンをつける。
        // ルビ付きのみ
        if (questionDescriptionView is RubyHTMLQuestionDescriptionView) {
            val firstChild: View? = questionDescriptionView.getChildAt(0)
            // Buttons are added only when the description's first child is a RelativeLayout;
            // otherwise no button is created and the fields stay as they were.
            if (firstChild is RelativeLayout) {

                val parent: ViewGroup = firstChild
                // 左下にボタンを表示する

                val buttonWidth = context.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                val marginSize = context.resources.getDimensionPixelSize(R.dimen.qk_padding_m)
                // For example, if qk_button_size is 80px, the buttons are 40px high, the font is
                // 80 / 20 = 4pt, and the pinyin button is 136px wide.
                val buttonHeight = buttonWidth / 2
                // カナのボタン
                var param = RelativeLayout.LayoutParams(buttonWidth, buttonHeight)
                param.bottomMargin = marginSize
                param.leftMargin = marginSize
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                // カナのボタン
                kanaButton = Button(context)
                kanaButton!!.setText("カナ")
                kanaButton!!.setBackgroundResource(R.drawable.qk_theme_thin_round_background)

                val fontSize = buttonWidth / 20.0f
                kanaButton!!.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize)
                kanaButton!!.setTextColor(Color.WHITE)
                kanaButton!!.setPadding(0, 0, 0, 0)

                kanaButton!!.setOnClickListener {
                    val richTextDescriptionView : RubyHTMLQuestionDescriptionView = questionDescriptionView as RubyHTMLQuestionDescriptionView
                    richTextDescriptionView.toggleRuby()
                    applyButtonBackground(kanaButton, richTextDescriptionView.isRubyShown)
                }
                // This replaces the background set above with one that matches the current ruby
                // state: thin when ruby is shown, thick when it is hidden.
                applyButtonBackground(kanaButton, questionDescriptionView.isRubyShown)

                // レイアウトに追加する
                parent.addView(kanaButton, param)

                // ピンインのボタン
                if (isOnePinyin) {
                    // ピンインのボタン。カナより幅を広くする
                    param = RelativeLayout.LayoutParams((context.resources.getDimensionPixelSize(R.dimen.qk_button_size) * 1.7).toInt(), buttonHeight)

                    param.bottomMargin = marginSize
                    // カナのボタンの右
                    param.leftMargin = marginSize * 2 + buttonWidth
                    param.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                    // ピンインのボタン
                    pinyinButton = Button(context)
                    pinyinButton!!.setText("ピンイン")
                    pinyinButton!!.setBackgroundResource(R.drawable.qk_theme_thin_round_background)

                    pinyinButton!!.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize) // カナと同じ
                    pinyinButton!!.setTextColor(Color.WHITE)
                    pinyinButton!!.setPadding(0, 0, 0, 0)

                    pinyinButton!!.setOnClickListener {
                        val richTextDescriptionView : RubyHTMLQuestionDescriptionView = questionDescriptionView as RubyHTMLQuestionDescriptionView
                        richTextDescriptionView.toggleBottomRuby()
                        applyButtonBackground(pinyinButton, richTextDescriptionView.isBottomRubyShown)
                    }
                    applyButtonBackground(pinyinButton, questionDescriptionView.isBottomRubyShown)

                    // レイアウトに追加する
                    parent.addView(pinyinButton, param)
                }
            }
        }
    }

    // 表示状態に応じてボタンの background を切り替える
    private fun applyButtonBackground(button: Button?, shown: Boolean) {
        // A null button is ignored, so this can be called before any button exists.
        if (button != null) {
            val resourceId = when {
                shown -> R.drawable.qk_theme_thin_round_background
                else -> R.drawable.qk_theme_thick_menu_round_background
            }
            button.setBackgroundResource(resourceId)
        }
    }

    /** ルビボタンを非表示にする。
     *
     */
    override fun hideButtons(challenge: Challenge, userAnswer: UserAnswer) {
        super.hideButtons(challenge, userAnswer)
        // ルビボタンを非表示に

        // ひらがなボタンを非表示に
        if (kanaButton != null) {
            // INVISIBLE keeps the buttons' space in the RelativeLayout, so the description layout
            // does not shift while they are hidden.
            kanaButton!!.visibility = View.INVISIBLE
        }
        // ピンインボタンを非表示に
        if (pinyinButton != null) {
            pinyinButton!!.visibility = View.INVISIBLE
        }
    }

    // The buttons are made visible before the parent's showButtons runs, the opposite order from
    // hideButtons, where the parent runs first.
    override fun showButtons(question : Question) {

        // ルビボタンを表示する。
        if (kanaButton != null) {
            kanaButton!!.visibility = View.VISIBLE
        }
        if (pinyinButton != null) {
            pinyinButton!!.visibility = View.VISIBLE
        }

        super.showButtons(question)
    }
}
