/*
 * Builds the writing-result screen's UI state once, at construction, from the scoring use case's
 * current result and the given question. With no result, the state holds empty texts and lists and
 * the serif typeface. Otherwise, the four perspective scores become titled, formatted entries, and
 * null or invalid ones are skipped. These sit alongside the HTML-templated question, the total
 * score, the pre-scoring reason and the model answer pieces. dispatch accepts the appear and
 * disappear actions but changes nothing.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.writing

import android.graphics.Typeface

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.ApplicationInformation
import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCase
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import viewmodel.ScreenViewModel

class WritingResultViewModel(
    private val question: Question,
    private val questionUseCase: QuestionUseCase = QuestionUseCaseImpl.shared,
    private val htmlUseCase: HTMLUseCase = HTMLUseCaseImpl.shared,
    private val writingScoringUseCase: WritingScoringUseCase = WritingScoringUseCaseImpl.shared,
    private val application: ApplicationInformation = AppState.app,
) : ScreenViewModel<UIState, ScreenAction> {

    /**
     * Assigned once by initialize() during init, on both the empty and the filled path, so it is
     * set before any read.
     */
    override lateinit var state: MutableState<UIState>

    init {
        initialize()
    }

    private fun initialize() {
        // Read only here, so later changes to the use case's result do not rebuild state.
        val result = writingScoringUseCase.result
        if (result == null) {
            state = mutableStateOf(
                UIState(
                    question = "",
                    yourAnswer = "",
                    perspectives = emptyList(),
                    totalScore = "",
                    reason = "",
                    modelAnswer = emptyList(),
                    font = Typeface.SERIF,
                )
            )
            return
        }
        // Title and description of each scoring perspective, in the order of the scores below
        val template = listOf(
            Pair(
                "内容",
                "課題で求められている内容（自分の考えとそれに沿った理由2つ）が含まれているかどうか"
            ),
            Pair(
                "構成",
                "英文の構成や流れがわかりやすく論理的であるか"
            ),
            Pair(
                "語彙",
                "課題に相応しい語彙を正しく使えているか"
            ),
            Pair(
                "文法",
                "文法的に正しい英文が書けているかどうか"
            )
        )
        // This order must match template: index 0 is content, 1 structure, 2 vocabulary and 3
        // grammar. Because mapIndexed runs before mapNotNull, dropped entries never shift the
        // indices; for example, a null structure score still leaves vocabulary at index 2.
        val perspectives = listOf(
            result.scores.content,
            result.scores.structure,
            result.scores.vocabulary,
            result.scores.grammar
        ).mapIndexed { index: Int, perspective: WritingResultModel.Scores.Perspective? ->
            when (perspective) {
                is WritingResultModel.Scores.Perspective ->
                    if (perspective.isValid) {
                        UIState.Perspective(
                            title = template[index].first,
                            explanation = template[index].second,
                            score = "${perspective.score}/${perspective.max_score}",
                            reason = perspective.formatted_reason,
                            isFullScore = perspective.score == perspective.max_score,
                        )
                    } else {
                        null
                    }
                else -> null
            }
        }.mapNotNull { it }
        // modelAnswer splits the explanation at each semicolon, so "a;b" yields two items and text
        // without one yields a single item; the typeface falls back to serif when the app has
        // none.
        state = mutableStateOf(
            UIState(
                question = htmlUseCase.template(question.descriptionAnswer),
                yourAnswer = result.answerText,
                perspectives = perspectives,
                totalScore = writingScoringUseCase.totalScore,
                reason = result.preScoring.reason,
                modelAnswer = question.answerExplanation.split(";"),
                font = application.challengeTextTypeFace ?: Typeface.SERIF,
            )
        )
    }

    /**
     * Both actions are no-ops, so the appear and disappear hooks leave state unchanged.
     */
    override fun dispatch(action: ScreenAction) {
        when (action) {
            is ScreenAction.OnAppear -> Unit
            is ScreenAction.OnDisappear -> Unit
        }
    }
}
