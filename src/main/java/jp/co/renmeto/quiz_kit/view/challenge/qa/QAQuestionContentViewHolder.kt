/*
 * Question area for QA questions, and also its own index view. The digit buttons of
 * QAButtonInputView get their labels from QAU.setDigits, and each tap appends its label to the
 * input buffer. Once the buffer is as long as the answer, one answer goes to the activity.
 * bindQuestion clears the buffer for each question and shows the unit label until the first tap.
 */
package jp.co.renmeto.quiz_kit.view.challenge.qa

import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeUtils
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * QA問題の問題部分。数字ボタンで答えを入力し、正解の桁数に達したら解答する
 */
class QAQuestionContentViewHolder(challengeActivity: BaseChallengeActivity) :
    QuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_qa_question_content, R.id.qk_challenge_question_description, 0),
    QuestionIndexViewInterface {

    private val indexView: TextView = containerView.findViewById(R.id.qk_challenge_question_index)
    private val inputTextView: TextView = containerView.findViewById(R.id.qk_challenge_qa_user_input_text)
    private val input = StringBuilder()

    override val asIndexView: QuestionIndexViewInterface
        get() = this

    init {
        val buttons = containerView.findViewById<QAButtonInputView>(R.id.qk_challenge_question_user_input).getButtonViews()
        QAU.setDigits(buttons)
        buttons.forEach { button -> button.setOnClickListener { onDigit(button.text.toString()) } }
    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        input.clear()
        // The unit label stays until the first digit, which replaces it with the typed input.
        inputTextView.text = QAU.unitLabelFor(question.quizCategory.subject.id)
    }

    private fun onDigit(digit: String) {
        val question = currentQuestion
        // Taps after the buffer is full are ignored until the next bindQuestion, so only one
        // answer is sent per question. Example with answer "42": 4 shows "4", then 2 shows "42"
        // and answers, and a further 7 is ignored. An empty answer accepts no input.
        if (input.length >= question.answer.length) return
        input.append(digit)
        inputTextView.text = input
        if (input.length == question.answer.length) {
            // Only the length triggers answering, and answerForString then judges the typed
            // string.
            challengeActivity.answerQuestion(UserAnswer(question, question.answerForString(input.toString()), input.toString()))
        }
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        ChallengeUtils.setTextQuestionIndex(indexView, challenge)
    }

    /**
     * This view shows no per-answer result.
     */
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {}
}
