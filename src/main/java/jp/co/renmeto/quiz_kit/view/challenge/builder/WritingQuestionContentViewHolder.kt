/*
 * Shows a WRITING question through the Compose QuestionScreen. Binding a question creates a
 * QuestionViewModel from the activity's challenge service and a QuestionRouter, then replaces the
 * ComposeView content.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.question.screen.main.QuestionRouter
import jp.co.renmeto.quiz_kit.view.question.screen.main.QuestionScreen
import jp.co.renmeto.quiz_kit.view.question.screen.main.QuestionViewModel

/** WRITING問題：問題画面（Compose の QuestionScreen）を表示する。採点が終わるとチャレンジを終える */
internal class WritingQuestionContentViewHolder(challengeActivity: BaseChallengeActivity) :
    QuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_writing_question_content, 0, 0) {

    override fun bindQuestion(question: Question) {
        // The base binding runs first, and the Compose content is set only after it.
        super.bindQuestion(question)
        // A new view model is created for each bound question, so state from the previous question
        // is not carried over.
        val viewModel = QuestionViewModel(challengeActivity.challengeService, QuestionRouter(challengeActivity))
        (containerView as ComposeView).setContent {
            QuestionScreen(Modifier, viewModel)
        }
    }
}
