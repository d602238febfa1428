/*
 * Runs the tap-to-build answer input for a button quiz. The player taps input buttons that hold
 * shuffled candidate strings, each tap fills the first selectable output slot, and the filled
 * strings are joined into an answer and judged. onChallengeStart must run first, because it builds
 * the button and bar lists once; setQuestionWithChallenge then refills them for every question.
 * checkAnswer posts the result, or a retry, through mHandler after a short delay. Any change to
 * the input cancels a pending highlight of the last filled slot. Subclasses supply the button
 * views, their placement and optional answer-length bars.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import java.util.Collections
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.UserIOView
import util.RandomSource

/**
 * チャレンジ画面内のボタンでユーザから回答する入出力用View。
 */
abstract class QuestionButtonBaseUserIOView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), UserIOView {
    override fun onChallengeStart(challenge: Challenge) {
        // Buttons are built only on the first call and later challenges reuse them. qkStyle is
        // also read only here, before createAnswerLengthBars runs, so the bars can use its color.
        if (inputButtons.isEmpty()) {
            qkStyle = challenge.quizCategory.qkStyle

            // インスタンス生成を一度だけにする
            answerLengthBarViews = createAnswerLengthBars()
            inputButtons = createInputButtons()
            outputButtons = createOutputButtons()
        }
    }

    override var question: Question? = null
    override var questionIndex: Int = 0
    /**
     * Grid sizes. Each count is columns times rows, and subclasses compare their child list sizes
     * against these counts before placing buttons.
     */
    var iCol: Int = 0; private set
    var iRow: Int = 0; private set
    var iNumOfButtons: Int = 0; private set
    var oCol: Int = 0; private set
    var oRow: Int = 0; private set
    var oNumOfButtons: Int = 0; private set
    /**
     * 問題に表示する入力ボタン(出題用ボタン)のリスト
     */
    var inputButtons: List<InputButton> = listOf()
    /**
     * 回答
     */
    var outputButtons: List<OutputButton> = listOf()
        private set
    /**
     * 回答の文字数に従う回答枠目安ViewのList
     */
    var answerLengthBarViews: List<View> = listOf()
        private set
    /**
     * 問題の認定回答が丸(正解 == AnswerKind.MARU)の時だけユーザの回答と判定する。
     * それ以外は回答扱いにせず、効果音を鳴らしてボタンを消去し、入力を再開させる。
     */
    var answerToMaru = true
    /**
     * 入力結果のエフェクトを表示中ならtrue
     */
    var inputResultButtonEffect: Boolean = false
    var effectingInputResultButtonView: OutputButton? = null
    /**
     * Set once a complete answer has been posted, so later taps cannot post a second one. Only
     * setQuestionWithChallenge clears it.
     */
    private var answerSubmitted: Boolean = false
    /**
     * 回答候補をシャッフルするかどうか
     */
    protected var randomizeCandidate: Boolean = true
    /**
     * 入力後の遅延処理に使う
     */
    protected val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single instance so that removeCallbacks can cancel a highlight that checkAnswer
     * has already posted.
     */
    private val startEffectRunnable = Runnable { startInputResultEffect() }
    /**
     * Number of filled output slots that completes an answer. A value of 0 means completion is
     * judged by answer length instead.
     */
    var correctCandidateStringsCount: Int = 0
    var qkStyle: QKStyle? = null
    var owner: QuestionContentViewHolder? = null


    /**
     * 入力ボタンと出力ボタンの行数・列数を設定する
     */
    fun setGridSizes(inputCol: Int, inputRow: Int, outputCol: Int, outputRow: Int) {
        iCol = inputCol
        iRow = inputRow
        iNumOfButtons = inputCol * inputRow
        oCol = outputCol
        oRow = outputRow
        oNumOfButtons = outputCol * outputRow
    }

    init {
        // The output grid reads the same column and row resources as the input grid, so
        // oNumOfButtons equals iNumOfButtons unless setGridSizes is called again.
        setGridSizes(readIColFromResources(context), readIRowFromResources(context),
            readIColFromResources(context), readIRowFromResources(context))
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)

        // A new question drops any highlight and the submitted flag left over from the previous
        // question.
        stopInputResultEffect()
        inputResultButtonEffect = false
        answerSubmitted = false

        val question = question ?: return
        val answer = question.normalizedAnswer
        val candidateStrings = question.candidateStrings

        // Candidates beyond the number of input buttons are dropped. For example, 12 candidates
        // with 8 buttons keep only the first 8.
        val candidateList = if (candidateStrings.size <= inputButtons.size)
            candidateStrings
        else
            candidateStrings.subList(0, inputButtons.size)

        val mutableCandidateList: MutableList<String> = candidateList.toMutableList()
        // description2 が数値なら、候補数からその数を引いた数を正解の候補数とする
        val description2 = question.description2
        // Only an all-digit description2 counts. For example, 8 kept candidates with description2
        // "3" give 5 slots to fill. A result of 0 or below, or a description2 that is not digits,
        // leaves the count at 0, so completion falls back to answer length.
        val fixedAnswerStringCount =
            if (description2.matches(Regex("^\\d+$"))) description2.toIntOrNull() else null
        val stringCount = if (fixedAnswerStringCount != null && fixedAnswerStringCount > 0)
            mutableCandidateList.size - fixedAnswerStringCount
        else 0
        correctCandidateStringsCount = stringCount


        val choiceImagePaths = if (question.choiceImagePaths.isNotEmpty())
            question.choiceImagePaths.toMutableList()
        else null

        if (randomizeCandidate) {
            shuffleCandidates(candidateStrings, mutableCandidateList, choiceImagePaths)
        }

        // Buttons without a candidate get an empty title. dataSoundPath is overwritten only when
        // the question has choice image paths; otherwise it keeps its earlier value.
        for ((index, inputBtn) in inputButtons.withIndex()) {
            inputBtn.buttonTitle = if (index < mutableCandidateList.size)
                mutableCandidateList[index]
            else ""
            if (choiceImagePaths != null) {
                inputBtn.dataSoundPath = if (index < choiceImagePaths.size)
                    choiceImagePaths[index]
                else ""
            }
        }

        // 出力ボタンは正解の文字数分だけ入力可能にする
        for ((index, outputBtn) in outputButtons.withIndex()) {
            // Every slot is unlinked, and only the first answer.length slots are enabled. For
            // example, a 5-letter answer on 16 slots enables slots 0 to 4.
            outputBtn.inputButton = null
            outputBtn.isInputEnabled = index < answer.length
        }

        // 回答の文字数と等しいことを示す目安表示も同時に行う
        updateAnswerLengthBars(answer.length)
        this.invalidate()
    }

    protected abstract fun createInputButtons(): List<InputButton>

    protected abstract fun createOutputButtons(): List<OutputButton>

    protected open fun createAnswerLengthBars(): List<View> {
        return listOf()
    }

    /**
     * 出力ボタンを配置する。必要なサブクラスで実装する
     */
    open fun layoutOutputButtons() {
    }

    /**
     * Draws one bar across the slots the answer will fill on each output row, so the player can
     * see the answer's length. It does nothing unless there is exactly one bar per output row. A
     * length of 0 hides every bar.
     */
    fun updateAnswerLengthBars(textLength: Int) {
        if (outputButtons.isEmpty()) return
        if (answerLengthBarViews.size != oRow) return

        if (textLength == 0) {
            for (view in answerLengthBarViews) {
                view.visibility = View.INVISIBLE
            }
            return
        }

        // With oCol 4 and length 10, tileCount is 2 and leftover is 2. Bars 0 and 1 span slots 0-3
        // and 4-7, bar 2 spans slots 8-9, and bars from 3 on are hidden. With length 8, tileCount
        // is 1 and leftover is 4 (an exact multiple), so bar 1 spans slots 4-7.
        val tileCount = (textLength - 1) / oCol
        val leftOverTileCount =
            if (textLength % oCol == 0) oCol else textLength % oCol

        for (i in 0 until tileCount) {
            val outputButtonIndex = i * oCol
            layoutAnswerLengthBar(i, outputButtonIndex, outputButtonIndex + oCol - 1)
        }
        if (leftOverTileCount > 0) {
            val outputButtonIndex = tileCount * oCol
            layoutAnswerLengthBar(tileCount, outputButtonIndex, outputButtonIndex + leftOverTileCount - 1)
        }
        // 残りのバーを非表示に
        for (i in tileCount + 1 until answerLengthBarViews.size) {
            val view = answerLengthBarViews[i]
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * 入力ボタンが押された時、空いている出力ボタンに割り当てて回答を判定する
     */
    open fun onInputButtonSelected(buttonView: InputButton) {
        // Any input change cancels the highlight, whether it is already running or still pending
        // from an earlier checkAnswer.
        stopInputResultEffect()
        mHandler.removeCallbacks(startEffectRunnable)

        // Outputボタンを選択
        for (outputButton in outputButtons) {
            // Only the first selectable slot takes the tap. If no slot is selectable, the tap
            // changes nothing and no check runs.
            if (outputButton.isSelectable()) {
                buttonView.outputButton = outputButton
                checkAnswer()
                break
            }
        }
    }

    /**
     * 入力ボタンの割り当てを解除する
     */
    fun onInputButtonCleared(buttonView: InputButton) {
        // Same cancel as a selection. No answer check follows a removal.
        stopInputResultEffect()
        mHandler.removeCallbacks(startEffectRunnable)

        // Outputボタンを外す
        buttonView.outputButton = null
    }

    /**
     * Shuffles the visible candidates in place. When image paths exist, RandomSource.shuffleWith
     * reorders them along with the strings. If the result matches candidateList's order, the first
     * and last entries are swapped to move it off that order.
     */
    private fun shuffleCandidates(
        candidateList: List<String>,
        mutableCandidateList: MutableList<String>,
        choiceImagePaths: MutableList<String>?,
    ) {
        if (choiceImagePaths.isNullOrEmpty()) {
            mutableCandidateList.shuffle()
            // シャッフル前と同じ並びなら先頭と末尾を入れ替える
            if (candidateList == mutableCandidateList) {
                Collections.swap(mutableCandidateList, 0, mutableCandidateList.size - 1)
            }
        } else {
            // 回答候補の文字列とファイルパスを同時にリシャッフルする
            RandomSource.shuffleWith(mutableCandidateList, choiceImagePaths)

            if (candidateList == mutableCandidateList) {
                // The swap stays within the shorter of the two lists, so both lists are swapped at
                // the same indexes.
                val effectiveCount = minOf(mutableCandidateList.size, choiceImagePaths.size)
                Collections.swap(mutableCandidateList, 0, effectiveCount - 1)
                Collections.swap(choiceImagePaths, 0, effectiveCount - 1)
            }
        }
    }

    /**
     * Judges the slots after each tap. Titles are collected in slot order, empty slots are
     * skipped, and question.buildAnswer joins them.
     */
    open fun checkAnswer() {
        val question = question ?: return
        if (answerSubmitted) return

        // 出力ボタンに入っている入力ボタンの文字列を集める
        val candidateStringMutableList = ArrayList<String>(outputButtons.size)
        for (i in outputButtons.indices) {
            val inputButton = outputButtons[i].inputButton ?: continue
            candidateStringMutableList.add(inputButton.buttonTitle)
        }

        val candidateString = question.buildAnswer(candidateStringMutableList)
        if (candidateString.isEmpty())
            return // 回答が入っていない場合は、判定処理を行わない

        // Incomplete input that the question reports as not part of the answer schedules the
        // highlight after 2 seconds. Otherwise it simply waits for more input.
        if (!isAnswerComplete(candidateString, candidateStringMutableList)) {
            if (!question.isAnswerContainString(candidateString)) {
                // 正解に含まれない入力なら、少し後に入力結果のエフェクトを開始する
                mHandler.postDelayed(startEffectRunnable, 2000)
            }
            return
        }
        val answer = question.answerForString(candidateString)

        if (!answerToMaru || answer == AnswerKind.MARU) {
            // The flag is set before the 200 ms post, so taps during the delay return early at the
            // answerSubmitted check.
            answerSubmitted = true
            mHandler.postDelayed({ postUserAnswer(UserAnswer(question, answer, "")) }, 200)
        } else {
            // 正解以外は不正解音を鳴らして入力をやり直させる
            mHandler.postDelayed({
                // After 300 ms, plays the wrong-answer sound and clears every slot so the player
                // can try again.
                GR.i().oggSoundPlayer
                    .play(R.raw.qk_challenge_user_io_button_input_result_batsu)
                resetButtons()
            }, 300)
        }
    }

    /**
     * 正解の候補数が設定されていれば入力数がその数に、
     * なければ入力文字列が正解の文字数に達したら回答完了とする。
     */
    private fun isAnswerComplete(
        candidateString: String,
        candidateStringMutableList: ArrayList<String>,
    ): Boolean {
        // With correctCandidateStringsCount 5, the fifth filled slot completes the answer whatever
        // the joined length. With 0 and a 6-character normalized answer, any joined string of 6 or
        // more characters completes it.
        if (correctCandidateStringsCount > 0) {
            return candidateStringMutableList.size >= correctCandidateStringsCount
        } else {
            val answerLength = candidateString.length
            return if (question?.normalizedAnswer == null) {
                false
            } else {
                answerLength >= question!!.normalizedAnswer.length
            }
        }
    }

    /**
     * 入力結果のエフェクト開始
     */
    open fun startInputResultEffect() {
        // Highlights the slot just before the first empty one. With slots 0 and 1 filled and slot
        // 2 empty, slot 0 is switched off, slot 1 is switched on, and the return leaves the whole
        // method. If every slot is filled, all end up off. A second call while the flag is set
        // does nothing.
        if (!inputResultButtonEffect) {
            inputResultButtonEffect = true
            effectingInputResultButtonView = this.getLastOutputButton()
            outputButtons.forEachIndexed { index, outputButton ->
                if (index < outputButtons.size-1) {
                    if (outputButtons[index + 1].inputButton == null) {
                        // エフェクト開始！
                        outputButton.setEffectActive(true)
                        return
                    }
                    outputButton.setEffectActive(false)
                } else {
                    outputButton.setEffectActive(false)
                }
            }
        }
    }

    /**
     * 入力結果のエフェクト停止
     */
    open fun stopInputResultEffect() {
        // Effects are stopped only while the flag is set, so calling this when nothing is
        // highlighted changes nothing.
        if (inputResultButtonEffect) {
            inputResultButtonEffect = false
            for (o in outputButtons) {
                o.stopEffect()
            }
        }
    }

    /**
     * 回答入力を消す
     */
    open fun resetButtons() {
        // Both sides of each link are cleared, so no input button stays attached to a slot.
        for (outputButton in outputButtons) {
            outputButton.inputButton = null
        }
        for (inputButton in inputButtons) {
            inputButton.outputButton = null
        }
        owner?.contentView?.invalidate()
    }

    fun postUserAnswer(answer: UserAnswer) {
        owner?.challengeActivity?.answerQuestion(answer)
    }

    /**
     * Returns the last slot of the unbroken filled run that starts at slot 0, or null when slot 0
     * is empty. Filled slots after a gap are not reached.
     */
    fun getLastOutputButton(): OutputButton? {
        var lastOutputButton: OutputButton? = null
        for (outputButton in outputButtons) {
            if (outputButton.inputButton == null) {
                break
            }
            lastOutputButton = outputButton
        }
        return lastOutputButton
    }

    private fun layoutAnswerLengthBar(barIndex: Int, startIndex: Int, endIndex: Int) {
        // The bar is a strip 2 × margin tall, centred on the start slot's vertical middle. It runs
        // from margin left of the start slot to margin right of the end slot.
        val margin = ScreenMetrics.dpToPx(4)
        val answerLengthBarView = answerLengthBarViews[barIndex]
        val startAnswerButton = outputButtons[startIndex]
        val endAnswerButton = outputButtons[endIndex]

        val answerButtonCenter = startAnswerButton.rect.top +
            (startAnswerButton.rect.bottom - startAnswerButton.rect.top) / 2
        answerLengthBarView.layout(startAnswerButton.rect.left - margin,
            answerButtonCenter - margin,
            endAnswerButton.rect.right + margin, answerButtonCenter + margin)
        answerLengthBarView.visibility = View.VISIBLE
    }

    protected fun readIColFromResources(context: Context): Int {
        return context.resources.getInteger(R.integer.qk_challenge_button_user_io_view_i_col)
    }

    protected fun readIRowFromResources(context: Context): Int {
        return context.resources.getInteger(R.integer.qk_challenge_button_user_io_view_i_row)
    }
}
