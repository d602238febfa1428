/*
 * Backs a writing-question screen. Its state is seeded from the current question: the
 * HTML-templated description, and a word range that falls back to 75..105. A submitted answer is
 * first checked against that range. An out-of-range answer gets a warning dialog. An in-range
 * answer sets progressing, is scored on an IO coroutine, and then returns to Main to clear
 * progress and either route to Destination.Next or show an error dialog. Dialog taps close the
 * dialog or run the chosen action, and disappearing cancels any scoring still running.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import viewmodel.ScreenViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.concurrent.CancellationException
import jp.co.renmeto.quiz_kit.model.entity.Dialog
import jp.co.renmeto.quiz_kit.model.entity.type.ErrorType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCase
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.question.screen.main.Destination
import jp.co.renmeto.quiz_kit.view.question.screen.main.QuestionScreenCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WritingQuestionViewModel(
    private val challengeService: ChallengeService,
    val router: QuestionScreenCallback,
    private val htmlUseCase: HTMLUseCase = HTMLUseCaseImpl.shared,
    private val writingScoringUseCase: WritingScoringUseCase = WritingScoringUseCaseImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val strings: StringsRepository = StringsRepositoryImpl.shared,
    private val feature: AppSettings = AppSettingsHolder.shared,
) : ScreenViewModel<UIState, WritingQuestionAction> {

    /**
     * wordRange comes from the question when it has one. Otherwise it is 75..105, which is also
     * the range quoted back in the out-of-range dialog.
     */
    override val state: MutableState<UIState> = mutableStateOf(
        UIState(
            html = htmlUseCase.template(challengeService.challenge.currentQuestion.description),
            progressing = false,
            dialog = null,
            wordRange = challengeService.challenge.currentQuestion.wordCountRange ?: IntRange(75, 105),
            waitingText = writingScoringUseCase.waitingText,
        )
    )

    /**
     * Holds the latest scoring coroutine so that OnDisappear can cancel it. It is null until the
     * first valid submission and is replaced on each later one.
     */
    private var job: kotlinx.coroutines.Job? = null

    private fun submitText(text: String) {
        // IntRange is inclusive at both ends, so with 75..105 a count of 74 or 106 is rejected
        // while 75 and 105 are accepted.
        if (!state.value.wordRange.contains(text.countWords())) {
            // Each update mutates a copy and then assigns it back, so the MutableState receives a
            // new value for observers to pick up.
            state.value = state.value.copy().apply {
                dialog = Dialog(
                    "英単語数が範囲外です",
                    "この問題は、${state.value.wordRange.start}～${state.value.wordRange.endInclusive}語の範囲で回答してください。",
                    listOf(Dialog.Action("閉じる", Dialog.ActionStyle.Default)),
                    null,
                    null,
                )
            }
            return
        }

        // The question is captured before launching, so scoring uses the question that was current
        // at submission time.
        val currentQuestion = challengeService.challenge.currentQuestion
        state.value = state.value.copy().apply {
            progressing = true
        }
        // Scoring runs on the IO dispatcher. Every state change and the navigation callback switch
        // to Dispatchers.Main first.
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val writingScoringUseCase = writingScoringUseCase
                writingScoringUseCase.score(text, currentQuestion)
                withContext(Dispatchers.Main) {
                    state.value = state.value.copy().apply {
                        progressing = false
                    }
                    router.onStateChanged(
                        Destination.Next
                    )
                }
            } catch (e: CancellationException) {
                // キャンセル時のエラー処理は動作させない
            } catch (e: Exception) {
                // Cancellation is caught just above and ignored, so a cancelled job neither clears
                // progressing nor shows this dialog. Any other exception does both.
                withContext(Dispatchers.Main) {
                    state.value = state.value.copy().apply {
                        progressing = false
                    }
                    // If the exception implements ErrorType, its title and description fill the
                    // dialog. Otherwise the dialog shows "Error" with an empty description.
                    val error = e as? ErrorType

                    state.value = state.value.copy().apply {
                        dialog = Dialog(
                            error?.title ?: "Error",
                            error?.description ?: "",
                            listOf(Dialog.Action("OK", Dialog.ActionStyle.Default)),
                            null,
                            null,
                        )
                    }
                }
            }
        }
    }

    private fun onDialogAction(optionIndex: Int?) {
        // With no dialog showing there is nothing to act on, so taps are ignored.
        val dialog = state.value.dialog ?: return
        // A null index just closes the dialog
        val index = optionIndex ?: kotlin.run {
            state.value = state.value.copy().apply {
                this.dialog = null
            }
            return
        }
        // The index must be within dialog.actions. The dialogs built here pass no action callback,
        // so tapping "閉じる" or "OK" (index 0) falls through to the recursive call with null and
        // just closes the dialog.
        val action = dialog.actions[index].action
        action?.invoke() ?: kotlin.run {
            onDialogAction(null)
        }
    }

    /**
     * Dispatch simply forwards to handleAction, which can also be called directly.
     */
    override fun dispatch(action: WritingQuestionAction) {
        handleAction(action)
    }

    fun handleAction(action: WritingQuestionAction) {
        when (action) {
            WritingQuestionAction.OnAppear -> {}
            // Cancelling throws CancellationException inside the job, which the empty catch
            // absorbs.
            WritingQuestionAction.OnDisappear -> {
                job?.cancel()
            }
            is WritingQuestionAction.OnTapButton -> submitText(action.text)
            is WritingQuestionAction.OnTapDialog -> onDialogAction(action.index)
        }
    }
}
