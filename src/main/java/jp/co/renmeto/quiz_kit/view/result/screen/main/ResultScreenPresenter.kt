/*
 * Drives the result screen of a quiz challenge by building a Compose-observable UIState from the
 * challenge's current question, the style and string repositories and the app settings, then
 * rewriting that state as actions arrive. dispatch routes each ResultScreenAction to a handler.
 * Some handlers pass navigation to the router through onStateChanged. Others copy the current
 * UIState, change one field and assign the copy back to state.value so observers see the change.
 * The answer cells start empty and are filled only when the screen opens or a bookmark is toggled,
 * and a failed deep link opens a store dialog whose buttons are handled by onDialogAction.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import viewmodel.ScreenViewModel
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import android.content.res.Resources
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.Dialog
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.result.viewholder.ResultViewHolderCallback
import jp.co.renmeto.quiz_kit.view.result.screen.writing.WritingResultViewModel

/**
 * userAnswers gives the row order of the result list, and every row index carried by an action is
 * an index into this list. When webView is null and the question is not a writing question, the
 * screen falls back to the Normal content.
 */
class ResultScreenPresenter(
    private val userAnswers: List<UserAnswer>,
    private val webView: WebView?,
    private val challengeService: ChallengeService,
    private val router: ResultScreenCallback,
    private val styleRepository: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val stringsRepository: StringsRepository = StringsRepositoryImpl.shared,
    private val feature: AppSettings = AppSettingsHolder.shared,
    private val resources: Resources =
        QuizApplication.shared.applicationContext.resources,
    private val questionUseCase: QuestionUseCase = QuestionUseCaseImpl.shared,
) :
    ResultViewHolderCallback,
    ScreenViewModel<UIState, ResultScreenAction> {
    /**
     * Assigned in init before any handler can run; handlers replace the whole value instead of
     * editing it in place, because assigning a new instance is what notifies observers.
     */
    override lateinit var state: MutableState<UIState>

    init {
        val question = challengeService.challenge.currentQuestion
        // The lazy is read straight away by resolveContent below, so createContent runs exactly
        // once, during construction.
        val content = lazy { createContent(question) }
        state = mutableStateOf(
            UIState(
                title = resources.getString(challengeService.challengeResultTitleResID),
                themeColor = R.color.colorPrimary,
                barItemIcons = listOfNotNull(
                    if (question.questionType == QuestionType.WRITING) {
                        R.drawable.ic_email_white_24
                    } else {
                        null
                    }
                ),
                background = styleRepository.resultBackground,
                screen = resolveContent(content),
                sound = UIState.Sound(styleRepository.se, null),
                cells = listOf(),
                buttons = listOf(
                    createActionButton(
                        condition = challengeService.hasGotoTopButton(),
                        icon = styleRepository.goToTopImage,
                        title = styleRepository.goToTopText,
                    ),
                    createActionButton(
                        condition = challengeService.hasRetryButton(),
                        icon = styleRepository.retryImage,
                        title = styleRepository.retryText,
                    ),
                    createActionButton(
                        condition = challengeService.hasNextButton(),
                        icon = styleRepository.nextImage,
                        title = styleRepository.nextText,
                    ),
                ),
                dialog = null,
            )
        )
    }

    /**
     * Returns null when the button should be hidden. A null title still yields a button with its
     * image but no text, and the height is fixed at 60.
     */
    private fun createActionButton(
        condition: Boolean,
        icon: Int,
        title: String?,
    ): UIState.Button? {
        if (!condition) {
            return null
        }
        return UIState.Button(
            image = UIState.Button.Image(
                icon = icon,
                background = styleRepository.actionButtonBackground,
                triangle = styleRepository.tripsTriangleImage
            ),
            text = title?.let {
                UIState.Button.Text(
                    title = it,
                    color = styleRepository.actionButtonTextColor
                )
            },
            height = 60f
        )
    }

    // 遅延生成したコンテンツを取り出す
    private fun resolveContent(content: Lazy<UIState.Screen>): UIState.Screen {
        return content.value
    }

    /**
     * Checks in priority order: a writing question always gets its own view model even if a web
     * view was supplied, then a supplied web view is shown, and otherwise the plain Normal screen
     * is used.
     */
    private fun createContent(question: Question): UIState.Screen {
        if (question.questionType == QuestionType.WRITING) {
            return UIState.Screen.Writing(
                viewModel = WritingResultViewModel(question = question)
            )
        } else if (webView != null) {
            return UIState.Screen.Web(
                view = webView
            )
        }
        return UIState.Screen.Normal
    }

    /**
     * Turns a link's question id into a row index by taking the first answer with that id; an id
     * that matches no answer is ignored.
     */
    override fun onLinkClicked(id: String) {
        val index = userAnswers.indexOfFirst {
            it.question.id == id
        }
        if (index == -1) {
            return
        }
        openQuestion(index)
    }

    /**
     * Only forwards; handleAction is public, so it can also be called directly with the same
     * effect.
     */
    override fun dispatch(action: ResultScreenAction) {
        handleAction(action)
    }

    fun handleAction(action: ResultScreenAction) {
        when (action) {
            is ResultScreenAction.OpenAction -> {
                onOpen()
            }
            is ResultScreenAction.BackAction -> {
                goBack()
            }
            is ResultScreenAction.QuestionAction -> {
                openQuestion(action.index)
            }
            is ResultScreenAction.BookmarkAction -> {
                toggleBookmark(action.index)
            }
            is ResultScreenAction.ChallengeDetailAction -> {
                openChallengeDetail(action.index)
            }
            is ResultScreenAction.ButtonAction -> {
                navigateByButton(action.index)
            }
            is ResultScreenAction.DialogAction -> {
                onDialogAction(action.index)
            }
            is ResultScreenAction.CloseAction -> {
                // Closing needs no state change, so it goes straight to the router.
                router.onClose()
            }
        }
    }

    /**
     * getOrNull makes an out-of-range index a no-op. The bookmark is flipped in the question's own
     * category, then every cell is rebuilt so its check icon reads the new isBookmarked value.
     */
    private fun toggleBookmark(index: Int) {
        val userAnswer = userAnswers.getOrNull(index) ?: return
        val question = userAnswer.question
        val category = question.quizCategory
        category.bookmarks.toggleIsBookmarked(question)
        updateCells()
    }

    /**
     * The router is told first; the following updateCells call is the first point at which the
     * cells list is filled.
     */
    private fun onOpen() {
        router.onOpen()
        updateCells()
    }

    private fun goBack() {
        router.onStateChanged(ResultAction.Back)
    }

    /**
     * Only index 0 opens the inquiry; every other index is ignored.
     */
    private fun openChallengeDetail(index: Int) {
        if (index == 0) {
            router.onStateChanged(ResultAction.Inquiry(challenge = challengeService))
        }
    }

    /**
     * The cancel action is null, so choosing it only closes the dialog through onDialogAction,
     * while the store button navigates before closing.
     */
    private fun showStoreDialog() {
        val newState = state.value.copy()
        newState.dialog = Dialog(
            title = stringsRepository.storeDialogTitle,
            message = stringsRepository.storeDialogMessage,
            actions = listOf(
                Dialog.Action(
                    text = stringsRepository.storeDialogButton,
                    style = Dialog.ActionStyle.Default,
                    action = { navigateToStore() }
                ),
                Dialog.Action(
                    text = stringsRepository.cancel,
                    style = Dialog.ActionStyle.Cancel,
                    action = null
                ),
            ),
            image = styleRepository.storeDialogImage,
            description = stringsRepository.storeDialogDescription,
        )
        state.value = newState
    }

    private fun navigateToStore() {
        router.onStateChanged(ResultAction.Store)
    }

    /**
     * An index outside 0 to 2 does nothing.
     */
    private fun navigateByButton(index: Int) {
        when (index) {
            0 -> router.onStateChanged(ResultAction.Top)
            1 -> router.onStateChanged(ResultAction.Retry)
            2 -> router.onStateChanged(ResultAction.Next)
        }
    }

    /**
     * The deep-link setting takes priority over the gallery. If neither is enabled, tapping a row
     * does nothing, which matches the hasLink flag set in updateCells. A deep link is given
     * onDeepLinkStore as its failure callback, so a failed link opens the store dialog.
     */
    private fun openQuestion(index: Int) {
        val userAnswer = userAnswers.getOrNull(index) ?: return
        val question = userAnswer.question
        if (feature.deepLink) {
            router.onStateChanged(
                ResultAction.Deeplink(
                    question = question,
                    failed = ::onDeepLinkStore,
                )
            )
        } else if (challengeService.challenge.quizCategory.gallery.enabled) {
            router.onStateChanged(
                ResultAction.Gallery(
                    challenge = challengeService, question = question
                )
            )
        }
    }

    private fun onDeepLinkStore() {
        showStoreDialog()
    }

    /**
     * A null index dismisses the dialog without running any action.
     */
    private fun onDialogAction(index: Int?) {
        if (index != null) {
            // 選択されたアクションを実行してからダイアログを閉じる
            state.value.dialog?.actions?.get(index)?.action?.invoke()
        }
        // state.value is read again after the action has run, so any state the action set is kept
        // and only the dialog is cleared.
        val newState = state.value.copy()
        newState.dialog = null
        state.value = newState
    }

    // 状態更新
    private fun updateCells() {
        // Builds one cell per user answer, in the same order, so a cell's position is the index
        // that toggleBookmark and openQuestion later receive.
        val newState = state.value.copy()
        val cells = userAnswers.map { userAnswer ->
            val image = if (userAnswer.question.isBookmarked) {
                styleRepository.bookmarkOnIcon
            } else {
                styleRepository.bookmarkOffIcon
            }
            val answer = questionUseCase.resultAnswer(question = userAnswer.question)
            val title = questionUseCase.resultTitle(question = userAnswer.question)
            // The when covers the four answer kinds, and each kind maps to its own style icon.
            val icon = when (userAnswer.answerKind) {
                AnswerKind.MARU -> styleRepository.answerMaruIcon
                AnswerKind.SANKAKU -> styleRepository.answerSankakuIcon
                AnswerKind.BATSU -> styleRepository.answerBatsuIcon
                AnswerKind.TIMEOVER -> styleRepository.answerTimeoverIcon
            }
            UIState.Cell(
                title = title,
                answer = answer,
                answerIcon = icon,
                checkIcon = if (feature.bookmark) {
                    image
                } else {
                    null
                },
                hasLink = feature.deepLink ||
                        challengeService.challenge.quizCategory.gallery.enabled,
                height = styleRepository.resultCellHeight,
                background = R.drawable.qk_challenge_result_question_cell_background,
            )
        }
        newState.cells = cells

        state.value = newState
    }
}
