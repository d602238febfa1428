/*
 * Drives the challenge list screen for one quiz category. It holds a Compose MutableState of
 * ChallengeListState that the UI reads, and it receives ChallengeListAction values through
 * dispatch. A ScreenShown action rebuilds each section: background music, toolbar icons, award
 * cell, special-mode cells, sale product cell and quiz cells. Each step copies the current state,
 * changes one part and writes it back. Taps arrive as indices and become either a navigation
 * request on the ChallengeListScreenCallback or a local change such as a dialog or the sound
 * setting. A sale product is chosen once at construction and reused on every refresh.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import viewmodel.ScreenViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.lifecycle.AttributedStringPart
import app.lifecycle.AttributedText
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.Dialog
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.feature.QuestionSoundFeature
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.style.Style
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.QuizUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuizUseCaseImpl
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.ChallengeListScreenCallback
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.ChallengeListScreenState

/**
 * Every dependency except category and router defaults to a shared instance or AppState.style.
 * Passing other instances replaces them for this view model only.
 */
class ClassicalChallengeListViewModel(
    private val category: QuizCategory,
    private val router: ChallengeListScreenCallback,
    private val strings: StringsRepository = StringsRepositoryImpl.shared,
    private val features: AppSettings = AppSettingsHolder.shared,
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared,
    private val quizUseCase: QuizUseCase = QuizUseCaseImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared,
    private val style: Style = AppState.style
): ScreenViewModel<ChallengeListState, ChallengeListAction> {
    /**
     * Most sections start empty or null and are filled on the first ScreenShown. Only the category
     * name and studyContentCells are set here, and no update method rebuilds them later. Each
     * study content cell's id is its position in category.studyContentManagers. That is the index
     * onContentManagerClicked receives. isModernUIEnabled and the animation choice for
     * selectQuizResID both follow the same feature flag.
     */
    override val state = mutableStateOf(ChallengeListState(
            navBarTintColor = R.color.colorPrimary,
            selectQuizResID = if(features.isNinjaAppStyleMenuAnimationEnabled) {
                R.raw.animation_bounce
            } else {
                style.selectQuizResID()
            },
            bgm = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
            cellCornerRadius = R.drawable.qk_list_background,
            cellContainerLayoutHeight = R.dimen.qk_challenge_list_quiz_cell_container_layout_height,
            cellLeftMargin = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
            quizCellSeparation = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
            cellContentPadding = R.dimen.qk_padding_m,
            quizCategoryName = category.name,
            quizCells = listOf(),
            dialog = null,
            toolBarItems = listOf(),
            textCells = listOf(),
            specialCells = listOf(),
            awardCell = null,
            storeItemCell = null,
            studyContentCells = category.studyContentManagers.mapIndexed { index, manager -> ChallengeListState.TextCell(
                id = index,
                backgroundResId = R.drawable.qk_challenge_list_html_study_content_cell_background,
                imageResId = manager.imageResId,
                name = AttributedText(
                    listOf(
                        AttributedStringPart(manager.name, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                    )
                ),
            ) },
            bannerAds = listOf(),
            isModernUIEnabled = features.isNinjaAppStyleMenuAnimationEnabled
        ))

    private var cells = mutableListOf<ChallengeListState.CellValue>()
    /**
     * Stays null unless this screen is the billing promotion screen and a sale product exists. It
     * is not re-picked on later refreshes, so one screen instance keeps showing the same product.
     */
    private var saleProduct: BillingProductType? = null

    init {
        if(billingUseCase.promotionScreen == ScreenType.ChallengeList) {
            // randomOrNull gives null for an empty list, so saleProduct stays null. In that case
            // no store cell is built and sale clicks do nothing.
            billingUseCase.onSaleProducts.randomOrNull()?.let {
                saleProduct = it
            }
        }
    }

    override fun dispatch(action: ChallengeListAction) {
        handleAction(action)
    }

    /**
     * Indices carry different meanings per action. ItemSelectedEvent is a toolbar position,
     * ChallengeOpenEvent is a regular quiz cell id, ChallengeSelectEvent is a special cell id, and
     * ContentManagerClickedEvent is a study content cell id.
     */
    fun handleAction(action: ChallengeListAction) {
        when (action) {
            is ChallengeListAction.ScreenShown -> refreshAll()
            is ChallengeListAction.DialogActionEvent -> onDialogAction(action.index)
            is ChallengeListAction.ItemSelectedEvent -> onSoundButtonClicked(action.index)
            is ChallengeListAction.ChallengeOpenEvent-> onQuizSelected(action.index)
            is ChallengeListAction.ChallengeSelectEvent -> onMenuItemClicked(action.index)
            is ChallengeListAction.SaleProductClickedEvent -> onSaleProductClicked()
            is ChallengeListAction.OpenCategoryInfoEvent -> openCategoryInfo()
            is ChallengeListAction.ContentManagerClickedEvent -> onContentManagerClicked(action.index)
            is ChallengeListAction.BackPressedEvent -> navigateBack()
            is ChallengeListAction.ScreenDisposedEvent -> stopBgm()
        }
    }

    /**
     * Every step reads state.value afresh and writes a new copy, so no step wipes fields set by an
     * earlier one. updateAwardCertificate and updateSaleProductCell write nothing when they have
     * nothing to show. A previous awardCell or storeItemCell is then left unchanged.
     */
    private fun refreshAll() {
        updateBgm()
        updateNavBarIcons()
        updateAwardCertificate()
        updateSpecialCells()
        updateSaleProductCell()
        updateQuizCells()
    }

    private fun navigateBack() {
        router.onStateChanged(ChallengeListScreenState.GoBack)
    }

    /**
     * Clears bgm but keeps userData.isSoundOn, so the next updateBgm call without arguments brings
     * the music back if sound is on.
     */
    private fun stopBgm() {
        updateBgm(true)
    }

    private fun openCategoryInfo() {
        router.onStateChanged(ChallengeListScreenState.OpenAwardCertificate(category))
    }

    // 0: sound toolbar item, 1: award certificate toolbar item
    private fun onSoundButtonClicked(index: Int) {
        // When QuestionSoundFeature is enabled, the sound item opens settings instead of toggling.
        // Otherwise isSoundOn is flipped, then music and icon are refreshed so both match the new
        // value. Any index other than 0 or 1 is ignored.
        when(index) {
            0 -> {
                if(QuestionSoundFeature.enabled()) {
                    router.onStateChanged(ChallengeListScreenState.OpenSettings)
                } else {
                    userData.isSoundOn = !userData.isSoundOn

                    updateBgm()
                    updateNavBarIcons()
                }
            }
            1 -> {
                router.onStateChanged(ChallengeListScreenState.OpenAwardCertificate(category))
            }
        }
    }

    /**
     * A non-null index runs that button's action and leaves the dialog in state. Only a null index
     * removes it. The index must be within the dialog's action list, since List.get throws
     * otherwise. A button whose action is null runs nothing.
     */
    private fun onDialogAction(index: Int?) {
        if (index != null) {
            state.value.dialog?.actions?.get(index)?.action?.invoke()
        } else {
            val newState = state.value.copy()
            newState.dialog = null
            state.value = newState
        }
    }

    private fun onQuizSelected(index: Int) {
        // The index is the quiz cell id from updateQuizCells, which equals the position in
        // loadedQuizzes. The two stay aligned only while that list is unchanged between refresh
        // and tap.
        val quiz = category.quizzes.loadedQuizzes[index]
        router.onStateChanged(ChallengeListScreenState.OpenQuiz(quiz))
    }

    // Indices are the ids of the special cells built in updateSpecialCells
    private fun onMenuItemClicked(index: Int) {
        // Cases 0–4 match the fixed ids given in updateSpecialCells, not the cell's position on
        // screen.
        when (index) {
            0 -> {
                router.onStateChanged(ChallengeListScreenState.LaunchQuestionPlayer(category))
            }
            1 -> {
                // With no bookmarked questions, no navigation happens. A dialog with a single OK
                // button carrying no action shows the bookmark error instead.
                if (category.bookmarks.questionsCount > 0) {
                    router.onStateChanged(ChallengeListScreenState.StartQuizChallengeDelayed(category))
                } else {
                    val newState = state.value.copy()

                    newState.dialog = Dialog(
                        actions = listOf(
                            Dialog.Action(text = strings.ok, style = Dialog.ActionStyle.Cancel, action = null)
                        ),
                        message = strings.bookmarkError
                    )

                    state.value = newState
                }
            }
            2 -> {
                router.onStateChanged(ChallengeListScreenState.OpenSpecialQuiz(category))
            }
            3 -> {
                router.onStateChanged(ChallengeListScreenState.OpenSurvivalChallenge(category))
            }
            4 -> {
                router.onStateChanged(ChallengeListScreenState.OpenSurvivalRanking(category))
            }
        }
    }

    /**
     * Does nothing when no sale product was picked in init.
     */
    private fun onSaleProductClicked() {
        saleProduct?.let {
            router.onStateChanged(ChallengeListScreenState.ShowBillingProductDialog(it))
        }
    }

    /**
     * Music is stopped before navigating, so it does not keep playing behind the study content
     * screen.
     */
    private fun onContentManagerClicked(index: Int) {
        val manager = category.studyContentManagers[index]

        updateBgm(true)
        router.onStateChanged(ChallengeListScreenState.OpenStudyContent(manager, category))
    }

    /**
     * Builds nothing when awardCertifiacate is null.
     */
    private fun updateAwardCertificate() {
        category.awardCertifiacate?.let { awardCertificate ->
            val newState = state.value.copy()

            // Unlike the study content cells, this cell is given no id.
            newState.awardCell = ChallengeListState.TextCell(
                backgroundResId = R.drawable.qk_challenge_list_bookmarks_quiz_cell_background,
                imageResId = R.drawable.qk_challenge_list_award_certificate,
                name = AttributedText(
                    listOf(
                        AttributedStringPart(strings.awardCertificate(category), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                    )
                ),
            )

            state.value = newState
        }
    }

    /**
     * Rebuilds every regular quiz cell from loadedQuizzes, with id equal to list position. Every
     * cell is marked isSpecialQuiz = true.
     */
    private fun updateQuizCells() {
        val newState = state.value.copy()

        newState.quizCells = category.quizzes.loadedQuizzes.mapIndexed { index, quiz ->
            ChallengeListState.QuizCell(
                id = index,
                backgroundResId = R.drawable.qk_challenge_list_quiz_cell_background,
                imageResId = quizUseCase.imageResID(quiz),
                text = AttributedText(
                    listOf(
                        AttributedStringPart(quiz.name, R.color.qk_theme_description_text, R.dimen.qk_challenge_list_title_text_size)
                    )
                ),
                description = AttributedText(
                    listOf(
                        AttributedStringPart(quiz.description, R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize)
                    )
                ),
                attributes = buildList<AttributedText> {
                    // Example: a recordable quiz in a category with challengeTime 30 gets five
                    // attribute parts: mantenName, mantenCount, strings.count, recordTimeString,
                    // strings.seconds. With challengeTime 0 only the first three are added. A quiz
                    // that is not recordable gets an empty list.
                    if (quiz.quizRecordable) {
                        add(
                            AttributedText(
                                listOf(
                                    AttributedStringPart(quizUseCase.mantenName(quiz), R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize)
                                )
                            )
                        )
                        add(
                            AttributedText(
                                listOf(
                                    AttributedStringPart(quiz.mantenCount.toString(), R.color.qk_theme_small_score_text_color, R.dimen.qk_ss_textSize)
                                )
                            )
                        )
                        add(
                            AttributedText(
                                listOf(
                                    AttributedStringPart(strings.count, R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize)
                                )
                            )
                        )

                        // The record time and its unit appear only for timed categories
                        // (challengeTime above zero).
                        if (category.challengeTime > 0) {
                            add(
                                AttributedText(
                                    listOf(
                                        AttributedStringPart(quiz.recordTimeString, R.color.qk_theme_small_score_text_color, R.dimen.qk_ss_textSize)
                                    )
                                )
                            )
                            add(
                                AttributedText(
                                    listOf(
                                        AttributedStringPart(strings.seconds, R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize)
                                    )
                                )
                            )
                        }
                    }
                },
                isSpecialQuiz = true
            )
        }

        state.value = newState
    }

    /**
     * With stop false, music plays only while isSoundOn is true. With stop true, bgm becomes null
     * whatever the setting. Example: sound on with stop=false gives qk_study_bgm, and sound on
     * with stop=true gives null.
     */
    private fun updateBgm(stop: Boolean = false) {
        val newState = state.value.copy()

        newState.bgm = if (!stop && userData.isSoundOn) R.raw.qk_study_bgm else null

        state.value = newState
    }

    private fun updateSpecialCells() {
        val specialQuiz = category.quizzes.specialQuiz
        // Survival needs both the app-wide feature and the category's special quiz flag, the same
        // category flag the test quiz cell checks.
        val isSurvivalEnabled = features.survival && category.isSpecialQuizEnabled

        val newState = state.value.copy()
        // Ids are fixed per kind (0 player, 1 bookmarks, 2 test quiz, 3 survival, 4 ranking) no
        // matter which cells are present. Example: with the player hidden and bookmarks shown, the
        // list holds one cell whose id is still 1, so onMenuItemClicked opens bookmarks.
        val specialCells = mutableListOf<ChallengeListState.QuizCell>()

        // The player cell is left out for categories where isDaimon is true.
        if(features.player && !category.isDaimon) {
            specialCells.add(
                ChallengeListState.QuizCell(
                    id = 0,
                    backgroundResId = R.drawable.qk_challenge_list_bookmarks_quiz_cell_background,
                    imageResId = R.drawable.qk_challenge_list_question_player,
                    text = AttributedText(
                        listOf(
                            AttributedStringPart(strings.player, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                        )
                    ),
                    isModernUIEnabled = category.bookmarks.questionsCount > 0 && features.isNinjaAppStyleMenuAnimationEnabled
                )
            )
        }

        if(features.bookmark && category.isBookmarksEnabled) {
            specialCells.add(
                ChallengeListState.QuizCell(
                    id = 1,
                    backgroundResId = R.drawable.qk_challenge_list_bookmarks_quiz_cell_background,
                    imageResId = R.drawable.qk_challenge_list_bookmarks_quiz,
                    text = AttributedText(
                        listOf(
                            AttributedStringPart(category.bookmarks.modifiedName, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                        )
                    ),
                    isModernUIEnabled = category.bookmarks.questionsCount > 0 && features.isNinjaAppStyleMenuAnimationEnabled
                )
            )
        }

        // The test quiz cell takes its name and description from category.quizzes.specialQuiz,
        // which is read above whether or not this cell is shown.
        if(features.testQuiz && category.isSpecialQuizEnabled) {
            specialCells.add(
                ChallengeListState.QuizCell(
                    id = 2,
                    backgroundResId = R.drawable.qk_challenge_list_test_quiz_cell_background,
                    imageResId = R.drawable.qk_challenge_list_test_quiz,
                    text = AttributedText(
                        listOf(
                            AttributedStringPart(specialQuiz.name, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                        )
                    ),
                    description = AttributedText(
                        listOf(
                            AttributedStringPart(specialQuiz.description, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_ss_textSize)
                        )
                    ),
                    attributes = if (!features.testQuizHasSubject && specialQuiz.quizRecordable) {
                        buildList<AttributedText> {
                            add(
                                AttributedText(
                                    listOf(
                                        AttributedStringPart(quizUseCase.mantenName(specialQuiz), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_ss_textSize)
                                    )
                                )
                            )
                            add(
                                AttributedText(
                                    listOf(
                                        AttributedStringPart(specialQuiz.mantenCount.toString(), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_ss_textSize)
                                    )
                                )
                            )
                            add(
                                AttributedText(
                                    listOf(
                                        AttributedStringPart(strings.count, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_ss_textSize)
                                    )
                                )
                            )

                            if (category.challengeTime > 0) {
                                add(
                                    AttributedText(
                                        listOf(
                                            AttributedStringPart(specialQuiz.recordTimeString, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_ss_textSize)
                                        )
                                    )
                                )
                                add(
                                    AttributedText(
                                        listOf(
                                            AttributedStringPart(strings.seconds, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_ss_textSize)
                                        )
                                    )
                                )
                            }
                        }
                    } else null,
                    isModernUIEnabled = features.isNinjaAppStyleMenuAnimationEnabled
                )
            )
        }

        // Survival adds two cells together, the challenge (id 3) and its ranking (id 4).
        if (isSurvivalEnabled) {
            specialCells.add(
                ChallengeListState.QuizCell(
                    id = 3,
                    backgroundResId = R.drawable.qk_challenge_list_survival_challenge_cell_background,
                    imageResId = R.drawable.qk_challenge_list_challenge_mode,
                    text = AttributedText(
                        listOf(
                            AttributedStringPart(strings.gameMode, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                        )
                    ),
                    isModernUIEnabled = features.isNinjaAppStyleMenuAnimationEnabled
                )
            )

            specialCells.add(
                ChallengeListState.QuizCell(
                    id = 4,
                    backgroundResId = R.drawable.qk_challenge_list_survival_ranking_cell_background,
                    imageResId = R.drawable.qk_challenge_list_challenge_mode_ranking,
                    text = AttributedText(
                        listOf(
                            AttributedStringPart(strings.ranking, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                        )
                    ),
                    isModernUIEnabled = features.isNinjaAppStyleMenuAnimationEnabled
                )
            )
        }

        // Replaces the whole list, so cells whose conditions no longer hold disappear on the next
        // refresh.
        newState.specialCells = specialCells

        state.value = newState
    }

    /**
     * Only runs when a sale product was picked. The cell text comes from that product.
     */
    private fun updateSaleProductCell() {
        saleProduct?.let {
            val newState = state.value.copy()

            newState.storeItemCell = ChallengeListState.TextCell(
                backgroundResId = R.drawable.qk_study_subject_cell_background,
                name = AttributedText(
                    listOf(
                        AttributedStringPart(it.text, R.color.qk_challenge_list_billing_item_cell_text_color, R.dimen.qk_challenge_list_title_text_size, true)
                    )
                )
            )

            state.value = newState
        }
    }

    private fun updateNavBarIcons() {
        // The award item appears only when the category has a certificate and the feature places
        // it on the nav bar. It then replaces the sound item.
        val isAwardCertificateVisible = category.awardCertifiacate != null && features.awardCertificateOnNavBar
        val soundResID = if (userData.isSoundOn) R.drawable.ic_volume_up_white_24dp else R.drawable.ic_volume_off_white_24dp

        val newState = state.value.copy()
        // The list always has two slots, with null filling the hidden one, so positions stay fixed
        // for onSoundButtonClicked. Example: with the award visible the list is [null, award].
        // Otherwise it is [sound, null], where the icon shows volume up or off according to
        // isSoundOn.
        newState.toolBarItems = listOf(
            if (!isAwardCertificateVisible) {
                ChallengeListState.ToolbarItem(soundResID)
            } else {
                null
            },
            if (isAwardCertificateVisible) {
                ChallengeListState.ToolbarItem(R.drawable.qk_icon_award_certificate)
            } else {
                null
            })

        state.value = newState
    }
}
